package com.zenvirix.huachat.module.moment.model;

import java.io.Serializable;

/**
 * 提醒谁看的人员信息. Lists of it travel between the publish pages and the remind chooser as a
 * Serializable extra named "list"; num is the count of coupons given to this user.
 */
public class MomentsRemindInfo implements Serializable {
    private String userID;
    private String userName;
    private String loginName;
    private String sex;
    private int num;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
