/*
 * Adds no field or method; the constructor forwards all four values.
 */
package com.torlevia.indescribable.bean;

public class DynamicBuyEvent extends DynamicPayEvent {
    public DynamicBuyEvent(String way, int position, String did, String fee) {
        super(way, position, did, fee);
    }
}
