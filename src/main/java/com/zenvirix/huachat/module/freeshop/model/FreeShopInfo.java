/*
 * Holds a shop as plain fields and serves as a filter choice: filterName gives shopName and
 * filterID gives shopId, so filter code sees exactly those two fields.
 */
package com.zenvirix.huachat.module.freeshop.model;

import com.zenvirix.huachat.model.BrandInfo;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.List;

/**
 * A duty-free shop: its id and name, its brands, the team number of a cash-back record and
 * whether it is checked in a list.
 */
public class FreeShopInfo implements FilterCondition {
    private String shopId;
    private String shopName;
    /**
     * The team number is text; nothing here parses it.
     */
    private String teamNumber;
    /**
     * The brand list is stored and returned as the same object, null until set.
     */
    private List<BrandInfo> brandInfos;
    /**
     * Starts false; only setChecked changes it, so a new shop is unchecked.
     */
    private boolean checked;

    @Override
    public String filterName() {
        return shopName;
    }

    @Override
    public String filterID() {
        return shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTeamNumber() {
        return teamNumber;
    }

    public void setTeamNumber(String teamNumber) {
        this.teamNumber = teamNumber;
    }

    public List<BrandInfo> getBrandInfos() {
        return brandInfos;
    }

    public void setBrandInfos(List<BrandInfo> brandInfos) {
        this.brandInfos = brandInfos;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
