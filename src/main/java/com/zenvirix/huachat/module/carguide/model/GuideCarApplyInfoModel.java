/*
 * Holds one car application record as plain string fields with getters and setters, plus a list of
 * note entries. Besides the raw accessors, four derived getters reformat stored values for
 * display. The two service times are read as second-based timestamps and shown as yyyy.MM.dd, and
 * the two prices lose their last three characters when they contain a dot. Nothing is validated on
 * set, so setters can run in any order, and each derived getter reads the current field value
 * every time it is called.
 */
package com.zenvirix.huachat.module.carguide.model;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;
import java.util.List;

/**
 * 司导车申请模型类
 */
public class GuideCarApplyInfoModel {

    private String driverType;
    private String licensePlate;
    private String vehicleTypeId;
    private String vehicleTypeName;
    /**
     * Timestamp kept as text in seconds: getFormatServiceStartTime multiplies it by 1000 before
     * building a Date, so a millisecond value stored here would give a date far in the future.
     */
    private String serviceStartTime;
    private String serviceEndTime;
    private String thumbImg;
    private String passengersNum;
    /**
     * Raw price text. getFormatAirportTransferPrice trims it for display, while
     * getAirportTransferPrice returns it unchanged.
     */
    private String airportTransferPrice;
    private String charterPrice;
    private String userId;
    private String failureReason;

    /**
     * Kept by reference: setNoteList stores the caller's list and getNoteList hands back that same
     * list, so later changes made through either side show up in both.
     */
    private List<GuideNoteInfoModel> noteList;

    /**
     * 获取车辆类型id
     *
     * @return String
     */
    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    /**
     * 设置车辆类型Id
     *
     * @param vehicleTypeId type
     */
    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    /**
     * 获取失败原因
     *
     * @return String
     */
    public String getFailureReason() {
        return failureReason;
    }

    /**
     * 设置失败原因
     *
     * @param failureReason reason
     */
    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    /**
     * 获取服务结束时间(时间戳)
     *
     * @return String
     */
    public String getServiceEndTime() {
        return serviceEndTime;
    }

    /**
     * 获取格式化后的服务结束时间(格式yyyy.MM.dd)
     *
     * @return String
     */
    public String getFormatServiceEndTime() {
        // TurnsUtils.getLong is called with 0 as its second argument. The result is multiplied by
        // 1000 because Date takes milliseconds, so 86400 becomes 86400000, one day after the
        // epoch.
        long time = TurnsUtils.getLong(serviceEndTime, 0) * 1000;
        Date date = new Date(time);
        // The yyyy.MM.dd pattern gives only the calendar date with dots between the parts, with no
        // time of day.
        return HHSoftDateUtils.convertDateToString(date, "yyyy.MM.dd");
    }

    /**
     * 设置服务结束时间
     *
     * @param serviceEndTime time
     */
    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    /**
     * 获取服务开始时间(时间戳)
     *
     * @return String
     */
    public String getServiceStartTime() {
        return serviceStartTime;
    }

    /**
     * 获取格式化后的服务开始时间(格式yyyy.MM.dd)
     *
     * @return String
     */
    public String getFormatServiceStartTime() {
        // Same seconds-to-milliseconds step as the end time, so both dates are built the same way.
        long time = TurnsUtils.getLong(serviceStartTime, 0) * 1000;
        Date date = new Date(time);
        return HHSoftDateUtils.convertDateToString(date, "yyyy.MM.dd");
    }

    /**
     * 设置服务开始时间
     *
     * @param serviceStartTime time
     */
    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    /**
     * 获取负载人数
     *
     * @return String
     */
    public String getPassengersNum() {
        return passengersNum;
    }

    /**
     * 设置负载人数
     *
     * @param passengersNum num
     */
    public void setPassengersNum(String passengersNum) {
        this.passengersNum = passengersNum;
    }

    /**
     * 获取接送机价格
     *
     * @return String
     */
    public String getAirportTransferPrice() {
        return airportTransferPrice;
    }

    /**
     * 获取格式化后的接送机价格(去掉末尾三位小数部分)
     *
     * @return String
     */
    public String getFormatAirportTransferPrice() {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both are returned
        // as they are and length() is never called on null.
        if (TextUtils.isEmpty(airportTransferPrice)) {
            return airportTransferPrice;
        }
        // Drops the last three characters whenever the text is longer than three and has a dot
        // anywhere in it. For example, "120.00" becomes "120", while "1200" has no dot and is
        // returned whole. The result is the whole-number part only when the value ends in a dot
        // and two digits.
        if (airportTransferPrice.length() > 3 && airportTransferPrice.contains(".")) {
            return airportTransferPrice.substring(0, airportTransferPrice.length() - 3);
        }
        return airportTransferPrice;
    }

    /**
     * 设置接送机价格
     *
     * @param airportTransferPrice price
     */
    public void setAirportTransferPrice(String airportTransferPrice) {
        this.airportTransferPrice = airportTransferPrice;
    }

    /**
     * 获取包车价格
     *
     * @return String
     */
    public String getCharterPrice() {
        return charterPrice;
    }

    /**
     * 获取格式化后的包车价格(去掉末尾三位小数部分)
     *
     * @return String
     */
    public String getFormatCharterPrice() {
        // Null or empty text is returned untouched, so the substring below is never reached with
        // null.
        if (TextUtils.isEmpty(charterPrice)) {
            return charterPrice;
        }
        // Same rule as the airport transfer price: "880.00" becomes "880", and text without a dot
        // is returned as it is.
        if (charterPrice.length() > 3 && charterPrice.contains(".")) {
            return charterPrice.substring(0, charterPrice.length() - 3);
        }
        return charterPrice;
    }

    /**
     * 设置包车价格
     *
     * @param charterPrice price
     */
    public void setCharterPrice(String charterPrice) {
        this.charterPrice = charterPrice;
    }

    /**
     * 获取司机类型
     *
     * @return String
     */
    public String getDriverType() {
        return driverType;
    }

    /**
     * 设置司机类型
     *
     * @param driverType type
     */
    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    /**
     * 获取车牌号
     *
     * @return String
     */
    public String getLicensePlate() {
        return licensePlate;
    }

    /**
     * 设置车牌号
     *
     * @param licensePlate plate
     */
    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    /**
     * 获取车辆类型名
     *
     * @return String
     */
    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    /**
     * 设置车辆类型名
     *
     * @param vehicleTypeName name
     */
    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    /**
     * 获取缩略图
     *
     * @return String
     */
    public String getThumbImg() {
        return thumbImg;
    }

    /**
     * 设置缩略图
     *
     * @param thumbImg img
     */
    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * 获取用户id
     *
     * @return String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户id
     *
     * @param userId id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取注意事项列表
     *
     * @return List
     */
    public List<GuideNoteInfoModel> getNoteList() {
        // Returns null if setNoteList was never called or was given null, so callers must check
        // before iterating.
        return noteList;
    }

    /**
     * 设置注意事项列表
     *
     * @param noteList list
     */
    public void setNoteList(List<GuideNoteInfoModel> noteList) {
        this.noteList = noteList;
    }

}
