/*
 * Holds the size chart as set: the two getters return the same list objects the setters got, so a
 * change to either list shows through, and all three fields are null until set.
 */
package com.zenvirix.huachat.module.ddm.model;

import com.zenvirix.huachat.model.AttributeInfo;
import com.zenvirix.huachat.model.SizeInfo;
import java.util.List;

/**
 * The size chart of a goods class: its picture, the attributes and the sizes.
 */
public class DdmShopSizeAttrInfo {
    private List<AttributeInfo> attributeInfos;
    /**
     * The picture is kept as a string; nothing here loads or checks it.
     */
    private String goodsSizeImg;
    private List<SizeInfo> sizeInfos;

    public List<AttributeInfo> getAttributeInfos() {
        return attributeInfos;
    }

    public void setAttributeInfos(List<AttributeInfo> attributeInfos) {
        this.attributeInfos = attributeInfos;
    }

    public String getGoodsSizeImg() {
        return goodsSizeImg;
    }

    public void setGoodsSizeImg(String goodsSizeImg) {
        this.goodsSizeImg = goodsSizeImg;
    }

    public List<SizeInfo> getSizeInfos() {
        return sizeInfos;
    }

    public void setSizeInfos(List<SizeInfo> sizeInfos) {
        this.sizeInfos = sizeInfos;
    }
}
