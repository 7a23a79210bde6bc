/*
 * Holds one goods item as an id and a picture, both strings, with a getter and setter for each.
 */
package com.zenvirix.huachat.module.tradeddm.model;

/**
 * A goods picture of the trade square on the main index.
 */
public class TradeMainDdmInfo {
    private String goodsId;
    /**
     * The picture, kept as text; null until set.
     */
    private String goodsImg;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
}
