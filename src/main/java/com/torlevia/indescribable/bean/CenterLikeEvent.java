/*
 * Same shape as LikeEvent, a position plus an id, but its own class, so the two types stay
 * distinct.
 */
package com.torlevia.indescribable.bean;

public class CenterLikeEvent {
    private int position;
    private String id;

    public CenterLikeEvent(int position, String id) {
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
