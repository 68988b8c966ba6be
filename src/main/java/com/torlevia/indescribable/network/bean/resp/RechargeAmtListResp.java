/*
 * Reply data listing recharge records, each with an id, type_money and mili as strings.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class RechargeAmtListResp {
    private List<RecordBean> record;

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        private String id;
        private String type_money;
        private String mili;
        /**
         * checked stays false after parsing unless the reply has that key. setChecked is the only
         * way to change it afterwards.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getType_money() {
            return type_money;
        }

        public String getMili() {
            return mili;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
