/*
 * Reply data with status, token, type and uid. All are read-only strings that stay null when the
 * reply omits them.
 */
package com.torlevia.indescribable.network.bean.resp;

public class LoginResp {
    private String status;
    private String token;
    private String type;
    private String uid;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }
}
