/*
 * Describes one past sale of a luxury item: the buyer's login name, nickname and sex, the size
 * bought, the price paid and when. All six values are strings stored as given.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;

/**
 * 奢侈品商品销售记录
 */
public class LuxuryGoodsSaleRecordInfo implements Serializable {
    /**
     * 登录名
     */
    private String loginName;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 性别
     */
    private String sex;
    /**
     * 尺码
     */
    private String sizeName;
    /**
     * 价格
     */
    private String goodsPrice;
    /**
     * 时间
     */
    private String addTime;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * goodsPrice is the price on this record and is not linked to any LuxuryGoodsInfo price, so it
     * stays as set even if the item's price changes.
     */
    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getAddTime() {
        return addTime;
    }

    /**
     * addTime is text with no parsing, so its format is whatever the caller supplies.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
