/*
 * Holds one cash voucher in the user's list: IDs for the voucher and the user's copy, name, face
 * value, unit, sale price, pictures, QR code link, and counts for sold, circulated, used and
 * bought. Every field is a String with a plain getter and setter, and the class is not
 * Serializable.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * 优惠券我的代金券实体类
 */
public class CouponVoucherInfo {
    /**
     * Sold count as text; it sits beside circulation, useCount and buyNum, each stored
     * independently, so any remaining-stock figure must be computed by the caller after parsing.
     */
    private String alreadySellCount;

    public String getAlreadySellCount() {
        return alreadySellCount;
    }

    public void setAlreadySellCount(String alreadySellCount) {
        this.alreadySellCount = alreadySellCount;
    }

    public String getCirculation() {
        return circulation;
    }

    public void setCirculation(String circulation) {
        this.circulation = circulation;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getUseCount() {
        return useCount;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }

    /**
     * Declared below the accessors that use them; field order in Java does not affect those
     * getters and setters.
     */
    private String circulation;
    private String qrCodeUrl;
    private String useCount;
    /**
     * 购买数量
     */
    private String buyNum;
    /**
     * 代金券图片链接
     */
    private String formatPic;
    /**
     * 封面图
     */
    private String coverPic;
    /**
     * 单位
     */
    private String unit;
    /**
     * 出售的价格
     */
    private String cashCouponSellPrice;
    /**
     * 代金券面值
     */
    private String cashCouponValue;
    /**
     * 代金券名
     */
    private String cashCouponName;
    /**
     * 代金券ID
     */
    private String cashCouponID;
    /**
     * 用户代金券ID
     */
    private String userCouponID;

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getFormatPic() {
        return formatPic;
    }

    public void setFormatPic(String formatPic) {
        this.formatPic = formatPic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The sale price is a separate String from the face value in cashCouponValue, so any saving
     * between them is left for the caller to derive.
     */
    public String getCashCouponSellPrice() {
        return cashCouponSellPrice;
    }

    public void setCashCouponSellPrice(String cashCouponSellPrice) {
        this.cashCouponSellPrice = cashCouponSellPrice;
    }

    public String getCashCouponValue() {
        return cashCouponValue;
    }

    public void setCashCouponValue(String cashCouponValue) {
        this.cashCouponValue = cashCouponValue;
    }

    public String getCashCouponName() {
        return cashCouponName;
    }

    public void setCashCouponName(String cashCouponName) {
        this.cashCouponName = cashCouponName;
    }

    public String getCashCouponID() {
        return cashCouponID;
    }

    public void setCashCouponID(String cashCouponID) {
        this.cashCouponID = cashCouponID;
    }

    /**
     * Identifies the user's copy of a cash voucher, as distinct from cashCouponID, which names the
     * voucher itself.
     */
    public String getUserCouponID() {
        return userCouponID;
    }

    public void setUserCouponID(String userCouponID) {
        this.userCouponID = userCouponID;
    }
}
