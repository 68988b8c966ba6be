/*
 * One price option; checked starts false and is the only state that changes after construction,
 * through setChecked.
 */
package com.torlevia.indescribable.bean;

public class PriceBean {
    private String price;
    private boolean checked;

    public PriceBean(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
