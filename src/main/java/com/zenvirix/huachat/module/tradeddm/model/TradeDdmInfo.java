/*
 * Holds one user's profile fields together with a list of TradeDdmMomentsInfo entries, exposed
 * only through plain getters and setters. Each string field starts at "0" or "" instead of null,
 * so a getter returns a non-null default until a setter replaces it.
 */
package com.zenvirix.huachat.module.tradeddm.model;

import java.util.List;

/**
 * 等多猫 的整体结构，就是一个人的一条或多条朋友圈
 */
public class TradeDdmInfo {
    private String userId = "0";
    private String loginName = "";
    private String nickName = "";
    private String sex = "0";
    private String gradeId = "0";
    private String isFollow = "";
    private String publishTime = "";


    /**
     * Has no default, so getMomentsList returns null until setMomentsList is called; callers must
     * check for null before iterating.
     */
    private List<TradeDdmMomentsInfo> momentsList;

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<TradeDdmMomentsInfo> getMomentsList() {
        return momentsList;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setMomentsList(List<TradeDdmMomentsInfo> momentsList) {
        this.momentsList = momentsList;
    }
}
