package com.torlevia.indescribable.network.bean.req;

/**
 * A payment as the backend reads it: who pays, for a dynamic (did) or a user (uid), how much and
 * what for. Fields left unset are not sent.
 */
public abstract class PayReq {
    private String token;
    private String uid;
    private String did;
    private String total_amount;
    private String type_id;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
