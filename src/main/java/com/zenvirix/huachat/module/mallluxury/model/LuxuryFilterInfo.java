/*
 * Records one user's luxury-goods filter: the chosen categories and brands as LableInfo lists,
 * plus price and discount bounds kept as strings. The fields are independent and set one by one,
 * and nothing here validates or links them.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import com.zenvirix.huachat.model.LableInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 奢侈品筛选记录 (kept as a blob in TableLuxuryFilterRecord)
 */
public class LuxuryFilterInfo implements Serializable {
    /**
     * 记录id
     */
    private String recordID;
    /**
     * 用户id
     */
    private String userID;
    /**
     * 分类
     */
    private List<LableInfo> clazzList;
    /**
     * 品牌
     */
    private List<LableInfo> brandList;
    /**
     * 最低价
     */
    private String minPrice;
    /**
     * 最高价
     */
    private String maxPrice;
    /**
     * 最低折扣
     */
    private String minDiscount;
    /**
     * 最高折扣
     */
    private String maxDiscount;

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<LableInfo> getClazzList() {
        return clazzList;
    }

    /**
     * Categories and brands share the LableInfo type, so the field a list is stored in, not its
     * element type, says which kind it is.
     */
    public void setClazzList(List<LableInfo> clazzList) {
        this.clazzList = clazzList;
    }

    public List<LableInfo> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<LableInfo> brandList) {
        this.brandList = brandList;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    /**
     * maxPrice is not compared with minPrice, so a range with min above max, or with either end
     * null, is stored unchanged.
     */
    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinDiscount() {
        return minDiscount;
    }

    public void setMinDiscount(String minDiscount) {
        this.minDiscount = minDiscount;
    }

    public String getMaxDiscount() {
        return maxDiscount;
    }

    /**
     * The discount bounds follow the same rule: they are text, unchecked against each other or
     * against the price bounds.
     */
    public void setMaxDiscount(String maxDiscount) {
        this.maxDiscount = maxDiscount;
    }
}
