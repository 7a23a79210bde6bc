/*
 * Carries the details for an offline remittance: account holder, account number, bank, a
 * confirmation code and two free-text notes. All fields are strings stored and returned as given.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;

/**
 * 线下汇款信息
 */
public class LuxuryPayOfflineInfo implements Serializable {
    /**
     * 开户人
     */
    private String accountHolder;
    /**
     * 银行账号
     */
    private String bankAccount;
    /**
     * 开户行
     */
    private String openingBank;
    /**
     * 确认码
     */
    private String confirmCode;
    /**
     * 汇款说明
     */
    private String remittanceMemo;
    /**
     * 备注
     */
    private String memo;

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        // bankAccount is plain text, neither masked nor checked here, and it is written out with
        // the rest of the object whenever the object is serialized.
        this.bankAccount = bankAccount;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getConfirmCode() {
        return confirmCode;
    }

    public void setConfirmCode(String confirmCode) {
        // confirmCode is kept as given, and this class does no matching or checking of it.
        this.confirmCode = confirmCode;
    }

    public String getRemittanceMemo() {
        return remittanceMemo;
    }

    public void setRemittanceMemo(String remittanceMemo) {
        this.remittanceMemo = remittanceMemo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
