/*
 * Reply data made of a user block and a list of dynamics. The user block is read-only and keeps
 * its counts, wechat, wechat_price, is_buy_wechat and is_sell as strings, next to a boolean focus.
 * Each dynamic has DynamicResp's fields except uid and adds a string is_top. It has setters for
 * agree_num, look_num, is_agree, is_look and is_top.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class PersonalDataDetailResp {
    /**
     * Null if the reply leaves out the user object, so callers of getUser must allow for that.
     */
    private UserBean user;
    /**
     * Entries carry no uid field, unlike DynamicResp.
     */
    private List<DynamicBean> dynamic;

    public UserBean getUser() {
        return user;
    }

    public List<DynamicBean> getDynamic() {
        return dynamic;
    }

    public static class UserBean {
        private String nickname;
        private String portrait;
        private String sex;
        private String dynamic_num;
        private String follow_num;
        private String fans_num;
        /**
         * wechat and wechat_price arrive as strings. is_buy_wechat and is_sell are string flags
         * whose values this class does not interpret.
         */
        private String wechat;
        private String wechat_price;
        private String is_buy_wechat;
        private String is_sell;
        /**
         * The only boolean in the block, false when the reply omits focus.
         */
        private boolean focus;

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getSex() {
            return sex;
        }

        public String getDynamic_num() {
            return dynamic_num;
        }

        public String getFollow_num() {
            return follow_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public String getWechat() {
            return wechat;
        }

        public String getWechat_price() {
            return wechat_price;
        }

        public String getIs_buy_wechat() {
            return is_buy_wechat;
        }

        public String getIs_sell() {
            return is_sell;
        }

        public boolean isFocus() {
            return focus;
        }
    }

    public static class DynamicBean {
        private String did;
        private String nickname;
        private String portrait;
        private String descrip;
        private List<String> tag;
        /**
         * amount is an int, while agree_num and look_num below stay strings.
         */
        private int amount;
        private String agree_num;
        private String look_num;
        /**
         * is_agree and is_look are ints, and their setters let them change after parsing.
         */
        private int is_agree;
        private int is_look;
        /**
         * A string rather than a boolean. Its setter lets it be changed after parsing.
         */
        private String is_top;
        /**
         * Either picture list is null when the reply omits it. Each entry carries name and price
         * from Picture.
         */
        private List<ThumbBean> thumb;
        private List<ImagesBean> images;

        public String getDid() {
            return did;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getDescrip() {
            return descrip;
        }

        public List<String> getTag() {
            return tag;
        }

        public int getAmount() {
            return amount;
        }

        public String getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(String agree_num) {
            this.agree_num = agree_num;
        }

        public String getLook_num() {
            return look_num;
        }

        public void setLook_num(String look_num) {
            this.look_num = look_num;
        }

        public int getIs_agree() {
            return is_agree;
        }

        public void setIs_agree(int is_agree) {
            this.is_agree = is_agree;
        }

        public int getIs_look() {
            return is_look;
        }

        public void setIs_look(int is_look) {
            this.is_look = is_look;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public List<ThumbBean> getThumb() {
            return thumb;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * Empty Picture subclasses that give each list its own element type. They are separate
         * from the same-named classes in DynamicResp and SearchDynamicResp.
         */
        public static class ThumbBean extends Picture {
        }

        public static class ImagesBean extends Picture {
        }
    }
}
