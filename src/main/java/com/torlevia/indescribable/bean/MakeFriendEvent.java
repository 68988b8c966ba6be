/*
 * Holds the position and id given at construction and returns them unchanged; neither value is
 * checked.
 */
package com.torlevia.indescribable.bean;

public class MakeFriendEvent {
    private int position;
    private String id;

    public MakeFriendEvent(int position, String id) {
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
