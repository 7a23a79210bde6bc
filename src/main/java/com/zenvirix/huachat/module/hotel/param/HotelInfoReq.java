/*
 * Carries the request for one hotel's detail and rooms: the hotel and user ids, the city, the stay
 * dates and night count, the guest's nationality, and the room and guest numbers. Each value is a
 * string that is stored exactly as given; nothing here parses, checks or derives one value from
 * another. Because the class is Serializable, a whole request can be passed as one value.
 */
package com.zenvirix.huachat.module.hotel.param;

import java.io.Serializable;

/**
 * What a hotel's detail and rooms are asked for: the hotel, the stay and the guests.
 */
public class HotelInfoReq implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class's shape, so adding or
     * removing fields changes it.
     */
    private String hotelID;
    private String userID;
    private String cityID;
    private String cityNameEng;
    /**
     * The check-in and check-out dates and totalNight are set separately and nothing links them
     * here, so whoever fills the request must keep the night count consistent with the dates.
     */
    private String checkInDate;
    private String checkOutDate;
    private String totalNight;
    /**
     * nationality and its Chinese and English names are three independent fields; setting one
     * leaves the others unchanged.
     */
    private String nationality;
    private String nationalityNameChn;
    private String nationalityNameEng;
    /**
     * Room, adult and child counts are strings, so a value such as "2" is sent as text and never
     * checked to be a number.
     */
    private String roomCount;
    private String numAdult;
    private String numChildren;
    /**
     * All children's ages share this one string; any format is up to the caller.
     */
    private String childrenAge;
    private String currency;

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityNameEng() {
        return cityNameEng;
    }

    public void setCityNameEng(String cityNameEng) {
        this.cityNameEng = cityNameEng;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getTotalNight() {
        return totalNight;
    }

    public void setTotalNight(String totalNight) {
        this.totalNight = totalNight;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationalityNameChn() {
        return nationalityNameChn;
    }

    public void setNationalityNameChn(String nationalityNameChn) {
        this.nationalityNameChn = nationalityNameChn;
    }

    public String getNationalityNameEng() {
        return nationalityNameEng;
    }

    public void setNationalityNameEng(String nationalityNameEng) {
        this.nationalityNameEng = nationalityNameEng;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getNumAdult() {
        return numAdult;
    }

    public void setNumAdult(String numAdult) {
        this.numAdult = numAdult;
    }

    public String getNumChildren() {
        return numChildren;
    }

    public void setNumChildren(String numChildren) {
        this.numChildren = numChildren;
    }

    public String getChildrenAge() {
        return childrenAge;
    }

    public void setChildrenAge(String childrenAge) {
        this.childrenAge = childrenAge;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
