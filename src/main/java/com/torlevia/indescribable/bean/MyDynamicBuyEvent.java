/*
 * Forwards way, position, did and fee to DynamicPayEvent unchanged.
 */
package com.torlevia.indescribable.bean;

public class MyDynamicBuyEvent extends DynamicPayEvent {
    public MyDynamicBuyEvent(String way, int position, String did, String fee) {
        super(way, position, did, fee);
    }
}
