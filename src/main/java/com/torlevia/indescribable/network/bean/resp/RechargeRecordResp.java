/*
 * One recharge record with recharge_money, mili, status and create_time, all unparsed strings. Any
 * number or date handling has to parse them first.
 */
package com.torlevia.indescribable.network.bean.resp;

public class RechargeRecordResp {
    private String recharge_money;
    private String mili;
    private String status;
    private String create_time;

    public String getRecharge_money() {
        return recharge_money;
    }

    public String getMili() {
        return mili;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
