/*
 * Holds the data for a withdrawal form: the receiving account's ID, type, name and phone suffix,
 * the withdrawable balance and fee-free amount, and the rules: rate, arrival time, amount
 * multiple, minimum amount and explanation text. Every value is a String, so any check of an
 * entered amount against balance, minimum or multiple parses these first.
 */
package com.zenvirix.huachat.module.user.model;

public class ReceiptWithdrawInfo {
    /*
    * 账号ID
    * */
    private String accountID;
    /*
    * 账号类型:1-微信，2-支付宝
    * */
    private String accountType;
    /*
    * 账号名
    * */
    private String accountNum;
    /*
    * 用户手机号后4位
    * */
    private String phoneLastFourDigit;
    /*
    * 可提现余额
    * */
    private String balance;
    /*
    * 可免费提现的金额
    * */
    private String feesNoWithdraw;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * Account type code as text, "1" or "2" as listed in the field note; any other value, null
     * included, matches neither.
     */
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getPhoneLastFourDigit() {
        return phoneLastFourDigit;
    }

    public void setPhoneLastFourDigit(String phoneLastFourDigit) {
        this.phoneLastFourDigit = phoneLastFourDigit;
    }

    /**
     * The balance and the fee-free amount from getFeesNoWithdraw are separate values; this class
     * does not cap either by the other.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFeesNoWithdraw() {
        return feesNoWithdraw;
    }

    public void setFeesNoWithdraw(String feesNoWithdraw) {
        this.feesNoWithdraw = feesNoWithdraw;
    }

    public String getWithdrawRate() {
        return withdrawRate;
    }

    public void setWithdrawRate(String withdrawRate) {
        this.withdrawRate = withdrawRate;
    }

    public String getWithdrawArrivalTime() {
        return withdrawArrivalTime;
    }

    public void setWithdrawArrivalTime(String withdrawArrivalTime) {
        this.withdrawArrivalTime = withdrawArrivalTime;
    }

    /**
     * The multiple is raw text; for example, with a multiple of "100" and an input of 250, the
     * caller must parse both and test 250 % 100, which this class does not do.
     */
    public String getWithdrawMultiple() {
        return withdrawMultiple;
    }

    public void setWithdrawMultiple(String withdrawMultiple) {
        this.withdrawMultiple = withdrawMultiple;
    }

    public String getWithdrawMinAmount() {
        return withdrawMinAmount;
    }

    public void setWithdrawMinAmount(String withdrawMinAmount) {
        this.withdrawMinAmount = withdrawMinAmount;
    }

    public String getWithdrawExplain() {
        return withdrawExplain;
    }

    public void setWithdrawExplain(String withdrawExplain) {
        this.withdrawExplain = withdrawExplain;
    }

    /**
     * 提现比率
     */
    private String withdrawRate;
    /**
     * 提现到账时间
     */
    private String withdrawArrivalTime;
    /**
     * 提现金额倍数
     */
    private String withdrawMultiple;
    /**
     * 最小提现金额
     */
    private String withdrawMinAmount;
    /**
     * 提现说明
     */
    private String withdrawExplain;
}
