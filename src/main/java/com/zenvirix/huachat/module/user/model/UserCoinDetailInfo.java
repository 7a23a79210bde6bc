/*
 * Holds one entry of the coin history as strings, passed through untouched. The change carries its
 * own sign and can be shown as given. For example, a change of "-5" with a balance of "95" means
 * the balance was 100 before this entry. Nothing here checks that the change and the balance
 * agree.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * One change of the user's coin balance.
 */
public class UserCoinDetailInfo {
    // record ID
    private String logID;
    // title
    private String logTitle;
    // description
    private String logDesc;
    // time
    private String addTime;
    // change, with its sign
    private String accountChangeFees;
    // balance after the change
    private String accountBalance;

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public void setLogTitle(String logTitle) {
        this.logTitle = logTitle;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAccountChangeFees() {
        return accountChangeFees;
    }

    /**
     * Stored as text, so arithmetic first needs a numeric parse, such as new BigDecimal("-5").
     */
    public void setAccountChangeFees(String accountChangeFees) {
        this.accountChangeFees = accountChangeFees;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
}
