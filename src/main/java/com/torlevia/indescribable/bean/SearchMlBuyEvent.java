/*
 * Holds three mutable strings, way, did and fee, which the constructor sets together and plain
 * getters and setters read or replace.
 */
package com.torlevia.indescribable.bean;

public class SearchMlBuyEvent {
    private String way;
    private String did;
    private String fee;

    /**
     * Arguments come in the order way, did, fee, with the first two swapped relative to
     * SearchBuyEvent's constructor, so both are strings and the compiler cannot catch a mix-up.
     */
    public SearchMlBuyEvent(String way, String did,String fee) {
        this.way = way;
        this.did = did;
        this.fee = fee;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
