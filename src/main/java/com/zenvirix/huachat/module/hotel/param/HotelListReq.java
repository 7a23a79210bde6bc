/*
 * Carries one hotel-list query between screens: the city, the stay and the guests, then the
 * filters that narrow or order the results. Every value except countryPosition is a string stored
 * exactly as given, with no parsing, checking or defaults. Filter screens write their choices into
 * the same object, so the same request carries both what is sent and what the screens last showed.
 * It is Serializable, and with no serialVersionUID declared, changing the fields changes the
 * derived one.
 */
package com.zenvirix.huachat.module.hotel.param;

import java.io.Serializable;

/**
 * What the hotel list is asked for: the city, the stay and the guests, and the filters (position, price, stars,
 * brands, facilities, order). The chosen names and countryPosition keep the filter screens' state.
 */
public class HotelListReq implements Serializable {
    private String userID;
    private String cityID;
    private String cityNameEng;
    private String checkInDate;
    private String checkOutDate;
    /**
     * totalNight is not computed from the two dates here; callers set all three.
     */
    private String totalNight;
    private String nationality;
    private String nationalityNameChn;
    private String nationalityNameEng;
    private String roomCount;
    private String numAdult;
    private String numChildren;
    private String childrenAge;
    /**
     * orderType is passed through as text; this class gives no meaning to any of its values.
     */
    private String orderType;
    /**
     * lat and lng are strings like HotelLocationInfo's, so a chosen place's position can be copied
     * in without any conversion.
     */
    private String lat;
    private String lng;
    /**
     * The price bounds are text with no check that the minimum is at or below the maximum, and
     * either one may be left null.
     */
    private String minPrice;
    private String maxPrice;
    /**
     * stars, brandIDs and facs each hold a whole multi-choice filter in a single string, so any
     * joining or splitting of several choices is done by the caller.
     */
    private String stars;
    private String brandIDs;
    private String facs;
    /**
     * These display names are kept beside the ids and coordinates they describe, so clearing a
     * filter means resetting both the value and its name.
     */
    private String choosedLocationName;
    private String choosedBrandsName;
    /**
     * countryPosition is an int, so an unset request reads as 0 rather than null.
     */
    private int countryPosition;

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getBrandIDs() {
        return brandIDs;
    }

    public void setBrandIDs(String brandIDs) {
        this.brandIDs = brandIDs;
    }

    public String getFacs() {
        return facs;
    }

    public void setFacs(String facs) {
        this.facs = facs;
    }

    public String getChoosedLocationName() {
        return choosedLocationName;
    }

    public void setChoosedLocationName(String choosedLocationName) {
        this.choosedLocationName = choosedLocationName;
    }

    public String getChoosedBrandsName() {
        return choosedBrandsName;
    }

    public void setChoosedBrandsName(String choosedBrandsName) {
        this.choosedBrandsName = choosedBrandsName;
    }

    public int getCountryPosition() {
        return countryPosition;
    }

    public void setCountryPosition(int countryPosition) {
        this.countryPosition = countryPosition;
    }
}
