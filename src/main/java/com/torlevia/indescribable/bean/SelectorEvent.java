/*
 * Carries one id String, set at construction and read-only after.
 */
package com.torlevia.indescribable.bean;

public class SelectorEvent {
    private String id;

    public SelectorEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
