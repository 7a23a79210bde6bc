/*
 * Holds the remark's fields as plain strings set and read one by one; nothing here checks, trims
 * or links them, and each is null until set.
 */
package com.zenvirix.huachat.module.contact.model;

/**
 * The remark a user keeps on a friend: name, phone, company, description and card image.
 */
public class UserRemarkInfo {
    /**
     * Three image strings are kept side by side, big, source and thumb; each is set on its own and
     * none is derived from another here.
     */
    private String bigImg;
    private String company;
    private String otherDescribe;
    private String remarks;
    private String sourceImg;
    private String thumbImg;
    /**
     * The phone number is a string, so leading zeros and a plus sign survive.
     */
    private String userTel;

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOtherDescribe() {
        return otherDescribe;
    }

    public void setOtherDescribe(String otherDescribe) {
        this.otherDescribe = otherDescribe;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
