/*
 * Request body holding a token, an rid and a total amount, all strings. It has no getters, so only
 * a reflective serializer such as Gson reads the fields.
 */
package com.torlevia.indescribable.network.bean.req;

public class AndroidRechargeReq {
    private String token;
    private String rid;
    private String total_amount;

    public void setToken(String token) {
        this.token = token;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
