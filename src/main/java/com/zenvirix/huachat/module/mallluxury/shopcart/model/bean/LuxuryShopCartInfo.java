package com.zenvirix.huachat.module.mallluxury.shopcart.model.bean;

import com.zenvirix.huachat.model.SizeInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中的一件商品及其尺码
 */
public class LuxuryShopCartInfo implements Serializable {
    /**
     * 商品id
     */
    private String goodsID;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 品牌
     */
    private String brandName;
    /**
     * 缩略图
     */
    private String thumbImg;
    /**
     * 供应商id
     */
    private String supplierID;
    /**
     * 数量
     */
    private String goodsCount;
    /**
     * 尺码
     */
    private ArrayList<SizeInfo> sizeInfos;
    /**
     * 是否选中
     */
    private boolean checked;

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

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public ArrayList<SizeInfo> getSizeInfos() {
        return sizeInfos;
    }

    public void setSizeInfos(ArrayList<SizeInfo> sizeInfos) {
        this.sizeInfos = sizeInfos;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
