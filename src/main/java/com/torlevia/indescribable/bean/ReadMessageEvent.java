/*
 * Carries a position as a String, not an int as in the other events.
 */
package com.torlevia.indescribable.bean;

public class ReadMessageEvent {
    private String position;

    public ReadMessageEvent(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
