/*
 * Holds a goods name and description in one language, keyed by landID and landName;
 * MallTranslateInfo keeps a list of these, one per translated language.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;

/**
 * 商品某种语言的名称和描述
 */
public class MallLangGoodsInfo implements Serializable {
    /**
     * 语言id
     */
    private String landID;
    /**
     * 语言名称
     */
    private String landName;
    /**
     * 标题
     */
    private String goodsName;
    /**
     * 描述
     */
    private String goodsDesc;

    public String getLandID() {
        return landID;
    }

    public void setLandID(String landID) {
        this.landID = landID;
    }

    public String getLandName() {
        return landName;
    }

    public void setLandName(String landName) {
        this.landName = landName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Name and description are set separately, so one may be filled while the other stays null.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }
}
