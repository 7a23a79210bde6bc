/*
 * Holds one receipt's data as strings, with a getter and setter pair for each field. The amount,
 * discount and rate are all text, so any price computation parses them outside this class.
 */
package com.zenvirix.huachat.module.receipt.model;

/**
 * The receipt a collect-money code stands for: who collects, the amount to pay (empty when the payer
 * sets it), whether an amount is set, the VIP discount, the coupon type and the currency.
 */
public class ReceiptPayInfo {
    /**
     * Identifies the user who collects the money.
     */
    private String userId;
    private String nickName;
    private String loginName;
    private String sex;
    /**
     * This field may be empty when the payer enters the amount, so check it before parsing;
     * parsing empty or null text to a number fails.
     */
    private String needPayPrice;
    /**
     * isDefault is a flag held as text, not as a boolean.
     */
    private String isDefault;
    /**
     * vipDiscount, currencyRate and currencyUnit are text as well, so combining them means parsing
     * each one first.
     */
    private String vipDiscount;
    private String couponType;
    private String currencyRate;
    private String currencyUnit;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNeedPayPrice() {
        return needPayPrice;
    }

    public void setNeedPayPrice(String needPayPrice) {
        this.needPayPrice = needPayPrice;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(String vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }
}
