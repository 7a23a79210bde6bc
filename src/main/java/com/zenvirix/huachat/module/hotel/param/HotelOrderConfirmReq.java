/*
 * Collects the parameters sent to confirm a hotel order: user, city, hotel, stay dates, guest
 * counts, currency, rate code, room count and nationality, all as Strings. It has no defaults, no
 * parameter map and no checks. Every field stays null until its setter is called and is returned
 * exactly as stored.
 */
package com.zenvirix.huachat.module.hotel.param;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole through Java serialization; every field is a String and
 * therefore serializable too.
 */
public class HotelOrderConfirmReq implements Serializable {
    /**
     * Each field is null until set, so an unfilled request carries nulls wherever it is sent.
     */
    private String userID;//用户ID
    private String cityID;//城市ID
    private String hotelID;//酒店ID
    private String checkInDate;//办理入住日期
    private String checkOutDate;//离店日期
    private String numAdult;//成人数
    private String numChildren;//儿童数
    /**
     * Nothing in this class enforces the required-when-children rule or compares the number of
     * ages to numChildren.
     */
    private String childrenAge;//儿童年龄 （如果儿童数大于0，必填）。多个以|分隔。如：5|6
    private String currency;//币种代码
    /**
     * Set independently of currency; the class keeps no link between the rate code and the
     * currency it was quoted in.
     */
    private String rateCode;//房型计价代码
    private String roomCount;//预定房间数
    private String nationality;//国籍编码

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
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

    public String getNumChildren() {
        return numChildren;
    }

    public void setNumChildren(String numChildren) {
        this.numChildren = numChildren;
    }

    public String getNumAdult() {
        return numAdult;
    }

    public void setNumAdult(String numAdult) {
        this.numAdult = numAdult;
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
}
