/*
 * Holds a brand's summary and its goods list exactly as set; the getter returns the same list
 * object the setter got.
 */
package com.zenvirix.huachat.module.freeshop.model;

import java.util.List;

/**
 * The invoiced goods of one brand: the brand, how many goods, their total price and the goods.
 */
public class FreeShopBrandGoodsInfo {
    private String brandId;
    private String brandName;
    /**
     * The count and total are strings set on their own; nothing here derives them from goodsInfos
     * or keeps them in step with it.
     */
    private String goodsCount;
    private String totalPrice;
    private List<FreeShopGoodsInfo> goodsInfos;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<FreeShopGoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<FreeShopGoodsInfo> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }
}
