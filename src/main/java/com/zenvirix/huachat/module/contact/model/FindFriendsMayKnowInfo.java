/*
 * Holds one suggested user as plain strings, filled through setters and read through getters, with
 * no parsing or checks; every field is null until its setter runs.
 */
package com.zenvirix.huachat.module.contact.model;

/**
 * A user you may know, with the count of friends you share.
 */
public class FindFriendsMayKnowInfo {
    /**
     * The shared-friend count stays text as received, so parse it before comparing or adding: as
     * strings "10" sorts before "9".
     */
    private String commonUserCount;
    /**
     * A follow flag held as a string rather than a boolean; the values it takes are not fixed by
     * this class.
     */
    private String isFollow;
    private String loginName;
    private String nickName;
    private String sex;
    private String signature;
    private String userID;
    private String isCertificate;

    public String getCommonUserCount() {
        return commonUserCount;
    }

    public void setCommonUserCount(String commonUserCount) {
        this.commonUserCount = commonUserCount;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }
}
