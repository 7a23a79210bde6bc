/*
 * Holds referral summary data: first-level user count, first- and second-level commission, total
 * commission, an invite code and a list of first-level users. isEmpty decides emptiness from the
 * total commission alone.
 */
package com.zenvirix.huachat.module.user.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * @Intro 基本信息
 */

public class MyExtendMainInfo {
    // 一级用户人数
    private String firstCount;
    // 一级分佣
    private String firstProfit;
    // 邀请码
    private String inviteCode;
    // 二级分佣
    private String secondProfit;
    // 总佣金
    private String totalProfit;

    public String getSecondProfit() {
        return secondProfit;
    }

    public void setSecondProfit(String secondProfit) {
        this.secondProfit = secondProfit;
    }

    public String getFirstProfit() {
        return firstProfit;
    }

    public void setFirstProfit(String firstProfit) {
        this.firstProfit = firstProfit;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getFirstCount() {
        return firstCount;
    }

    public void setFirstCount(String firstCount) {
        this.firstCount = firstCount;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public ArrayList<MyExtendFirstListInfo> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<MyExtendFirstListInfo> userList) {
        this.userList = userList;
    }

    /**
     * Declared after its accessors; it is null until set, and isEmpty does not look at it.
     */
    private ArrayList<MyExtendFirstListInfo> userList;

    /**
     * True when totalProfit is null or "", per TextUtils.isEmpty; a filled userList or invite code
     * does not change that. For example, totalProfit "0" gives false and totalProfit null gives
     * true.
     */
    public boolean isEmpty() {
        if (TextUtils.isEmpty(totalProfit)) {
            return true;
        }
        return false;
    }
}
