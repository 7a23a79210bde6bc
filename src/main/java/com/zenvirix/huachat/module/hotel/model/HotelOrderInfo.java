/*
 * Holds one hotel order as text: hotel, country and city identifiers and names, rate, room, guest
 * and contact details, dates, amounts, state and remarks. It also holds a list of ClazzInfo for
 * rooms and a list of ClazzChildInfo for order changes. Every scalar, counts and amounts included,
 * is a String stored and returned as given with no parsing, validation or defaults, so any field
 * never set reads as null. Like HotelOrderConfirmInfo, it records the elapsed-realtime clock at
 * construction.
 */
package com.zenvirix.huachat.module.hotel.model;

import android.os.SystemClock;

import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;

import java.util.List;

/**
 * 酒店订单列表信息
 */
public class HotelOrderInfo {
    /**
     * The country pair and countryCode are independent of cityName and cityID below; nothing
     * checks that they agree.
     */
    private String countryCHN;
    private String countryENG;
    private String countryCode;
    /**
     * hotelENG/hotelCHN and hotelNameENG/hotelNameCHN are separate fields with separate accessors.
     * Setting one pair leaves the other untouched, so a reader must know which pair its source
     * fills.
     */
    private String hotelENG;
    private String hotelCHN;
    /**
     * Each of these names has its own getter and setter and no link to rateCode.
     */
    private String tateNameENG;
    private String tateNameCHN;
    /**
     * Dates such as chargeDate, freeDate, addTime, orderTime, startData and endData are Strings in
     * whatever format the source sends. Ordering, comparing or computing nights from them needs
     * parsing by the caller.
     */
    private String chargeDate;
    private String freeDate;
    private String hotelPhone;
    private String peopleName;
    private String bedName;
    /**
     * Kept beside orderState; the class derives neither from the other, so both must be set for
     * them to match.
     */
    private String orderStateName;
    /**
     * The getter returns this same list, not a copy, so edits made through it change this order.
     * It is null until set.
     */
    private List<ClazzInfo> roomInfos;
    private String orderID;
    private String hotelNameCHN;
    private String hotelNameENG;
    private String hotelID;
    private String roomName;
    /**
     * Counts such as roomCount, numAdult, numChildren and numBreakfast are text and must be parsed
     * before arithmetic. Integer.parseInt("2") gives 2, while null or non-numeric text throws
     * NumberFormatException.
     */
    private String roomCount;
    /**
     * Amounts such as totalAmount and cancelCharge are plain text. The currency is stored
     * separately, and nothing here joins the two.
     */
    private String totalAmount;
    private String currency;
    /**
     * Stored as given, with no link to cancelCharge or freeDate.
     */
    private String cancelState;
    private String addTime;
    private String numAdult;
    private String numChildren;
    private String orderNumber;
    private String orderState;
    private String startData;
    private String endData;
    private String cancelCharge;
    private String cityName;
    private String cityID;
    private String numBreakfast;
    /**
     * A single String whatever numChildren holds; this class defines no way to split several ages
     * from it.
     */
    private String childAge;
    private String orderTime;
    /**
     * Contact name, phone and email are stored raw, with no format checks on contactTel or
     * contactEmail.
     */
    private String contact;
    private String contactTel;
    private String contactEmail;
    /**
     * remarks and guestRemarks are distinct fields; setting one does not fill the other.
     */
    private String remarks;
    private String guestRemarks;
    private String orderDesc;
    private String rateCode;
    private String breakfastType;
    private String breakfastDesc;
    /**
     * Same reference behaviour as roomInfos: the getter hands back the held list, which is null
     * until set.
     */
    private List<ClazzChildInfo> orderChangeInfos;
    /**
     * Captured once from SystemClock.elapsedRealtime() at construction and final, so no setter
     * changes it. Comparing a later reading with it gives the object's age: 200000 ms then 260000
     * ms means 60000 ms, one minute, with no effect from changes to the wall clock.
     */
    private final long currentElapsedRealTime = SystemClock.elapsedRealtime();

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getChildAge() {
        return childAge;
    }

    public void setChildAge(String childAge) {
        this.childAge = childAge;
    }

    public String getNumBreakfast() {
        return numBreakfast;
    }

    public void setNumBreakfast(String numBreakfast) {
        this.numBreakfast = numBreakfast;
    }

    public String getBreakfastDesc() {
        return breakfastDesc;
    }

    public void setBreakfastDesc(String breakfastDesc) {
        this.breakfastDesc = breakfastDesc;
    }

    public String getBreakfastType() {
        return breakfastType;
    }

    public void setBreakfastType(String breakfastType) {
        this.breakfastType = breakfastType;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGuestRemarks() {
        return guestRemarks;
    }

    public void setGuestRemarks(String guestRemarks) {
        this.guestRemarks = guestRemarks;
    }

    public String getCountryENG() {
        return countryENG;
    }

    public void setCountryENG(String countryENG) {
        this.countryENG = countryENG;
    }

    public String getCountryCHN() {
        return countryCHN;
    }

    public void setCountryCHN(String countryCHN) {
        this.countryCHN = countryCHN;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHotelENG() {
        return hotelENG;
    }

    public void setHotelENG(String hotelENG) {
        this.hotelENG = hotelENG;
    }

    public String getHotelCHN() {
        return hotelCHN;
    }

    public void setHotelCHN(String hotelCHN) {
        this.hotelCHN = hotelCHN;
    }

    public String getTateNameENG() {
        return tateNameENG;
    }

    public void setTateNameENG(String tateNameENG) {
        this.tateNameENG = tateNameENG;
    }

    public String getTateNameCHN() {
        return tateNameCHN;
    }

    public void setTateNameCHN(String tateNameCHN) {
        this.tateNameCHN = tateNameCHN;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    public String getFreeDate() {
        return freeDate;
    }

    public void setFreeDate(String freeDate) {
        this.freeDate = freeDate;
    }

    public String getCancelCharge() {
        return cancelCharge;
    }

    public void setCancelCharge(String cancelCharge) {
        this.cancelCharge = cancelCharge;
    }

    public String getHotelPhone() {
        return hotelPhone;
    }

    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }

    public List<ClazzInfo> getRoomInfos() {
        return roomInfos;
    }

    public void setRoomInfos(List<ClazzInfo> roomInfos) {
        this.roomInfos = roomInfos;
    }

    public List<ClazzChildInfo> getOrderChangeInfos() {
        return orderChangeInfos;
    }

    public void setOrderChangeInfos(List<ClazzChildInfo> orderChangeInfos) {
        this.orderChangeInfos = orderChangeInfos;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getHotelNameCHN() {
        return hotelNameCHN;
    }

    public void setHotelNameCHN(String hotelNameCHN) {
        this.hotelNameCHN = hotelNameCHN;
    }

    public String getHotelNameENG() {
        return hotelNameENG;
    }

    public void setHotelNameENG(String hotelNameENG) {
        this.hotelNameENG = hotelNameENG;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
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

    public String getCancelState() {
        return cancelState;
    }

    public void setCancelState(String cancelState) {
        this.cancelState = cancelState;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getStartData() {
        return startData;
    }

    public void setStartData(String startData) {
        this.startData = startData;
    }

    public String getEndData() {
        return endData;
    }

    public void setEndData(String endData) {
        this.endData = endData;
    }

    /**
     * The only accessor for the construction stamp; the final field has no setter.
     */
    public long getCurrentElapsedRealTime() {
        return currentElapsedRealTime;
    }
}
