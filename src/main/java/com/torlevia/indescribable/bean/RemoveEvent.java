/*
 * Records which row and which id, as an int and a String, with read-only access to both.
 */
package com.torlevia.indescribable.bean;

public class RemoveEvent {
    private int position;
    private String id;

    public RemoveEvent(int position, String id) {
        this.position = position;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }
}
