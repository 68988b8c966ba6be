/*
 * No members of its own beyond the constructor passing everything up.
 */
package com.torlevia.indescribable.bean;

public class MyDynamicMlBuyEvent extends DynamicPayEvent {
    public MyDynamicMlBuyEvent(String way, int position, String did, String fee) {
        super(way, position, did, fee);
    }
}
