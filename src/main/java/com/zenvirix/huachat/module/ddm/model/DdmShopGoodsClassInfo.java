/*
 * Holds one class as strings: its id, name, layer and parent id, each null until set and none
 * checked here.
 */
package com.zenvirix.huachat.module.ddm.model;

/**
 * A goods class of the shop, at its layer of the class tree.
 */
public class DdmShopGoodsClassInfo {
    private String goodsClassId;
    private String goodsClassName;
    /**
     * The layer is text, not a number; as strings "10" sorts before "2", so parse it before
     * ordering by layer.
     */
    private String layerId;
    private String goodsClassParentId;

    public String getGoodsClassId() {
        return goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public String getGoodsClassName() {
        return goodsClassName;
    }

    public void setGoodsClassName(String goodsClassName) {
        this.goodsClassName = goodsClassName;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public void setGoodsClassParentId(String goodsClassParentId) {
        this.goodsClassParentId = goodsClassParentId;
    }
}
