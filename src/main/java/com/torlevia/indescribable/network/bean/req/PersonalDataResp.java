/*
 * Read-only holder for a user's profile as parsed from a reply: identifiers, display data,
 * counters kept as strings, a numeric status and an agent flag. Fields are filled reflectively, so
 * any field absent from the reply stays null, 0 or false.
 */
package com.torlevia.indescribable.network.bean.req;

public class PersonalDataResp {
    private String uid;
    private String nickname;
    private String portrait;
    private String sex;
    private String mili;
    private int status;
    private String dynamic_num;
    private String follow_num;
    private String fans_num;
    /**
     * agent is false when the reply omits it.
     */
    private boolean agent;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getMili() {
        return mili;
    }

    public int getStatus() {
        return status;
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

    public boolean isAgent() {
        return agent;
    }
}
