package com.torlevia.indescribable.network.bean.req;

public class MlbuyWechatReq {
    private String token;
    private String uid;
    private String total_amount;
    private String type_id;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
