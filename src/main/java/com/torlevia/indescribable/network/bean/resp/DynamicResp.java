/*
 * Holds one dynamic parsed from a reply: author, text, tags, an int amount, counters as strings,
 * the is_agree and is_look ints, and two picture lists. Only agree_num, look_num, is_agree and
 * is_look have setters, so only those four can change after parsing. Everything else stays as
 * parsed.
 */
package com.torlevia.indescribable.network.bean.resp;

import java.util.List;

public class DynamicResp {
    private String did;
    private String uid;
    private String nickname;
    private String portrait;
    private String descrip;
    private List<String> tag;
    /**
     * Held as an int, unlike the String amount in SearchDynamicResp.
     */
    private int amount;
    /**
     * The counters are strings, so any arithmetic on them has to parse them first.
     */
    private String agree_num;
    private String look_num;
    private int is_agree;
    private int is_look;
    /**
     * Both lists hold Picture subclasses carrying a name and a price. Either list is null when the
     * reply omits it.
     */
    private List<ThumbBean> thumb;
    private List<ImagesBean> images;

    public String getDid() {
        return did;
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

    public List<ThumbBean> getThumb() {
        return thumb;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * These two empty subclasses of Picture only give each list its own element type.
     */
    public static class ThumbBean extends Picture {
    }

    public static class ImagesBean extends Picture {
    }
}
