/*
 * Carries one nearby merchant's details as String properties: ID, name, class ID and name,
 * description, address, contact, country code, main image, open time, the owning userID, a receive
 * flag, coordinates and a distance. Every accessor reads or writes only its own field, so nothing
 * keeps these fields consistent with one another, and an unset field reads as null.
 */
package com.zenvirix.huachat.module.contact.model;

public class UserCommShopInfo {
    /**
     * isReceive is a String, not a boolean, so whoever fills it decides the values it may hold,
     * not this class.
     */
    private String isReceive;
    private String nearbyMerchantClassName;
    private String nearbyMerchantClassID;

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public String getNearbyMerchantClassName() {
        return nearbyMerchantClassName;
    }

    public void setNearbyMerchantClassName(String nearbyMerchantClassName) {
        this.nearbyMerchantClassName = nearbyMerchantClassName;
    }

    public String getNearbyMerchantClassID() {
        return nearbyMerchantClassID;
    }

    public void setNearbyMerchantClassID(String nearbyMerchantClassID) {
        this.nearbyMerchantClassID = nearbyMerchantClassID;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The distance is stored as text and is never computed from lng and lat here, so setting new
     * coordinates leaves it unchanged.
     */
    private String distance;

    public String getNearbyMerchantAddress() {
        return nearbyMerchantAddress;
    }

    public void setNearbyMerchantAddress(String nearbyMerchantAddress) {
        this.nearbyMerchantAddress = nearbyMerchantAddress;
    }

    private String nearbyMerchantAddress;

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

    /**
     * Longitude and latitude are Strings, so a caller doing map or distance math must parse them
     * and handle null or non-numeric text itself.
     */
    private String lng;
    private String lat;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    private String userID;

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    /**
     * openTime is free text, and no format or range is enforced on it.
     */
    private String openTime;

    public String getNearbyMerchantDesc() {
        return nearbyMerchantDesc;
    }

    public void setNearbyMerchantDesc(String nearbyMerchantDesc) {
        this.nearbyMerchantDesc = nearbyMerchantDesc;
    }

    public String getMainMerchantImg() {
        return mainMerchantImg;
    }

    public void setMainMerchantImg(String mainMerchantImg) {
        this.mainMerchantImg = mainMerchantImg;
    }

    public String getNearbyMerchantContact() {
        return nearbyMerchantContact;
    }

    public void setNearbyMerchantContact(String nearbyMerchantContact) {
        this.nearbyMerchantContact = nearbyMerchantContact;
    }

    private String nearbyMerchantDesc;
    private String mainMerchantImg;
    private String nearbyMerchantContact;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * countryCode is kept apart from nearbyMerchantContact, and this class does not join them, so
     * callers that need both must read each one.
     */
    private String countryCode;

    public String getNearbyMerchantName() {
        return nearbyMerchantName;
    }

    public void setNearbyMerchantName(String nearbyMerchantName) {
        this.nearbyMerchantName = nearbyMerchantName;
    }

    private String nearbyMerchantName;
    private String nearbyMerchantID;

    public String getNearbyMerchantID() {
        return nearbyMerchantID;
    }

    public void setNearbyMerchantID(String nearbyMerchantID) {
        this.nearbyMerchantID = nearbyMerchantID;
    }
}
