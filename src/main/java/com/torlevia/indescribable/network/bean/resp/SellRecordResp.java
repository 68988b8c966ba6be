/*
 * One row of a sale record: a person's nickname, avatar and WeChat id, plus the order amount,
 * creation time and friend flag, all kept as strings.
 */
package com.torlevia.indescribable.network.bean.resp;

public class SellRecordResp {
    private String nickname;
    private String portrait;
    private String wechat;
    private String order_amount;
    private String create_time;
    /**
     * Unlike the int flags in other replies, this flag is a String, so compare it as text.
     */
    private String is_friend;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getWechat() {
        return wechat;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_friend() {
        return is_friend;
    }
}
