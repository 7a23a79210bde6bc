/*
 * Holds the price, breakfast, bed and cancellation details of an order confirmation as plain
 * Strings, plus a list of HotelBedInfo entries. It stamps each instance with the device's
 * elapsed-realtime clock when it is built. Nothing here parses or validates values, so amounts,
 * counts and dates stay text as received.
 */
package com.zenvirix.huachat.module.hotel.model;

import android.os.SystemClock;

import java.util.List;

/**
 * 酒店订单确认信息
 */
public class HotelOrderConfirmInfo {
    private String bedCategory;
    private String breakFastType;
    private String breakFastDesc;
    private String bedName;
    /**
     * Money values (cancelCharge, totalAmount, basicPrice) are Strings. Sums or comparisons need
     * parsing and the separate currency field to read them.
     */
    private String cancelCharge;
    private String totalAmount;
    private String cancelState;
    private String remarks;
    /**
     * Dates are text in whatever format the source supplies; ordering them needs parsing by the
     * caller.
     */
    private String chargeDate;
    private String freeDate;
    /**
     * A count kept as text. A caller that needs a number must parse it, and null or non-numeric
     * text makes Integer.parseInt throw NumberFormatException.
     */
    private String numBreakFasts;
    private String currency;
    /**
     * Bed choices as HotelBedInfo objects, alongside the flat bedName and bedCategory strings. The
     * two are not kept in sync here.
     */
    private List<HotelBedInfo> bedInfos;
    private String basicPrice;
    /**
     * Set once from SystemClock.elapsedRealtime() (milliseconds since boot, including deep sleep)
     * when the object is constructed. Being final, no setter can change it. Subtracting it from a
     * later reading gives the object's age: a stamp of 120000 and a later reading of 150000 mean
     * 30000 ms, or 30 s, have passed. Changes to the device's wall clock do not move it.
     */
    private final long currentElapsedRealTime = SystemClock.elapsedRealtime();

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    public String getFreeDate() {
        return freeDate;
    }

    public void setFreeDate(String freeDate) {
        this.freeDate = freeDate;
    }

    public String getNumBreakFasts() {
        return numBreakFasts;
    }

    public void setNumBreakFasts(String numBreakFasts) {
        this.numBreakFasts = numBreakFasts;
    }

    public String getBreakFastType() {
        return breakFastType;
    }

    public void setBreakFastType(String breakFastType) {
        this.breakFastType = breakFastType;
    }

    public String getBreakFastDesc() {
        return breakFastDesc;
    }

    public void setBreakFastDesc(String breakFastDesc) {
        this.breakFastDesc = breakFastDesc;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBedCategory() {
        return bedCategory;
    }

    public void setBedCategory(String bedCategory) {
        this.bedCategory = bedCategory;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getCancelState() {
        return cancelState;
    }

    public void setCancelState(String cancelState) {
        this.cancelState = cancelState;
    }

    public List<HotelBedInfo> getBedInfos() {
        return bedInfos;
    }

    public void setBedInfos(List<HotelBedInfo> bedInfos) {
        this.bedInfos = bedInfos;
    }

    public String getCancelCharge() {
        return cancelCharge;
    }

    public void setCancelCharge(String cancelCharge) {
        this.cancelCharge = cancelCharge;
    }

    public String getBasicPrice() {
        return basicPrice;
    }

    public void setBasicPrice(String basicPrice) {
        this.basicPrice = basicPrice;
    }

    /**
     * The only accessor for the construction stamp; there is no setter.
     */
    public long getCurrentElapsedRealTime() {
        return currentElapsedRealTime;
    }
}
