package com.zenvirix.huachat.module.mallluxury.model;

import com.zenvirix.huachat.model.LableInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 品牌专场中的商品
 */
public class MallLuxuryBrandGoodsInfo implements Serializable {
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
    private String thumbImg;
    /**
     * 市场价
     */
    private String marketPrice;
    /**
     * 售价
     */
    private String sellPrice;
    /**
     * 折扣
     */
    private String discount;
    /**
     * 是否批发
     */
    private String isWholesale;
    /**
     * 尺码
     */
    private List<LableInfo> sizeInfos;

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

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIsWholesale() {
        return isWholesale;
    }

    public void setIsWholesale(String isWholesale) {
        this.isWholesale = isWholesale;
    }

    public List<LableInfo> getSizeInfos() {
        return sizeInfos;
    }

    public void setSizeInfos(List<LableInfo> sizeInfos) {
        this.sizeInfos = sizeInfos;
    }
}
