/*
 * Passes all four values straight to DynamicPayEvent and adds nothing else.
 */
package com.torlevia.indescribable.bean;

public class AttentionBuyEvent extends DynamicPayEvent {
    public AttentionBuyEvent(String way, int position, String did, String fee) {
        super(way, position, did, fee);
    }
}
