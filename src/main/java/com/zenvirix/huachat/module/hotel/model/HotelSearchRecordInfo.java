/*
 * Records the criteria of one hotel search, together with its record and member IDs, as a
 * serializable bean of Strings. Guest counts, price bounds, coordinates, dates, city, nationality
 * and the chosen location, brand and hotel are all stored exactly as set and returned unchanged.
 * Nothing here derives or checks one value from another: totalNight is not computed from the two
 * dates, and display names are not looked up from IDs. A caller that changes one side must
 * therefore update the other itself.
 */
package com.zenvirix.huachat.module.hotel.model;

import java.io.Serializable;

/**
 * 酒店搜索记录
 */

public class HotelSearchRecordInfo implements Serializable {

    private String recordID;//此次搜索记录ID
    private String userID;//会员ID
    /**
     * Counts are kept as text and no range is enforced, so zero, negative or non-numeric strings
     * pass through as given.
     */
    private String roomCount;
    /**
     * Free text whose format is not parsed here; nothing checks that the number of ages agrees
     * with numChildren.
     */
    private String childrenAge;
    private String numChildren;
    private String numAdult;
    /**
     * Both bounds are independent strings; the class never checks that minPrice is at most
     * maxPrice, and either may stay null.
     */
    private String minPrice;
    private String maxPrice;
    private String nationality;// "nationality"
    private String stars;
    /**
     * One String holds the brand selection, paired with choosedBrandsName for display; the two are
     * set separately and can drift apart.
     */
    private String brandIDs;// "brand_ids"
    /**
     * Coordinates are stored as text and never parsed, so precision is whatever the caller
     * supplied.
     */
    private String lat;// "lat"
    private String lng;// "lng"
    /**
     * Dates are opaque strings; their format and their order relative to checkOutDate are not
     * validated here.
     */
    private String checkInDate;// "check_in_date"
    private String checkOutDate;// "check_out_date"
    private String cityNameEng;// "city_name_eng"
    private String cityNameChn;// "city_name_chn"
    private String cityID;// "city_id"
    /**
     * Names in both languages sit beside the nationality code and are not derived from it.
     */
    private String nationalityNameEng;// "nationality_name_eng"
    private String nationalityNameChn;// "nationality_name_chn"
    /**
     * Set independently of the dates: for a stay from the 1st to the 4th, a caller must store "3"
     * itself, since no code here computes it.
     */
    private String totalNight;// "total_night"
    private String choosedLocationName;//所选取的定位信息
    private String choosedBrandsName;//所选取的品牌信息
    /**
     * Stored beside hotelID with no link between them, so setting one leaves the other unchanged.
     */
    private String choosedHotelName;
    private String hotelID;
    private String typeID;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getChoosedHotelName() {
        return choosedHotelName;
    }

    public void setChoosedHotelName(String choosedHotelName) {
        this.choosedHotelName = choosedHotelName;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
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

    public String getTotalNight() {
        return totalNight;
    }

    public void setTotalNight(String totalNight) {
        this.totalNight = totalNight;
    }

    public String getCityNameEng() {
        return cityNameEng;
    }

    public void setCityNameEng(String cityNameEng) {
        this.cityNameEng = cityNameEng;
    }

    public String getCityNameChn() {
        return cityNameChn;
    }

    public void setCityNameChn(String cityNameChn) {
        this.cityNameChn = cityNameChn;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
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

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getBrandIDs() {
        return brandIDs;
    }

    public void setBrandIDs(String brandIDs) {
        this.brandIDs = brandIDs;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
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

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }
}
