/*
 * Holds one room or rate offer from a hotel search as a serializable bean. All its values are
 * plain Strings, including counts and money amounts, so nothing here parses or checks them.
 * roomRates nests the same type, so one room entry can carry a list of rate entries with the same
 * fields. The two display flags start at "1" and "0" on construction and keep those values unless
 * a setter replaces them. Java serialization of an instance also writes whatever roomRates and
 * galleryInfos hold, so every element reachable from them must be serializable for it to succeed.
 */
package com.zenvirix.huachat.module.hotel.model;

import com.zenvirix.huachat.model.GalleryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店房间
 */

public class HotelRoomInfo implements Serializable {

    private String bedCategory;// "bed_category": "",//床的类型
    private String bedName;// "bed_name": "",//床的类型
    private String currency;// "currency": "",//货币类型
    private String rateRemarks;// "rate_remarks": "",//房间备注
    private String cancelCharge;
    private String cancelState;// "cancel_state": "",//取消状态
    private String numBreakFasts;// "num_breakfasts": "",//是否含早餐
    private String breakFastDesc;// "breakfast_desc": "",//早餐描述
    private String breakFastType;// "breakfast_type": "",//早餐类型
    /**
     * Held as text rather than a number, so a caller comparing stock must parse it first and
     * handle null or a non-numeric value itself.
     */
    private String remains;// "remains": "",//房间剩余数
    private String roomNameEng;// "room_name_eng": "",//房间名称英文
    private String roomNameChn;// "room_name_chn": "",//房间名称中文
    private String roomImg;// "room_img": "",//房间列表图片
    private String rateCode;// "rate_code": "",//费率代码
    private String forbidChannel;// "forbid_channel": "",//禁止销售渠道
    /**
     * Amount text with no currency of its own; read it together with currency, since nothing here
     * ties the two.
     */
    private String totalAmount;// "total_amount": "",//总金额
    private String roomRate;// "room_rate": "",//房间对应的总税金
    private String rateNum;// "rate_num": "",//房间费率数量
    private String internet;// "internet": "",//是否提供免费上网
    private String roomSize;
    private String facDesc;

    /**
     * Each element is itself a HotelRoomInfo and may carry its own roomRates, so nesting has no
     * fixed depth; the field is null until setRoomRates is called.
     */
    private List<HotelRoomInfo> roomRates;
    /**
     * Starts as "1" for every newly constructed instance; Java deserialization does not run this
     * initializer and restores the value that was written instead.
     */
    private String isShowThreeBedRate = "1";
    private String isShowAllBedRate = "0";
    /**
     * Null until setGalleryInfos is called, so callers must check before iterating.
     */
    private List<GalleryInfo> galleryInfos;

    public String getBedCategory() {
        return bedCategory;
    }

    public void setBedCategory(String bedCategory) {
        this.bedCategory = bedCategory;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRateRemarks() {
        return rateRemarks;
    }

    public void setRateRemarks(String rateRemarks) {
        this.rateRemarks = rateRemarks;
    }

    public String getCancelCharge() {
        return cancelCharge;
    }

    public void setCancelCharge(String cancelCharge) {
        this.cancelCharge = cancelCharge;
    }

    public String getCancelState() {
        return cancelState;
    }

    public void setCancelState(String cancelState) {
        this.cancelState = cancelState;
    }

    public String getNumBreakFasts() {
        return numBreakFasts;
    }

    public void setNumBreakFasts(String numBreakFasts) {
        this.numBreakFasts = numBreakFasts;
    }

    public String getBreakFastDesc() {
        return breakFastDesc;
    }

    public void setBreakFastDesc(String breakFastDesc) {
        this.breakFastDesc = breakFastDesc;
    }

    public String getBreakFastType() {
        return breakFastType;
    }

    public void setBreakFastType(String breakFastType) {
        this.breakFastType = breakFastType;
    }

    public String getRemains() {
        return remains;
    }

    public void setRemains(String remains) {
        this.remains = remains;
    }

    public String getRoomNameEng() {
        return roomNameEng;
    }

    public void setRoomNameEng(String roomNameEng) {
        this.roomNameEng = roomNameEng;
    }

    public String getRoomNameChn() {
        return roomNameChn;
    }

    public void setRoomNameChn(String roomNameChn) {
        this.roomNameChn = roomNameChn;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    public String getForbidChannel() {
        return forbidChannel;
    }

    public void setForbidChannel(String forbidChannel) {
        this.forbidChannel = forbidChannel;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRoomRate() {
        return roomRate;
    }

    public void setRoomRate(String roomRate) {
        this.roomRate = roomRate;
    }

    public String getRateNum() {
        return rateNum;
    }

    public void setRateNum(String rateNum) {
        this.rateNum = rateNum;
    }

    public String getInternet() {
        return internet;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this object.
     */
    public List<HotelRoomInfo> getRoomRates() {
        return roomRates;
    }

    /**
     * Stores the given reference without copying; later edits to the caller's list show up here.
     */
    public void setRoomRates(List<HotelRoomInfo> roomRates) {
        this.roomRates = roomRates;
    }

    public String getIsShowThreeBedRate() {
        return isShowThreeBedRate;
    }

    public void setIsShowThreeBedRate(String isShowThreeBedRate) {
        this.isShowThreeBedRate = isShowThreeBedRate;
    }

    public String getIsShowAllBedRate() {
        return isShowAllBedRate;
    }

    public void setIsShowAllBedRate(String isShowAllBedRate) {
        this.isShowAllBedRate = isShowAllBedRate;
    }

    public String getRoomSize() {
        return roomSize;
    }

    public void setRoomSize(String roomSize) {
        this.roomSize = roomSize;
    }

    public String getFacDesc() {
        return facDesc;
    }

    public void setFacDesc(String facDesc) {
        this.facDesc = facDesc;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    /**
     * Keeps the reference as passed, so the caller and this object share one list.
     */
    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }
}
