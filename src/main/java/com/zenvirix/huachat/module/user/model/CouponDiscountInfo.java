/*
 * Holds one discount voucher owned by the user: name, description, pictures, validity text, a QR
 * code image link, an explanation, and text flags for expiry and redemption. All fields are
 * Strings with plain accessors; unlike the Serializable coupon classes beside it, this type cannot
 * be passed as a Serializable extra.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * 优惠券我的优惠卷实体类
 */
public class CouponDiscountInfo {

    private String discountDesc;
    /**
     * Identifies the voucher itself, while userDiscountID identifies the user's held instance of
     * it.
     */
    private String discountID;
    private String discountName;
    private String formatPic;
    private String logo;
    //0：未过期，1：过期
    private String isExpire;
    //1:已兑换，0：未兑换
    private String isExchange;
    /**
     * 生效时间
     */
    private String termOfValidity;

    /**
     * 用户优惠卷ID
     */
    private String userDiscountID;
    /**
     * 二维码链接图片
     */
    private String qrCodeUrl;
    /**
     * 优惠卷说明
     */
    private String discountExplain;

    public String getDiscountExplain() {
        return discountExplain;
    }

    public void setDiscountExplain(String discountExplain) {
        this.discountExplain = discountExplain;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getTermOfValidity() {
        return termOfValidity;
    }

    public void setTermOfValidity(String termOfValidity) {
        this.termOfValidity = termOfValidity;
    }

    public String getUserDiscountID() {
        return userDiscountID;
    }

    public void setUserDiscountID(String userDiscountID) {
        this.userDiscountID = userDiscountID;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public String getDiscountID() {
        return discountID;
    }

    public void setDiscountID(String discountID) {
        this.discountID = discountID;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public String getFormatPic() {
        return formatPic;
    }

    public void setFormatPic(String formatPic) {
        this.formatPic = formatPic;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Expiry flag as text, "0" not expired and "1" expired; callers compare strings, so a null or
     * other value matches neither.
     */
    public String getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * Redemption flag as text, "1" redeemed and "0" not; it is stored apart from the expiry flag
     * and neither field is checked against the other.
     */
    public String getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(String isExchange) {
        this.isExchange = isExchange;
    }
}
