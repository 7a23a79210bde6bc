/*
 * Serializable record for one coupon in a list: name, threshold and amount with member-price
 * variants, symbol and rate ID, remaining stock, claim state, validity times, rule text and user
 * coupon ID, plus a boolean for whether the rule text is expanded. Every value but that boolean is
 * a String, so arithmetic or comparison needs parsing or string equality.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

/**
 * 优惠券数据实体类
 */
public class CouponCouponInfo implements Serializable {
    /**
     * 优惠券名称
     */
    private String couponName;
    /**
     * 优惠券满多少
     */
    private String minimumCharge;
    /**
     * 优惠券金额
     */
    private String couponAmount;
    /**
     * 会员价,-1表示没有会员
     */
    private String couponAmountHxc;
    /**
     * 优惠券符号
     */
    private String symbol;
    /**
     * 优惠券id
     */
    private String couponID;
    /**
     * 优惠券剩余数量
     */
    private String surplus;
    /**
     * 优惠券状态，0:未开始,1:领取中，-1，已领完
     */
    private String state;
    /**
     * 使用规则说明
     */
    private String explain;
    /**
     * 是否可以展开
     */
    private boolean isShowExpanin = false;
    /**
     * 优惠券有效时间
     */
    private String expiryTime;
    /**
     * 优惠券开始时间
     */
    private String startTime;
    /**
     * 用户优惠券id
     */
    private String userCouponID;
    /**
     * 优惠券类型，1:店铺通用，0:现货通用
     */
    private String couponType;
    /**
     * 最低消费会员价
     */
    private String minimumChargeHxc;
    /**
     * 优惠的货币符号
     */
    private String exchangeRate;
    /**
     * 优惠货币ID
     */
    private String rateID;

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getRateID() {
        return rateID;
    }

    public void setRateID(String rateID) {
        this.rateID = rateID;
    }

    public String getMinimumChargeHxc() {
        return minimumChargeHxc;
    }

    public void setMinimumChargeHxc(String minimumChargeHxc) {
        this.minimumChargeHxc = minimumChargeHxc;
    }

    /**
     * Returns the member-price amount as given; per the field note, "-1" marks a coupon without a
     * member price, so test for that string before parsing or displaying it.
     */
    public String getCouponAmountHxc() {
        return couponAmountHxc;
    }

    public void setCouponAmountHxc(String couponAmountHxc) {
        this.couponAmountHxc = couponAmountHxc;
    }

    /**
     * Coupon scope code as text, "1" or "0" per the field note; compare with equals, since it is
     * neither an enum nor an int.
     */
    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * The only non-String field, initialised to false, so a newly built coupon shows its rules
     * collapsed until set. The getter reuses the field's own name, so bean tools see the property
     * as showExpanin.
     */
    public boolean isShowExpanin() {
        return isShowExpanin;
    }

    /**
     * Writes the flag through its bare name, which resolves to the field because the parameter is
     * named showExpanin, not isShowExpanin.
     */
    public void setShowExpanin(boolean showExpanin) {
        isShowExpanin = showExpanin;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Claim state as text: "0" not yet open, "1" being claimed, "-1" all claimed; any other value,
     * null included, falls outside those three cases.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMinimumCharge() {
        return minimumCharge;
    }

    public void setMinimumCharge(String minimumCharge) {
        this.minimumCharge = minimumCharge;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getUserCouponID() {
        return userCouponID;
    }

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }
}
