/*
 * Holds one payout or remittance account as strings, passed through untouched. accountType is the
 * code to branch on and accountTypeStr is only text to show, so "1" means a bank card and any
 * other value is some other kind of account. Being Serializable, an account can be put into an
 * Intent extra or a Bundle.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

/**
 * An account money is withdrawn to or remitted from: bank card, WeChat and the like.
 */
public class UserAccountInfo implements Serializable {
    // account ID
    private String accountID;
    // account type, 1 is a bank card
    private String accountType;
    // account type as text
    private String accountTypeStr;
    // account number
    private String userAccount;
    // name of the account holder
    private String accountHolder;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTypeStr() {
        return accountTypeStr;
    }

    public void setAccountTypeStr(String accountTypeStr) {
        this.accountTypeStr = accountTypeStr;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        // Neither the holder name nor the account number is checked here, so empty or null values
        // pass straight through.
        this.accountHolder = accountHolder;
    }
}
