/*
 * Models one size of a goods item. The server supplies its selling price, stock, minimum buy count
 * and discount; the user sets the buy count and checked flag; it also carries a list of
 * attributes. Every number is a String, so checks such as buyNum against sizeStock or sizeMinNum
 * need parsing first, and this class performs none of them.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;
import java.util.List;

/**
 * A goods size with its price, stock, minimum quantity and discount; buyNum is the quantity\npicked, checked marks the picked size.
 */
public class SizeInfo implements Serializable {

    private String sizeId;
    private String sizeName;
    private String sizeSellPrice;
    private String sizeStock;
    private String sizeMinNum;
    private String sizeDiscount;
    /**
     * buyNum is not bounded here. For a size with sizeMinNum "2" and sizeStock "10",
     * setBuyNum("1") or setBuyNum("11") is stored unchanged, so range checks must happen before
     * the call.
     */
    private String buyNum;
    /**
     * isChecked starts false and is independent for each size.
     */
    private boolean isChecked = false;
    private List<AttributeInfo> attributeInfos;

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSizeSellPrice() {
        return sizeSellPrice;
    }

    public void setSizeSellPrice(String sizeSellPrice) {
        this.sizeSellPrice = sizeSellPrice;
    }

    public String getSizeStock() {
        return sizeStock;
    }

    public void setSizeStock(String sizeStock) {
        this.sizeStock = sizeStock;
    }

    public String getSizeMinNum() {
        return sizeMinNum;
    }

    public void setSizeMinNum(String sizeMinNum) {
        this.sizeMinNum = sizeMinNum;
    }

    public String getSizeDiscount() {
        return sizeDiscount;
    }

    public void setSizeDiscount(String sizeDiscount) {
        this.sizeDiscount = sizeDiscount;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<AttributeInfo> getAttributeInfos() {
        return attributeInfos;
    }

    public void setAttributeInfos(List<AttributeInfo> attributeInfos) {
        this.attributeInfos = attributeInfos;
    }
}
