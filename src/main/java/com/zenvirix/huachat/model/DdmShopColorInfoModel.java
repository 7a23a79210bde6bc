/*
 * Represents one goods colour in a pick list. As a FilterCondition it exposes colorName for
 * display and colorId as the key, and it carries a picked flag that starts false.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.proxy.FilterCondition;

import java.io.Serializable;

/**
 * A goods colour with its picture; checked marks the one picked. As a list entry its id is
 * colorId and its name colorName.
 */
public class DdmShopColorInfoModel implements Serializable, FilterCondition {

    private String colorId;
    private String colorName;
    private String imgUrl;
    /**
     * isChecked belongs to each instance, so setChecked on one colour never clears the others, and
     * the caller must keep single selection.
     */
    private boolean isChecked = false;

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String filterName() {
        return colorName;
    }

    @Override
    public String filterID() {
        return colorId;
    }
}
