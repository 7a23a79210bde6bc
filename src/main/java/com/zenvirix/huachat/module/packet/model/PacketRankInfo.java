/*
 * Holds one row of the red packet rank as strings, set and read through accessors. Counts and
 * amounts stay as text, so formatting or adding them up is left to the reader.
 */
package com.zenvirix.huachat.module.packet.model;

/**
 * One user on the red packet rank: who, how many packets and the total amount received.
 */
public class PacketRankInfo {
    /**
     * userID can be set but has no getter in this class.
     */
    private String userID;
    private String nickName;
    private String sex;
    private String loginName;
    /**
     * totalCount and totalReceiveAmount are text. Sorting by them needs a numeric parse first,
     * because string order puts "10" before "9".
     */
    private String totalCount;
    private String totalReceiveAmount;

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalReceiveAmount() {
        return totalReceiveAmount;
    }

    public void setTotalReceiveAmount(String totalReceiveAmount) {
        this.totalReceiveAmount = totalReceiveAmount;
    }
}
