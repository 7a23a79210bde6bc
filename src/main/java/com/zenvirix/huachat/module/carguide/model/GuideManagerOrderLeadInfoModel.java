package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;

/**
 * 导游订单领队订单信息
 */
public class GuideManagerOrderLeadInfoModel {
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
        // This model carries no boarding place or coordinates, only a scheduled time, a price and
        // the people involved.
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
        // The state is stored as given, and no value is checked or mapped here.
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
     * 获取格式化后的预约时间
     *
     * @return String
     */
    public String getFormatScheduledTime() {
        // scheduledTime is in seconds, so 7200 becomes 7200000 milliseconds. The 0 is the fallback
        // handed to getLong. The printed text has no year, so order by the raw value.
        long time = TurnsUtils.getLong(scheduledTime, 0) * 1000;
        Date date = new Date(time);
        return HHSoftDateUtils.convertDateToString(date, "MM-dd HH:mm");
    }

    /**
     * 获取添加时间
     *
     * @return String
     */
    public String getAddTime() {
        // addTime is returned exactly as set. No format getter exists for it in this class.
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
        // Contact details are separate from the ordering user's own fields, and each pair is set
        // on its own.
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
}
