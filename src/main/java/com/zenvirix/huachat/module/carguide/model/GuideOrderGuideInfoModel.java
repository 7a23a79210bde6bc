package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;

/**
 * 导游订单导游信息模型
 */
public class GuideOrderGuideInfoModel {
    /**
     * 预约信息Id
     */
    private String scheduledId;
    /**
     * 预约信息状态
     */
    private String scheduledState;
    /**
     * 预约时间
     */
    private String scheduledTime;
    /**
     * 预约价格
     */
    private String scheduledPrice;
    /**
     * 添加时间
     */
    private String addTime;
    /**
     * 导游用户Id
     */
    private String guideUserId;
    /**
     * 导游用户昵称
     */
    private String guideUserName;
    /**
     * 导游电话
     */
    private String guideLoginName;
    /**
     * 导游用户性别
     */
    private String guideUserSex;

    /**
     * The guide's phone, stored apart from guideLoginName and never filled from it here.
     */
    private String guideUserTel;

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
     * 获取格式化后的预约时间
     *
     * @return String
     */
    public String getFormatScheduledTime() {
        // scheduledTime is in seconds, so 60 becomes 60000, one minute past the epoch. The 0 is
        // the fallback handed to getLong. No year is printed, so sort on the raw value.
        long time = TurnsUtils.getLong(scheduledTime, 0) * 1000;
        Date date = new Date(time);
        return HHSoftDateUtils.convertDateToString(date, "MM-dd HH:mm");
    }

    /**
     * 获取预约时间(时间戳)
     *
     * @return String
     */
    public String getScheduledTime() {
        // Returns the raw seconds string. Use getFormatScheduledTime for display.
        return scheduledTime;
    }

    /**
     * 设置预约时间
     *
     * @param scheduledTime time
     */
    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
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
     * 获取导游用户Id
     *
     * @return String
     */
    public String getGuideUserId() {
        // These fields describe the booked guide, not the user who placed the order.
        return guideUserId;
    }

    /**
     * 设置导游用户Id
     *
     * @param guideUserId id
     */
    public void setGuideUserId(String guideUserId) {
        this.guideUserId = guideUserId;
    }

    /**
     * 获取导游用户昵称
     *
     * @return String
     */
    public String getGuideUserName() {
        return guideUserName;
    }

    /**
     * 设置导游用户昵称
     *
     * @param guideUserName name
     */
    public void setGuideUserName(String guideUserName) {
        this.guideUserName = guideUserName;
    }

    /**
     * 获取导游电话
     *
     * @return String
     */
    public String getGuideLoginName() {
        return guideLoginName;
    }

    /**
     * 设置导游电话
     *
     * @param guideLoginName name
     */
    public void setGuideLoginName(String guideLoginName) {
        this.guideLoginName = guideLoginName;
    }

    /**
     * 获取导游用户性别
     *
     * @return String
     */
    public String getGuideUserSex() {
        return guideUserSex;
    }

    /**
     * 设置导游用户性别
     *
     * @param guideUserSex sex
     */
    public void setGuideUserSex(String guideUserSex) {
        this.guideUserSex = guideUserSex;
    }

    /**
     * Returns the separate tel field, not guideLoginName.
     */
    public String getGuideUserTel() {
        return guideUserTel;
    }

    public void setGuideUserTel(String guideUserTel) {
        this.guideUserTel = guideUserTel;
    }
}
