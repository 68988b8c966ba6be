/*
 * Only setters: a token and a nickname are stored but the class itself never returns them.
 */
package com.torlevia.indescribable.bean;

public class PersonData {
    private String token;
    private String nickname;

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
