/*
 * Immutable: the name is final and set only in the constructor.
 */
package com.torlevia.indescribable.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
