/*
 * Holds three mutable strings, did, way and fee, which the constructor sets together and plain
 * getters and setters read or replace.
 */
package com.torlevia.indescribable.bean;

public class SearchBuyEvent {
    private String did;

    private String way;

    private String fee;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * Arguments come in the order did, way, fee, and each is stored unchanged.
     */
    public SearchBuyEvent(String did, String way, String fee) {
        this.did = did;
        this.way = way;
        this.fee = fee;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
