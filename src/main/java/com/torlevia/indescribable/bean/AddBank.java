/*
 * Setter-only holder for a token, a bank account and an ID card number; the class never reads them
 * back itself.
 */
package com.torlevia.indescribable.bean;

public class AddBank {
    private String token;
    private String bank_account;
    private String id_card;

    public void setToken(String token) {
        this.token = token;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
