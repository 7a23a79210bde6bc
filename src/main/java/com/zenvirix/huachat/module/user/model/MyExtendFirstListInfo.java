/*
 * Holds one row of the first-level invite list: the invited user's identity and two counts. The
 * counts are strings, so any arithmetic or comparison first needs a parse, and Integer.parseInt
 * throws on a null or non-numeric value.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * A user the current user invited (first level), with how many that user invited in turn.
 */
public class MyExtendFirstListInfo {
    // user ID
    private String userID;
    // login name
    private String loginName;
    // nick name
    private String nickName;
    // sex
    private String sex;
    // first level count
    private String firstCount;
    // number of users this user invited
    private String childCount;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getFirstCount() {
        return firstCount;
    }

    public void setFirstCount(String firstCount) {
        this.firstCount = firstCount;
    }

    public String getChildCount() {
        return childCount;
    }

    /**
     * Stored exactly as given, with no default of "0" filled in, so the getter returns null when
     * nothing was set.
     */
    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }
}
