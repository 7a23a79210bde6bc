/*
 * Stores a chartered-car booking as string fields: the booking itself, the boarding time and place
 * with coordinates, day and passenger counts, price, and the driver's identity and contact
 * details. Every member is a plain accessor except getFormatBoardingTime, which reads boardingTime
 * as seconds since the epoch and renders it as MM-dd HH:mm. Nothing is parsed or checked on set,
 * so numeric fields stay as text and any conversion is left to the caller.
 */
package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;

/**
 * 导游订单包车订单信息
 */
public class GuideOrderCharteredCarInfoModel {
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
     * Coordinates are stored as text with no range check, so a caller building a map point must
     * parse both and handle null.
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
     * 司机用户Id
     */
    private String driverUserId;
    /**
     * 司机用户昵称
     */
    private String driverUserName;
    /**
     * 司机电话
     */
    private String driverLoginName;
    /**
     * 司机用户性别
     */
    private String driverUserSex;
    /**
     * Held apart from driverLoginName; neither field is ever copied into the other, so a screen
     * that needs a contact number must choose which one to read.
     */
    private String driverUserTel;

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
        // A boardingTime of "3600" becomes 3600000 milliseconds, one hour after the epoch.
        // TurnsUtils.getLong is called with 0 as its second argument.
        long time = TurnsUtils.getLong(boardingTime, 0) * 1000;
        Date date = new Date(time);
        // MM-dd HH:mm drops the year and uses a 24-hour clock, so bookings a year apart at the
        // same date and time display identically.
        return HHSoftDateUtils.convertDateToString(date, "MM-dd HH:mm");
    }

    /**
     * 获取乘车时间(时间戳)
     *
     * @return String
     */
    public String getBoardingTime() {
        // Returns the raw seconds text, not the display form; use getFormatBoardingTime when
        // showing it.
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
        // The day count stays as text with no parse or range check, so "0" or an empty string
        // passes straight through.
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
     * 获取司机用户Id
     *
     * @return String
     */
    public String getDriverUserId() {
        return driverUserId;
    }

    /**
     * 设置司机用户Id
     *
     * @param driverUserId id
     */
    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    /**
     * 获取司机用户昵称
     *
     * @return String
     */
    public String getDriverUserName() {
        return driverUserName;
    }

    /**
     * 设置司机用户昵称
     *
     * @param driverUserName name
     */
    public void setDriverUserName(String driverUserName) {
        this.driverUserName = driverUserName;
    }

    /**
     * 获取司机电话
     *
     * @return String
     */
    public String getDriverLoginName() {
        return driverLoginName;
    }

    /**
     * 设置司机电话
     *
     * @param driverLoginName name
     */
    public void setDriverLoginName(String driverLoginName) {
        this.driverLoginName = driverLoginName;
    }

    /**
     * 获取司机用户性别
     *
     * @return String
     */
    public String getDriverUserSex() {
        return driverUserSex;
    }

    /**
     * 设置司机用户性别
     *
     * @param driverUserSex sex
     */
    public void setDriverUserSex(String driverUserSex) {
        this.driverUserSex = driverUserSex;
    }

    /**
     * Returns null until setDriverUserTel has been called, since no constructor or initializer
     * sets this field.
     */
    public String getDriverUserTel() {
        return driverUserTel;
    }

    public void setDriverUserTel(String driverUserTel) {
        this.driverUserTel = driverUserTel;
    }

    /**
     * Returns the longitude text exactly as set, so a non-numeric value comes back unchanged.
     */
    public String getBoardingLng() {
        return boardingLng;
    }

    public void setBoardingLng(String boardingLng) {
        this.boardingLng = boardingLng;
    }

    /**
     * Returns the latitude text exactly as set, with no parsing, just like the longitude getter.
     */
    public String getBoardingLat() {
        return boardingLat;
    }

    public void setBoardingLat(String boardingLat) {
        this.boardingLat = boardingLat;
    }
}
