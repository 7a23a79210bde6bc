/*
 * Holds one nearby user as plain string fields, written through setters and read back through
 * getters. No field is checked or converted here, so flags and numbers keep whatever text they
 * were given, and every field is null until it is set.
 */
package com.zenvirix.huachat.module.near.model;

/**
 * A user near the location, with what he has (moments, goods, a shop).
 */
public class NearUserInfo {
    /**
     * Age and distance are kept as text, so any unit or format arrives with the value itself.
     */
    private String age;
    private String distance;
    private String gradeID;
    /**
     * The isXxx fields hold a flag as a string rather than a boolean. Turning that text into true
     * or false is left to the caller.
     */
    private String isCertificate;
    private String isHaveGoods;
    private String isHaveMerchant;
    private String isHaveMoment;
    private String loginName;
    private String nickName;
    private String remarks;
    private String sex;
    private String signature;
    private String userID;
    /**
     * code has a setter but no getter in this class, so it is written here but cannot be read back
     * through it.
     */
    private String code;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getIsHaveGoods() {
        return isHaveGoods;
    }

    public void setIsHaveGoods(String isHaveGoods) {
        this.isHaveGoods = isHaveGoods;
    }

    public String getIsHaveMerchant() {
        return isHaveMerchant;
    }

    public void setIsHaveMerchant(String isHaveMerchant) {
        this.isHaveMerchant = isHaveMerchant;
    }

    public String getIsHaveMoment() {
        return isHaveMoment;
    }

    public void setIsHaveMoment(String isHaveMoment) {
        this.isHaveMoment = isHaveMoment;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
