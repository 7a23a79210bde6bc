/*
 * Serializable result for exchanging a cash voucher: cover picture, face value with its unit,
 * voucher name and the exchange count, each a String behind plain accessors.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

/**
 * 优惠券兑换结果界面的代金券实体类
 */

public class CouponExchangeVoucherResultInfo implements Serializable{
    /**
     * 封面图
     */
    private String coverPic;
    /**
     * 代金券面额
     */
    private String cashCouponValue;

    /**
     * Unit text kept apart from cashCouponValue, so a display joins the two itself; neither field
     * refers to the other.
     */
    private String unit;

    /**
     * Exchange count as text, to be parsed by whoever needs a number.
     */
    private String exchangeNum;

    public String getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(String exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    /**
     * 代金券名字
     */
    private String cashCouponName;

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCashCouponValue() {
        return cashCouponValue;
    }

    public void setCashCouponValue(String cashCouponValue) {
        this.cashCouponValue = cashCouponValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCashCouponName() {
        return cashCouponName;
    }

    public void setCashCouponName(String cashCouponName) {
        this.cashCouponName = cashCouponName;
    }
}
