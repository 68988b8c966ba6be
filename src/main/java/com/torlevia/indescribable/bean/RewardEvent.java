/*
 * Stores a pay way and an amount, but only the amount has a getter.
 */
package com.torlevia.indescribable.bean;

public class RewardEvent {
    private String way;
    private String money;

    public RewardEvent(String way, String money) {
        this.way = way;
        this.money = money;
    }

    public String getMoney() {
        return money;
    }
}
