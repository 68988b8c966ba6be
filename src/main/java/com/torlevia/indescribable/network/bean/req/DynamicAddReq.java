/*
 * Request body holding a token and a price string. It has setters only, so the fields are read
 * just by serialization.
 */
package com.torlevia.indescribable.network.bean.req;

public class DynamicAddReq {
    private String token;
    private String price;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
