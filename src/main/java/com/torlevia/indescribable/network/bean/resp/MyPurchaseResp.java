/*
 * One purchase record: ids, display data, order_amount, type_name, create_time and the is_delete
 * and is_friend flags, all as strings.
 */
package com.torlevia.indescribable.network.bean.resp;

public class MyPurchaseResp {
    private String id;
    private String uid;
    private String dynamic_id;
    private String nickname;
    private String portrait;
    private String order_amount;
    private String type_name;
    private String create_time;
    /**
     * Both flags are strings, not booleans, so callers compare against the text the reply sent.
     */
    private String is_delete;
    private String is_friend;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getIs_friend() {
        return is_friend;
    }

    /**
     * is_friend is the only field with a setter, so it alone can be updated after parsing.
     */
    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }
}
