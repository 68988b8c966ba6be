/*
 * Same two fields as BuyWeChatEvent, way and wechat, in a class of its own; neither can change
 * later.
 */
package com.torlevia.indescribable.bean;

public class MlBuyWeChatEvent {
    private String way;
    private String wechat;

    public MlBuyWeChatEvent(String way, String wechat) {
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
