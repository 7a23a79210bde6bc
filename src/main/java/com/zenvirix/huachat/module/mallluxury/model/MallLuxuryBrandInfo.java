package com.zenvirix.huachat.module.mallluxury.model;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌专场
 */
public class MallLuxuryBrandInfo implements Serializable {
    /**
     * 专场id
     */
    private String themeID;
    /**
     * 专场名称
     */
    private String themeName;
    /**
     * 简介
     */
    private String themeIntro;
    /**
     * 图片
     */
    private String themeImg;
    /**
     * 剩余时间（秒）
     */
    private String surplusTime;
    /**
     * 商品
     */
    private List<MallLuxuryBrandGoodsInfo> brandGoodsList;
    /**
     * SystemClock.elapsedRealtime() when this object was built; the countdown ends surplusTime
     * seconds after it.
     */
    private final long currentElapsedRealTime = SystemClock.elapsedRealtime();

    public String getThemeID() {
        return themeID;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeIntro() {
        return themeIntro;
    }

    public void setThemeIntro(String themeIntro) {
        this.themeIntro = themeIntro;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public List<MallLuxuryBrandGoodsInfo> getBrandGoodsList() {
        return brandGoodsList;
    }

    public void setBrandGoodsList(List<MallLuxuryBrandGoodsInfo> brandGoodsList) {
        this.brandGoodsList = brandGoodsList;
    }

    public long getCurrentElapsedRealTime() {
        return currentElapsedRealTime;
    }
}
