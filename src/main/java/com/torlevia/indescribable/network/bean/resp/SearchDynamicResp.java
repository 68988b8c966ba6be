/*
 * Read-only form of a dynamic whose id sits under dynamic_id instead of did. amount, agree_num and
 * look_num are all strings here, so it cannot be passed where DynamicResp is expected.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class SearchDynamicResp {
    private String dynamic_id;
    private String uid;
    private String nickname;
    private String portrait;
    private String descrip;
    private List<String> tag;
    /**
     * A String here but an int in DynamicResp, so display code shared between them has to convert
     * one of the two.
     */
    private String amount;
    private String agree_num;
    private String look_num;
    /**
     * There are no setters, so is_agree and is_look keep their parsed values for the life of the
     * object.
     */
    private int is_agree;
    private int is_look;
    private List<ThumbBean> thumb;
    private List<ImagesBean> images;

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getUid() {
        return uid;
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

    public String getAmount() {
        return amount;
    }

    public String getAgree_num() {
        return agree_num;
    }

    public String getLook_num() {
        return look_num;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public int getIs_look() {
        return is_look;
    }

    public List<ThumbBean> getThumb() {
        return thumb;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * Empty Picture subclasses, distinct from the same-named ones in DynamicResp, that only give
     * each list its own element type.
     */
    public static class ThumbBean extends Picture {
    }

    public static class ImagesBean extends Picture {
    }
}
