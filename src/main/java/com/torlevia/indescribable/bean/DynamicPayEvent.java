package com.torlevia.indescribable.bean;

/**
 * What the pay pop view posts for a dynamic: the pay way, the row, the dynamic and its fee. Each
 * screen listens for its own subclass, and nothing listens for this one.
 */
public abstract class DynamicPayEvent {
    private final String way;
    private final int position;
    private final String did;
    private final String fee;

    protected DynamicPayEvent(String way, int position, String did, String fee) {
        this.way = way;
        this.position = position;
        this.did = did;
        this.fee = fee;
    }

    public String getWay() {
        return way;
    }

    public int getPosition() {
        return position;
    }

    public String getDid() {
        return did;
    }

    public String getFee() {
        return fee;
    }
}
