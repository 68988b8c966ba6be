package com.torlevia.indescribable.network.bean.req;

public class DynamicMlBuyReq {
    private String token;
    private String did;
    private String total_amount;
    private String type_id;

    public void setToken(String token) {
        this.token = token;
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
