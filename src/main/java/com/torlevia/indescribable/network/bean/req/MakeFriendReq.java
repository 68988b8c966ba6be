/*
 * Request body holding a token and an oid. It has setters only, so the fields are read just by
 * serialization.
 */
package com.torlevia.indescribable.network.bean.req;

public class MakeFriendReq {
    private String token;
    private String oid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
