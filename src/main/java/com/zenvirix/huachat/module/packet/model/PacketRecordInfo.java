/*
 * Holds a user's red packet record summary: total amount and count, best-luck count, the user's
 * names and sex, and the list of PacketRecordDetailInfo entries, with all numbers kept as Strings.
 * Like its entries it is Serializable, so the whole record can pass through an Intent or Bundle as
 * long as the list object set here is serializable too.
 */
package com.zenvirix.huachat.module.packet.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PacketRecordInfo implements Serializable {

    /**
     * 总的红包金额
     **/
    private String totalRedPacketsAmount;
    /**
     * 总的红包个数
     **/
    private String totalPackageSize;
    /**
     * 红包记录
     **/
    private List<PacketRecordDetailInfo> redPacketsList;
    /**
     * 昵称
     **/
    private String nickName;
    /**
     * 用户登陆名称
     **/
    private String loginName;
    /**
     * 性别
     **/
    private String sex;
    /**
     * 手气最佳的次数
     **/
    private String bestLuckCount;

    /**
     * Returns the held list itself, not a copy, and it is null until set.
     */
    public List<PacketRecordDetailInfo> getRedPacketsList() {
        return redPacketsList;
    }

    public void setRedPacketsList(
            List<PacketRecordDetailInfo> redPacketsList) {
        this.redPacketsList = redPacketsList;
    }

    public String getTotalPackageSize() {
        return totalPackageSize;
    }

    public void setTotalPackageSize(String totalPackageSize) {
        this.totalPackageSize = totalPackageSize;
    }

    public String getTotalRedPacketsAmount() {
        return totalRedPacketsAmount;
    }

    public void setTotalRedPacketsAmount(String totalRedPacketsAmount) {
        this.totalRedPacketsAmount = totalRedPacketsAmount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getBestLuckCount() {
        return bestLuckCount;
    }

    public void setBestLuckCount(String bestLuckCount) {
        this.bestLuckCount = bestLuckCount;
    }

    /**
     * A record counts as empty when loginName is null or empty, whatever the totals or list hold.
     * For example, a total amount of "10" with no login name still reports empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(loginName);
    }
}
