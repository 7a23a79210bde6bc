/*
 * Carries the order summary shown at payment time, plus a timestamp from
 * SystemClock.elapsedRealtime taken when the object is constructed. elapsedRealtime counts from
 * device boot and ignores wall-clock changes, so comparing a later reading with that stamp gives
 * the time that has passed. For example, created at 100000 with countDownMesc 900000, a reading of
 * 400000 leaves 900000 - 300000 = 600000 ms. The other fields are plain Strings stored and
 * returned unchanged.
 */
package com.zenvirix.huachat.module.hotel.param;

import android.os.SystemClock;

import java.io.Serializable;

public class HotelPayCashierReq implements Serializable {
    // orderSn       订单编号
    // totalPrice    需支付的总金额
    // hotelNameChn  酒店名称 （中英文已处理好）
    // hotelNameEng  酒店名称 （中英文已处理好）
    // checkInDate   入住日期
    // checkOutDate  离店日期
    // totalNight    入住天数
    // currency      币种代码
    // children      儿童数
    // adult         成人数
    // roomCount     房间数
    // cancelState   1是不可取消，0是可取消
    // countDownMesc 订单的倒计时时间， 如果为-1，则不需要倒计时；如果为0，则需要把这个倒计时隐藏掉，并且不可以点
    private String orderSn;
    private String totalPrice;
    private String hotelNameChn;
    private String hotelNameEng;
    private String checkInDate;
    private String checkOutDate;
    private String totalNight;
    private String currency;
    private String children;
    private String adult;
    private String roomCount;
    private String cancelState;
    /**
     * Final and set only in the constructor, so it has no setter; the stamp belongs to the current
     * boot, and a copy kept across a reboot no longer compares correctly with new readings.
     */
    private final long currentElapsedRealTime;//支付时的时间 毫秒(任意时间点，这个时间是不跟着时间的变化而变化的)
    /**
     * Defaults to 0 when never set, a value the header comment above gives its own meaning.
     */
    private long countDownMesc;//支付有效的时间 毫秒
    private String orderID;//订单ID

    /**
     * The stamp is taken here, not when countDownMesc is set, so any time between construction and
     * that call counts as already elapsed.
     */
    public HotelPayCashierReq() {
        currentElapsedRealTime = SystemClock.elapsedRealtime();
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getHotelNameChn() {
        return hotelNameChn;
    }

    public void setHotelNameChn(String hotelNameChn) {
        this.hotelNameChn = hotelNameChn;
    }

    public String getHotelNameEng() {
        return hotelNameEng;
    }

    public void setHotelNameEng(String hotelNameEng) {
        this.hotelNameEng = hotelNameEng;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getCancelState() {
        return cancelState;
    }

    public void setCancelState(String cancelState) {
        this.cancelState = cancelState;
    }

    public long getCurrentElapsedRealTime() {
        return currentElapsedRealTime;
    }

    public long getCountDownMesc() {
        return countDownMesc;
    }

    /**
     * Changes the duration only; it does not refresh the construction stamp.
     */
    public void setCountDownMesc(long countDownMesc) {
        this.countDownMesc = countDownMesc;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
