/*
 * Unlike RewardEvent, both the way and the money have getters; each is a String fixed at
 * construction.
 */
package com.torlevia.indescribable.bean;

public class RewardMlEvent {
    private String way;
    private String money;

    public RewardMlEvent(String way, String money) {
        this.way = way;
        this.money = money;
    }

    public String getWay() {
        return way;
    }

    public String getMoney() {
        return money;
    }
}
