/*
 * Holds one user's fields as plain strings through getters and setters, with no parsing or checks;
 * FindCityCommonFriendsInfo extends it without adding anything, so a field added here reaches city
 * results too.
 */
package com.zenvirix.huachat.module.contact.model;

/**
 * A friend two users have in common.
 */
public class UserCommFriendInfo {
    /**
     * Age is text, not a number; parse it before comparing.
     */
    private String age;
    /**
     * The distance stays the string received; no unit is applied here.
     */
    private String distance;
    private String gradeID;
    /**
     * A time kept as a string; it is neither parsed nor formatted here.
     */
    private String lastTime;
    private String loginName;
    private String nickName;
    private String sex;
    private String signature;
    /**
     * A state held as a string rather than a boolean or enum; its values are not fixed here.
     */
    private String userCertificateState;
    private String userID;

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

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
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

    public String getUserCertificateState() {
        return userCertificateState;
    }

    public void setUserCertificateState(String userCertificateState) {
        this.userCertificateState = userCertificateState;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
