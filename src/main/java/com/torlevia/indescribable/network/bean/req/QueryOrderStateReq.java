/*
 * Request body pairing the token with an order_num. It has setters only, so serialization is its
 * sole reader.
 */
package com.torlevia.indescribable.network.bean.req;

public class QueryOrderStateReq {
    private String token;
    private String order_num;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
