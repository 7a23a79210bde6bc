/*
 * Holds the collect-money code data as strings, with one getter and setter pair per field; nothing
 * is parsed or checked.
 */
package com.zenvirix.huachat.module.receipt.model;

/**
 * The user's collect-money code: its region and currency (flag image, name, unit, rate), whether
 * collecting is open and the code's id.
 */
public class ReceiptIndexInfo {
    private String regionId;
    /**
     * The flag image of the region, kept as a string.
     */
    private String flag;
    private String currencyName;
    private String currencyUnit;
    /**
     * currencyPercent is the rate as text. Code that computes with it must parse it first, and it
     * is null until set.
     */
    private String currencyPercent;
    /**
     * isOpenReceivables is a flag held as a string, not a boolean, so its meaning comes from the
     * values the data uses.
     */
    private String isOpenReceivables;
    private String qrcodeId;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getCurrencyPercent() {
        return currencyPercent;
    }

    public void setCurrencyPercent(String currencyPercent) {
        this.currencyPercent = currencyPercent;
    }

    public String getIsOpenReceivables() {
        return isOpenReceivables;
    }

    public void setIsOpenReceivables(String isOpenReceivables) {
        this.isOpenReceivables = isOpenReceivables;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }
}
