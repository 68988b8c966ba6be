/*
 * Holds a search reply as two read-only lists: users that match and posts ("dynamic") that match.
 * Its fields have no setters or constructor, so they can only be filled by something that writes
 * private fields directly, such as a JSON deserializer.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class SearchResultResp {
    private List<UserBean> user;
    private List<DynamicBean> dynamic;

    public List<UserBean> getUser() {
        return user;
    }

    public List<DynamicBean> getDynamic() {
        return dynamic;
    }

    public static class UserBean {
        private String uid;
        private String nickname;
        private String portrait;
        /**
         * The follower count arrives as text, not a number, so it must be parsed before any
         * arithmetic.
         */
        private String fans_num;
        /**
         * An int flag, unlike the string values around it. Its values are not interpreted here.
         */
        private int is_follow;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getFans_num() {
            return fans_num;
        }

        public int getIs_follow() {
            return is_follow;
        }
    }

    public static class DynamicBean {
        private String dynamic_id;
        private String nickname;
        private String portrait;
        private String descrip;
        /**
         * Each post carries zero or more plain-text tags.
         */
        private List<String> tag;
        private int is_look;
        private List<ImagesBean> images;

        public String getDynamic_id() {
            return dynamic_id;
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

        public int getIs_look() {
            return is_look;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * Declares no members of its own, so everything it holds is inherited from Picture.
         */
        public static class ImagesBean extends Picture {
        }
    }
}
