/*
 * Holds one entry of a footprint list as plain String properties: three image references, an add
 * time, the merchant's ID, name and logo, a nickname, and a story's ID and content. Every getter
 * returns its field exactly as it was set, with no defaults, checks or conversion, so any field
 * left unset reads as null.
 */
package com.zenvirix.huachat.module.contact.model;

/**
 * @description 足迹列表对象
 */
public class FootprintListWithShopInfo {
    /**
     * Both image fields, like the thumbnail declared further down, are stored exactly as passed
     * in, and the class never derives one image from another.
     */
    private String sourceImg;
    private String bigImg;

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * The time is kept as a String, so its format is whatever the caller supplies, and nothing
     * here parses or compares it.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getNearbyMerchantID() {
        return nearbyMerchantID;
    }

    public void setNearbyMerchantID(String nearbyMerchantID) {
        this.nearbyMerchantID = nearbyMerchantID;
    }

    public String getNearbyMerchantName() {
        return nearbyMerchantName;
    }

    public void setNearbyMerchantName(String nearbyMerchantName) {
        this.nearbyMerchantName = nearbyMerchantName;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    private String thumbImg;
    private String addTime;
    private String nearbyMerchantID;
    private String nearbyMerchantName;
    private String merchantLogo;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String nickName;

    public String getStoryContent() {
        return storyContent;
    }

    public void setStoryContent(String storyContent) {
        this.storyContent = storyContent;
    }

    private String storyContent;

    public String getStoryID() {
        return storyID;
    }

    public void setStoryID(String storyID) {
        this.storyID = storyID;
    }

    private String storyID;
}
