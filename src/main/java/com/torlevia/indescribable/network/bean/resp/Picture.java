package com.torlevia.indescribable.network.bean.resp;

/**
 * One picture of a dynamic as the backend sends it: its address and its price (0 when free).
 */
public class Picture {
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
