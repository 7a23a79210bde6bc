/*
 * Serializable result shown after exchanging for a discount voucher: cover picture, voucher name
 * and description, validity text, and the number of exchanges it needs, all as Strings with plain
 * getters and setters.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

/**
 * 优惠券兑换详情实体类
 */
public class CouponExchangeDiscountResultInfo implements Serializable {
    /**
     * 所需兑换次数
     */
    private String exchangeNum;
    /**
     * 封面图
     */
    private String coverPic;
    /**
     * 优惠券名
     */
    private String discountName;
    /**
     * 优惠券说明
     */
    private String discountDesc;
    /**
     * 生效时间
     */
    private String termOfValidity;

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * The required exchange count arrives as text, so a caller comparing it with a user's count
     * must parse it and handle null or non-numeric values first.
     */
    public String getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(String exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public String getTermOfValidity() {
        return termOfValidity;
    }

    public void setTermOfValidity(String termOfValidity) {
        this.termOfValidity = termOfValidity;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }
}
