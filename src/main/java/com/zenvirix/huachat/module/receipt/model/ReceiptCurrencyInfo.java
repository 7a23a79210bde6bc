/*
 * Serializable data holder for one currency offered when receiving money: its name, unit, fee,
 * icon and region id, all kept as strings. getCurrencyInfo joins the name and unit into a single
 * display label.
 */
package com.zenvirix.huachat.module.receipt.model;

import java.io.Serializable;

/**
 * <p>
 * 作用:收款以下币种的币种
 */
public class ReceiptCurrencyInfo implements Serializable {

    private String currencyName;//  币种名称(餐币、红包),

    private String currencyUnit;// 单位

    /**
     * The fee is stored as raw text, and nothing in this class parses it or checks its range.
     */
    private String currencyPercent;// 手续费,

    private String currencyImg;// 图标,

    private String regionId;// 地区id

    /**
     * Builds "name(unit)" by string concatenation, for example name "A" and unit "B" give "A(B)".
     * A null field appears as the text "null".
     */
    public String getCurrencyInfo() {
        return getCurrencyName() + "(" + getCurrencyUnit() + ")";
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

    public String getCurrencyImg() {
        return currencyImg;
    }

    public void setCurrencyImg(String currencyImg) {
        this.currencyImg = currencyImg;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
