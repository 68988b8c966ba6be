/*
 * Setter-only holder for a token and a mili value, both Strings, never read here.
 */
package com.torlevia.indescribable.bean;

public class PayWayBean {
    private String token;
    private String mili;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMili(String mili) {
        this.mili = mili;
    }
}
