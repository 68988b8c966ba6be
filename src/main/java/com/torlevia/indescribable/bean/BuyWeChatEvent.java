/*
 * Pairs a pay way with a WeChat value, both fixed in the constructor and exposed only through
 * getters.
 */
package com.torlevia.indescribable.bean;

public class BuyWeChatEvent {
    private String way;
    private String wechat;

    public BuyWeChatEvent(String way, String wechat) {
        this.way = way;
        this.wechat = wechat;
    }

    public String getWay() {
        return way;
    }

    public String getWechat() {
        return wechat;
    }
}
