/*
 * A list position paired with an id; the fields have getters only, so they keep their constructor
 * values.
 */
package com.torlevia.indescribable.bean;

public class LikeEvent {
    private int position;
    private String id;

    public LikeEvent(int position, String id) {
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
