/*
 * One entry with a nickname, portrait, content text and create_time, all read-only strings left
 * null when the reply omits them.
 */
package com.torlevia.indescribable.network.bean.resp;

public class PersonageResp {
    private String nickname;
    private String portrait;
    private String content;
    private String create_time;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
