/*
 * Holds one merchant shop's profile as plain strings: the merchant ID, brand names in English and
 * Korean, a thumbnail image, social contact handles, and the owner's user ID, true name and login
 * name. It has no logic of its own: every field starts null, and each getter returns whatever its
 * setter last stored, with no checks.
 */
package com.zenvirix.huachat.module.ddm.model;

/**
 * The brand and contact fields match those in DdmShopEditReq. That class has no thumbnail or name
 * fields and adds galleryJson, source and iamgePath, so data moving from this profile into an edit
 * request is copied field by field through the setters.
 */
public class DdmShopInfo {
    private String ddmMerchantID;
    private String brandEnglish;
    private String brandKorean;
    private String thumbImg;
    private String weChat;
    private String instagram;
    private String userID;
    private String line;
    private String kaKaoTalk;
    private String kaKaoStory;
    private String trueName;
    private String loginName;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getKaKaoStory() {
        return kaKaoStory;
    }

    public void setKaKaoStory(String kaKaoStory) {
        this.kaKaoStory = kaKaoStory;
    }

    public String getKaKaoTalk() {
        return kaKaoTalk;
    }

    public void setKaKaoTalk(String kaKaoTalk) {
        this.kaKaoTalk = kaKaoTalk;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBrandKorean() {
        return brandKorean;
    }

    public void setBrandKorean(String brandKorean) {
        this.brandKorean = brandKorean;
    }

    public String getBrandEnglish() {
        return brandEnglish;
    }

    public void setBrandEnglish(String brandEnglish) {
        this.brandEnglish = brandEnglish;
    }

    public String getDdmMerchantID() {
        return ddmMerchantID;
    }

    public void setDdmMerchantID(String ddmMerchantID) {
        this.ddmMerchantID = ddmMerchantID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
