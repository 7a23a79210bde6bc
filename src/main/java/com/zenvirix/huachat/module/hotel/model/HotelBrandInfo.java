/*
 * Describes one brand as a filter option. Besides id, name and type it can hold child brands of
 * the same class, which forms a tree. It answers the filter contract by reporting brandId as the
 * filter ID, brandName as the filter name and its own flag as the selection state.
 */
package com.zenvirix.huachat.module.hotel.model;

import com.zenvirix.huachat.proxy.FilterCheckCondition;

import java.util.List;

/**
 * 酒店详情品牌数据
 */

public class HotelBrandInfo implements FilterCheckCondition {
    private String brandId;
    private String brandName;
    private String brandType;
    private boolean isSelected;

    /**
     * Children nest with no depth limit, and the list is null until set. Setting a parent's flag
     * here does not change any child's flag.
     */
    private List<HotelBrandInfo> brandChildList;

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public List<HotelBrandInfo> getBrandChildList() {
        return brandChildList;
    }

    public void setBrandChildList(List<HotelBrandInfo> brandChildList) {
        this.brandChildList = brandChildList;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String filterID() {
        return brandId;
    }

    @Override
    public String filterName() {
        return brandName;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The only way to change what isSelected reports, and the flag starts false.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
