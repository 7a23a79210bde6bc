/*
 * Holds one goods line as two strings, each null until set; the price is text, so parse it before
 * adding prices up.
 */
package com.zenvirix.huachat.module.freeshop.model;

/**
 * One goods line of a brand's invoices: its name and price.
 */
public class FreeShopGoodsInfo {
    private String goodsName;
    private String goodsPrice;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
