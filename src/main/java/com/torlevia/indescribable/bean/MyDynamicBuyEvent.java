package com.torlevia.indescribable.bean;

public class MyDynamicBuyEvent {
    private String way;
    private int position;
    private String did;
    private String fee;

    public MyDynamicBuyEvent(String way, int position, String did, String fee) {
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
