/*
 * Holds one entry of the receipt history as strings, passed through untouched. amountType says
 * which way the money moved, and amountChangeFees already carries the sign, so the direction is
 * stated twice and nothing here keeps the two in agreement. For example, type "0" with a change of
 * "-20" and a balance of "80" means the balance was 100 before.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * One change of the user's receipt balance.
 */
public class UserReceiptRecordInfo {
    // record ID
    private String logID;
    // title
    private String logTitle;
    // description
    private String logDesc;
    // time
    private String addTime;
    // 1: income, 0: expense
    private String amountType;
    // change, with its sign
    private String amountChangeFees;
    // balance after the change
    private String amountBalance;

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

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAmountChangeFees() {
        return amountChangeFees;
    }

    public void setAmountChangeFees(String amountChangeFees) {
        this.amountChangeFees = amountChangeFees;
    }

    public String getAmountBalance() {
        return amountBalance;
    }

    /**
     * No numeric check is made, so any text set here comes back unchanged.
     */
    public void setAmountBalance(String amountBalance) {
        this.amountBalance = amountBalance;
    }
}
