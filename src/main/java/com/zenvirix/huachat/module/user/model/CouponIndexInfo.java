/*
 * Summary for the coupon home screen: three counts held as Strings, for coupons, discount vouchers
 * and cash vouchers, plus a list of AdvertInfo banner entries. It is not Serializable.
 */
package com.zenvirix.huachat.module.user.model;

import com.zenvirix.huachat.model.AdvertInfo;

import java.util.List;

/**
 * 优惠券首页实体类
 */
public class CouponIndexInfo {
    /**
     * 优惠券数量
     */
    private String couponCount;
    /**
     * 优惠劵数量
     */
    private String discountCount;
    /**
     * 代金券数量
     */
    private String cashCouponCount;
    /**
     * 广告图
     */
    private List<AdvertInfo> advertList;

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getDiscountCount() {
        return discountCount;
    }

    public void setDiscountCount(String discountCount) {
        this.discountCount = discountCount;
    }

    public String getCashCouponCount() {
        return cashCouponCount;
    }

    public void setCashCouponCount(String cashCouponCount) {
        this.cashCouponCount = cashCouponCount;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show through this object; it is
     * null unless set, so check before iterating.
     */
    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    public void setAdvertList(List<AdvertInfo> advertList) {
        this.advertList = advertList;
    }
}
