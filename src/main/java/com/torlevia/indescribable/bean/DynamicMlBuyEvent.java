/*
 * Identical in content to DynamicPayEvent; the separate class tells events apart.
 */
package com.torlevia.indescribable.bean;

public class DynamicMlBuyEvent extends DynamicPayEvent {
    public DynamicMlBuyEvent(String way, int position, String did, String fee) {
        super(way, position, did, fee);
    }
}
