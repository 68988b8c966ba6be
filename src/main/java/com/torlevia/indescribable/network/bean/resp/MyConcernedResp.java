/*
 * One entry in a follow list: follow_id, fans_id, display data, fans_num and follow_time as
 * strings, plus an int is_follow.
 */
package com.torlevia.indescribable.network.bean.resp;

public class MyConcernedResp {
    private String follow_id;
    private String fans_id;
    private String nickname;
    private String portrait;
    private String fans_num;
    private String follow_time;
    private int is_follow;

    public String getFollow_id() {
        return follow_id;
    }

    public String getFans_id() {
        return fans_id;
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

    public String getFollow_time() {
        return follow_time;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * This is the only setter in the class, so is_follow is the one field that can change after
     * parsing.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
