/*
 * Holds one sold line item with name, price, quantity, image, id and memo, all stored as strings.
 * subtotal() is the only logic: it parses price and quantity to floats, multiplies them and
 * formats the product back to text.
 */
package com.zenvirix.huachat.module.ddm.model;

import com.zenvirix.huachat.utils.TurnsUtils;

public class DdmShopGoodsSellInfo {
    private String goodsName;
    private String shopPrice;
    private String buyNum;
    private String goodsSourceImg;
    private String goodsId;
    private String orderGoodsMemo;

    public String getOrderGoodsMemo() {
        return orderGoodsMemo;
    }

    public void setOrderGoodsMemo(String orderGoodsMemo) {
        this.orderGoodsMemo = orderGoodsMemo;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSourceImg() {
        return goodsSourceImg;
    }

    public void setGoodsSourceImg(String goodsSourceImg) {
        this.goodsSourceImg = goodsSourceImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    /**
     * Each operand is read with TurnsUtils.getFloat using 0 as its second argument. The float
     * product then goes to TurnsUtils.getDecimal with 0. Example: shopPrice "12.5" and buyNum "2"
     * give 25.0f before formatting.
     */
    public String subtotal() {
        float subtotal = TurnsUtils.getFloat(shopPrice,0) * TurnsUtils.getFloat(buyNum,0);
        return TurnsUtils.getDecimal(subtotal,0);
    }
}
