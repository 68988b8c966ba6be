/*
 * A DynamicPayEvent with no extra members; only its type differs.
 */
package com.torlevia.indescribable.bean;

public class AttentionMlBuyEvent extends DynamicPayEvent {
    public AttentionMlBuyEvent(String way, int position, String did, String fee) {
        super(way, position, did, fee);
    }
}
