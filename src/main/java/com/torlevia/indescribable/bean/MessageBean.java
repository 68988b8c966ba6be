/*
 * Holds one title String from construction on; no setter exists.
 */
package com.torlevia.indescribable.bean;

public class MessageBean {
    private String title;

    public MessageBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
