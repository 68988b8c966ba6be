/*
 * Both values are final and set once; neither the code nor the name is checked in the constructor.
 */
package com.torlevia.indescribable.bean;

public class ProvinceBean {
    //区划代码，如 430000
    private final String code;
    private final String name;

    public ProvinceBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
