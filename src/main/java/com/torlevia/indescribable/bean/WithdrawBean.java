/*
 * Setter-only: a token and the amount to withdraw, the amount kept as a String.
 */
package com.torlevia.indescribable.bean;

public class WithdrawBean {
    private String token;
    private String money;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
