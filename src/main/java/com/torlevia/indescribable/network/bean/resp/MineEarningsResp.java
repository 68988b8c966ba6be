/*
 * Reply data with account, balance, frozen and seven_day values, all kept as unparsed strings.
 * Formatting or arithmetic has to parse them first.
 */
package com.torlevia.indescribable.network.bean.resp;

public class MineEarningsResp {
    private String account;
    private String balance;
    private String frozen;
    private String seven_day;

    public String getAccount() {
        return account;
    }

    public String getBalance() {
        return balance;
    }

    public String getFrozen() {
        return frozen;
    }

    public String getSeven_day() {
        return seven_day;
    }
}
