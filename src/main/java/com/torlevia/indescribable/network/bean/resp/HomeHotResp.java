/*
 * Reply data split into two lists, one of carousel entries and one of user entries. All fields are
 * read-only strings, and either list is null when the reply leaves it out.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class HomeHotResp {
    private List<CarouselBean> carousel;
    private List<UserBean> user;

    public List<CarouselBean> getCarousel() {
        return carousel;
    }

    public List<UserBean> getUser() {
        return user;
    }

    /**
     * One carousel entry. type_id and url are kept as the reply gives them, with no interpretation
     * here.
     */
    public static class CarouselBean {
        private String uid;
        private String type_id;
        private String image_path;
        private String url;

        public String getUid() {
            return uid;
        }

        public String getType_id() {
            return type_id;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The user's id field here is named id, not uid as in CarouselBean.
     */
    public static class UserBean {
        private String id;
        private String nickname;
        private String portrait;
        private String fans_num;
        private String recommend;

        public String getId() {
            return id;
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

        public String getRecommend() {
            return recommend;
        }
    }
}
