/*
 * Holds everything a hotel reservation submits or shows, all as Strings in a serializable bean:
 * member, city and hotel, stay dates, rate code and names, nationality, guest counts, contact
 * details and price figures. It also keeps text about beds, cancellation and breakfast. Values are
 * stored and returned exactly as set, with no defaults, no formatting and no checks between
 * related fields. Unset fields stay null, including roomCount, whose default of 1 in its comment
 * is not applied by this class.
 */
package com.zenvirix.huachat.module.hotel.param;

import java.io.Serializable;

/**
 * Serializable with only String fields, so an instance can be written whole through Java
 * serialization.
 */
public class HotelReservationReq implements Serializable {

    private String userID;
    private String cityID;
    private String hotelID;
    private String hotelNameEng;
    private String hotelNameChn;
    private String checkInDate;
    private String checkOutDate;
    /**
     * The rate code and its English and Chinese names are three separate strings that the caller
     * keeps aligned.
     */
    private String rateCode;
    private String nationality;//如：CN
    /**
     * Display names are kept beside the nationality code and are not looked up from it.
     */
    private String nationalityNameEng;
    private String nationalityNameChn;
    private String roomCount;//预定数量 	(不填写默认为1)
    private String adult;
    private String children;//儿童数
    /**
     * Nothing here compares the ages given with the children count.
     */
    private String childrenAge;//儿童的年龄
    private String currency;//币种  例如(CNY)
    /**
     * Stored beside basicPrice with no calculation between them; both are text, and neither is
     * derived from totalNight or roomCount.
     */
    private String totalAmount;//总价格：房间的总费率金额
    private String contactName;//预定联系人姓名
    /**
     * Phone and email formats are not validated here.
     */
    private String contactTel;//联系人电话
    private String contactEmail;//联系人E-mail
    /**
     * Kept apart from remarks; the two strings are set through separate setters and never merged.
     */
    private String guestRemarks;//备注
    /**
     * A single String despite the name, so whatever list it describes must be encoded by the
     * caller and decoded by the reader.
     */
    private String bedList;
    private String cancelPolicy;
    private String breakfast;
    private String remarks;
    private String rateNameEng;
    private String rateNameChn;
    /**
     * Not computed from the check-in and check-out dates; for a three-night stay a caller stores
     * "3" itself.
     */
    private String totalNight;
    private String basicPrice;
    /**
     * Separate from roomCount; neither setter updates the other, so the two can disagree.
     */
    private String rooms;

    public String getRooms() {
        return rooms;
    }

    /**
     * Stores the value as given, while roomCount keeps its own value.
     */
    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getGuestRemarks() {
        return guestRemarks;
    }

    public void setGuestRemarks(String guestRemarks) {
        this.guestRemarks = guestRemarks;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getChildrenAge() {
        return childrenAge;
    }

    public void setChildrenAge(String childrenAge) {
        this.childrenAge = childrenAge;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNationalityNameEng() {
        return nationalityNameEng;
    }

    public void setNationalityNameEng(String nationalityNameEng) {
        this.nationalityNameEng = nationalityNameEng;
    }

    public String getNationalityNameChn() {
        return nationalityNameChn;
    }

    public void setNationalityNameChn(String nationalityNameChn) {
        this.nationalityNameChn = nationalityNameChn;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getCancelPolicy() {
        return cancelPolicy;
    }

    public void setCancelPolicy(String cancelPolicy) {
        this.cancelPolicy = cancelPolicy;
    }

    public String getBedList() {
        return bedList;
    }

    public void setBedList(String bedList) {
        this.bedList = bedList;
    }

    public String getRateNameEng() {
        return rateNameEng;
    }

    public void setRateNameEng(String rateNameEng) {
        this.rateNameEng = rateNameEng;
    }

    public String getRateNameChn() {
        return rateNameChn;
    }

    public void setRateNameChn(String rateNameChn) {
        this.rateNameChn = rateNameChn;
    }

    public String getHotelNameEng() {
        return hotelNameEng;
    }

    public void setHotelNameEng(String hotelNameEng) {
        this.hotelNameEng = hotelNameEng;
    }

    public String getHotelNameChn() {
        return hotelNameChn;
    }

    public void setHotelNameChn(String hotelNameChn) {
        this.hotelNameChn = hotelNameChn;
    }

    public String getTotalNight() {
        return totalNight;
    }

    public void setTotalNight(String totalNight) {
        this.totalNight = totalNight;
    }

    public String getBasicPrice() {
        return basicPrice;
    }

    /**
     * Changing the base price does not recompute totalAmount.
     */
    public void setBasicPrice(String basicPrice) {
        this.basicPrice = basicPrice;
    }
}
