/*
 * Request body with the token, a wechat string and a money amount, all kept as strings. It has no
 * getters, so only serialization reads them.
 */
package com.torlevia.indescribable.network.bean.req;

public class WechatSellReq {
    private String token;
    private String wechat;
    private String money;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
