/*
 * Describes one hotel facility with Chinese and English names, a description and an icon string,
 * and exposes it as a filter option. filterName reports the Chinese name and isSelected the local
 * flag.
 */
package com.zenvirix.huachat.module.hotel.model;

import com.zenvirix.huachat.proxy.FilterCheckCondition;

/**
 * 酒店详情 酒店设施 数据
 */

public class HotelFacInfo implements FilterCheckCondition {
    private String facNameChn;
    private String facNameEng;
    private String facDesc;
    /**
     * Kept as an opaque string, which this class neither loads nor checks.
     */
    private String facIcon;
    private boolean isSelected;

    public String getFacNameChn() {
        return facNameChn;
    }

    public void setFacNameChn(String facNameChn) {
        this.facNameChn = facNameChn;
    }

    public String getFacNameEng() {
        return facNameEng;
    }

    public void setFacNameEng(String facNameEng) {
        this.facNameEng = facNameEng;
    }

    public String getFacDesc() {
        return facDesc;
    }

    public void setFacDesc(String facDesc) {
        this.facDesc = facDesc;
    }

    public String getFacIcon() {
        return facIcon;
    }

    public void setFacIcon(String facIcon) {
        this.facIcon = facIcon;
    }


    @Override
    public String filterID() {
        return null;
    }

    /**
     * Only facNameChn is reported. facNameEng and facDesc play no part in the filter contract.
     */
    @Override
    public String filterName() {
        return facNameChn;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Starts false and changes only through this setter.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
