/*
 * Describes one line of an order being confirmed: the goods, the chosen size, price, quantity,
 * stock, supplier and delivery note. Each value is a string set on its own, with no check that one
 * agrees with another.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;

/**
 * 确认订单中的一件商品
 */
public class LuxuryOrderConfirmGoodsInfo implements Serializable {
    /**
     * 商品id
     */
    private String goodsID;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 缩略图
     */
    private String goodsThumbImg;
    /**
     * 尺码id
     */
    private String sizeID;
    /**
     * 尺码
     */
    private String sizeName;
    /**
     * 售价
     */
    private String sellPrice;
    /**
     * 购买数量
     */
    private String buyNum;
    /**
     * 库存
     */
    private String stock;
    /**
     * 供应商id
     */
    private String supplierID;
    /**
     * 发货时间说明
     */
    private String deliveryTimeMemo;

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsThumbImg() {
        return goodsThumbImg;
    }

    public void setGoodsThumbImg(String goodsThumbImg) {
        this.goodsThumbImg = goodsThumbImg;
    }

    public String getSizeID() {
        return sizeID;
    }

    /**
     * sizeID and sizeName are kept separately, so setting one does not change the other. Keep them
     * in step when filling the object.
     */
    public void setSizeID(String sizeID) {
        this.sizeID = sizeID;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    /**
     * sellPrice is a per-line price, and nothing here multiplies it by buyNum, so this class
     * carries no line total.
     */
    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getBuyNum() {
        return buyNum;
    }

    /**
     * buyNum is never compared with stock here, so a quantity above stock, or one that is zero or
     * negative, is stored unchanged.
     */
    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSupplierID() {
        return supplierID;
    }

    /**
     * supplierID and deliveryTimeMemo are per line, so two lines of one order can carry different
     * suppliers and delivery notes.
     */
    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getDeliveryTimeMemo() {
        return deliveryTimeMemo;
    }

    public void setDeliveryTimeMemo(String deliveryTimeMemo) {
        this.deliveryTimeMemo = deliveryTimeMemo;
    }
}
