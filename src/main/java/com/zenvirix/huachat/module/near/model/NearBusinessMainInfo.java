/*
 * Holds a list of shop records and a list of category records; both start null and are only set
 * and read through plain accessors, with no copying or null checks.
 */
package com.zenvirix.huachat.module.near.model;

import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.mallshop.model.MallShopInfo;

import java.util.List;

public class NearBusinessMainInfo {

    private List<MallShopInfo> nearbyMerchantList;
    private List<ClazzInfo> nearbyMerchantClassList;

    public List<MallShopInfo> getNearbyMerchantList() {
        return nearbyMerchantList;
    }

    public void setNearbyMerchantList(List<MallShopInfo> nearbyMerchantList) {
        this.nearbyMerchantList = nearbyMerchantList;
    }

    public List<ClazzInfo> getNearbyMerchantClassList() {
        return nearbyMerchantClassList;
    }

    public void setNearbyMerchantClassList(List<ClazzInfo> nearbyMerchantClassList) {
        this.nearbyMerchantClassList = nearbyMerchantClassList;
    }
}
