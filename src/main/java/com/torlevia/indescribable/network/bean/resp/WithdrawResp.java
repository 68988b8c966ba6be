/*
 * The bank account number and bank name as read-only strings.
 */
package com.torlevia.indescribable.network.bean.resp;

public class WithdrawResp {
    private String bank_account;
    private String bank_name;

    public String getBank_account() {
        return bank_account;
    }

    public String getBank_name() {
        return bank_name;
    }
}
