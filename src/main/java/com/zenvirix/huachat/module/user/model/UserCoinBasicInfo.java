/*
 * Holds three coin-account totals as Strings, totalExp, totalInc and userFees, read through
 * getters and setters declared above the fields. Nothing here derives one of them from the others.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * @Intro 金币系统-基本信息
 */

public class UserCoinBasicInfo {
    public String getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(String totalExp) {
        this.totalExp = totalExp;
    }

    public String getTotalInc() {
        return totalInc;
    }

    public void setTotalInc(String totalInc) {
        this.totalInc = totalInc;
    }

    public String getUserFees() {
        return userFees;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }


    private String totalExp;

    private String totalInc;

    private String userFees;

}
