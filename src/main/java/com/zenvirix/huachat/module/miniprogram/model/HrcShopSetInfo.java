/*
 * Holds one shop's settings: its name, purchase notes, return policy and a list of advertisement
 * images, each read and written through its own getter and setter with no checks.
 */
package com.zenvirix.huachat.module.miniprogram.model;

import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

public class HrcShopSetInfo {


    private String shopName  ;// 店铺名
    private String purchaseNotes  ;//购买须知
    private String returnPolicy  ;//退货政策
    /**
     * Any of these fields stays null until its setter is called.
     */
    private List<GalleryInfo> adverGallery  ;//广告图区


    public List<GalleryInfo> getAdverGallery() {
        return adverGallery;
    }

    /**
     * The list is kept as given, so later changes the caller makes to it show through
     * getAdverGallery.
     */
    public void setAdverGallery(List<GalleryInfo> adverGallery) {
        this.adverGallery = adverGallery;
    }

    public String getPurchaseNotes() {
        return purchaseNotes;
    }

    public void setPurchaseNotes(String purchaseNotes) {
        this.purchaseNotes = purchaseNotes;
    }

    public String getReturnPolicy() {
        return returnPolicy;
    }

    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }


    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
