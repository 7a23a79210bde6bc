package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;

/**
 * 导游订单包车订单信息
 */
public class GuideManagerOrderCharteredCarInfoModel {
    /**
     * 预约信息Id
     */
    private String scheduledId;
    /**
     * 预约信息状态
     */
    private String scheduledState;
    /**
     * 乘车时间
     */
    private String boardingTime;
    /**
     * 乘车地点
     */
    private String boardingLocation;
    /**
     * Boarding coordinates stay strings here. Anything that turns them into numbers must handle
     * null or empty values itself.
     */
    private String boardingLng;
    private String boardingLat;
    /**
     * 包车天数
     */
    private String charterDays;
    /**
     * 乘车人数
     */
    private String peersNum;
    /**
     * 预约价格
     */
    private String scheduledPrice;
    /**
     * 添加时间
     */
    private String addTime;
    /**
     * 下单人Id
     */
    private String scheduledUserId;
    /**
     * 下单人昵称
     */
    private String scheduledUserName;
    /**
     * 下单人电话
     */
    private String scheduledLoginName;
    /**
     * 下单人性别
     */
    private String scheduledUserSex;
    /**
     * 下单联系人姓名
     */
    private String contactUserName;
    /**
     * 下单联系人联系电话
     */
    private String contactUserTel;
    /**
     * 下单联系人邮箱
     */
    private String contactUserEmail;

    /**
     * 获取预约信息Id
     *
     * @return String
     */
    public String getScheduledId() {
        return scheduledId;
    }

    /**
     * 设置预约信息Id
     *
     * @param scheduledId id
     */
    public void setScheduledId(String scheduledId) {
        this.scheduledId = scheduledId;
    }

    /**
     * 设置预约价格
     *
     * @param scheduledPrice price
     */
    public void setScheduledPrice(String scheduledPrice) {
        // The price is stored and returned as given. Unlike the car apply model, no decimals are
        // trimmed for display here.
        this.scheduledPrice = scheduledPrice;
    }

    /**
     * 获取预约价格
     *
     * @return String
     */
    public String getScheduledPrice() {
        return scheduledPrice;
    }

    /**
     * 设置预约状态
     *
     * @param scheduledState state
     */
    public void setScheduledState(String scheduledState) {
        this.scheduledState = scheduledState;
    }

    /**
     * 获取预约状态
     *
     * @return String
     */
    public String getScheduledState() {
        return scheduledState;
    }

    /**
     * 获取格式化后的乘车时间
     *
     * @return String
     */
    public String getFormatBoardingTime() {
        // boardingTime is in seconds, so 3600 becomes 3600000, one hour past the epoch. The
        // pattern has no year, so bookings a year apart print alike; compare or sort on the raw
        // value instead.
        long time = TurnsUtils.getLong(boardingTime, 0) * 1000;
        Date date = new Date(time);
        return HHSoftDateUtils.convertDateToString(date, "MM-dd HH:mm");
    }

    /**
     * 获取乘车时间(时间戳)
     *
     * @return String
     */
    public String getBoardingTime() {
        // Returns the raw seconds string, not display text. Use getFormatBoardingTime for what is
        // shown to the user.
        return boardingTime;
    }

    /**
     * 设置乘车时间
     *
     * @param boardingTime time
     */
    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    /**
     * 获取包车地点
     *
     * @return String
     */
    public String getBoardingLocation() {
        return boardingLocation;
    }

    /**
     * 设置包车地点
     *
     * @param boardingLocation location
     */
    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }

    /**
     * 获取包车天数
     *
     * @return String
     */
    public String getCharterDays() {
        return charterDays;
    }

    /**
     * 设置包车天数
     *
     * @param charterDays days
     */
    public void setCharterDays(String charterDays) {
        this.charterDays = charterDays;
    }

    /**
     * 获取乘车人数
     *
     * @return String
     */
    public String getPeersNum() {
        return peersNum;
    }

    /**
     * 设置乘车人数
     *
     * @param peersNum num
     */
    public void setPeersNum(String peersNum) {
        this.peersNum = peersNum;
    }

    /**
     * 获取添加时间
     *
     * @return String
     */
    public String getAddTime() {
        // addTime has no format getter in this class and is returned exactly as it was set.
        return addTime;
    }

    /**
     * 设置添加时间
     *
     * @param addTime time
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * 获取下单人Id
     *
     * @return String
     */
    public String getScheduledUserId() {
        return scheduledUserId;
    }

    /**
     * 设置下单人Id
     *
     * @param scheduledUserId id
     */
    public void setScheduledUserId(String scheduledUserId) {
        this.scheduledUserId = scheduledUserId;
    }

    /**
     * 获取下单人昵称
     *
     * @return String
     */
    public String getScheduledUserName() {
        return scheduledUserName;
    }

    /**
     * 设置下单人昵称
     *
     * @param scheduledUserName name
     */
    public void setScheduledUserName(String scheduledUserName) {
        this.scheduledUserName = scheduledUserName;
    }

    /**
     * 获取下单人电话
     *
     * @return String
     */
    public String getScheduledLoginName() {
        return scheduledLoginName;
    }

    /**
     * 设置下单人电话
     *
     * @param scheduledLoginName name
     */
    public void setScheduledLoginName(String scheduledLoginName) {
        this.scheduledLoginName = scheduledLoginName;
    }

    /**
     * 获取下单人性别
     *
     * @return String
     */
    public String getScheduledUserSex() {
        return scheduledUserSex;
    }

    /**
     * 设置下单人性别
     *
     * @param scheduledUserSex sex
     */
    public void setScheduledUserSex(String scheduledUserSex) {
        this.scheduledUserSex = scheduledUserSex;
    }

    /**
     * 获取下单联系人姓名
     *
     * @return String
     */
    public String getContactUserName() {
        // The contact fields describe the person named on the booking. They are kept apart from
        // the ordering account fields above and are never filled from them here.
        return contactUserName;
    }

    /**
     * 设置下单联系人姓名
     *
     * @param contactUserName name
     */
    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    /**
     * 获取下单联系人联系电话
     *
     * @return String
     */
    public String getContactUserTel() {
        return contactUserTel;
    }

    /**
     * 设置下单联系人联系电话
     *
     * @param contactUserTel tel
     */
    public void setContactUserTel(String contactUserTel) {
        this.contactUserTel = contactUserTel;
    }

    /**
     * 获取下单联系人邮箱
     *
     * @return String
     */
    public String getContactUserEmail() {
        return contactUserEmail;
    }

    /**
     * 设置下单联系人邮箱
     *
     * @param contactUserEmail email
     */
    public void setContactUserEmail(String contactUserEmail) {
        this.contactUserEmail = contactUserEmail;
    }

    /**
     * 获取乘车地点经度
     * @return String
     */
    public String getBoardingLng() {
        // Longitude and latitude are independent strings, and setting one leaves the other
        // untouched.
        return boardingLng;
    }

    /**
     * 设置乘车地点经度
     * @param boardingLng lng
     */
    public void setBoardingLng(String boardingLng) {
        this.boardingLng = boardingLng;
    }

    /**
     * 获取乘车地点纬度
     * @return String
     */
    public String getBoardingLat() {
        return boardingLat;
    }

    /**
     * 设置乘车地点纬度
     * @param boardingLat lat
     */
    public void setBoardingLat(String boardingLat) {
        this.boardingLat = boardingLat;
    }
}
