/*
 * Holds the fifteen String values of one published entry, each with a getter and setter that store
 * and return it unchanged. Times, counts, prices and states are all kept as text, so any parsing
 * or formatting falls to the code reading them, and an unset field reads as null. Unlike
 * FreeShopPassportInfo it does not implement Serializable.
 */
package com.zenvirix.huachat.module.freeshop.model;

public class FreeShopPublishInfo {
    /**
     * The last three names repeat the thumbImg, bigImg and sourceImg trio of FreeShopPassportInfo,
     * and passportSn and userName appear there too; nothing in this class links or copies values
     * between the two.
     */
    private String backHomeTime, returnFlightInfomation, peersNum, entryFlightInfomation,
            shoppingEndTime, shoppingBeginTime, dutyFreeID, passportSn, userName, dutyFreeSn,
            payState, depositPrice, bigImg, sourceImg, thumbImg;

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBackHomeTime() {
        return backHomeTime;
    }

    public void setBackHomeTime(String backHomeTime) {
        this.backHomeTime = backHomeTime;
    }

    public String getReturnFlightInfomation() {
        return returnFlightInfomation;
    }

    public void setReturnFlightInfomation(String returnFlightInfomation) {
        this.returnFlightInfomation = returnFlightInfomation;
    }

    /**
     * Stored as a String, so a value such as "3" is never checked to be numeric here.
     */
    public String getPeersNum() {
        return peersNum;
    }

    public void setPeersNum(String peersNum) {
        this.peersNum = peersNum;
    }

    public String getEntryFlightInfomation() {
        return entryFlightInfomation;
    }

    public void setEntryFlightInfomation(String entryFlightInfomation) {
        this.entryFlightInfomation = entryFlightInfomation;
    }

    public String getShoppingEndTime() {
        return shoppingEndTime;
    }

    public void setShoppingEndTime(String shoppingEndTime) {
        this.shoppingEndTime = shoppingEndTime;
    }

    public String getShoppingBeginTime() {
        return shoppingBeginTime;
    }

    public void setShoppingBeginTime(String shoppingBeginTime) {
        this.shoppingBeginTime = shoppingBeginTime;
    }

    public String getDutyFreeID() {
        return dutyFreeID;
    }

    public void setDutyFreeID(String dutyFreeID) {
        this.dutyFreeID = dutyFreeID;
    }

    public String getPassportSn() {
        return passportSn;
    }

    public void setPassportSn(String passportSn) {
        this.passportSn = passportSn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDutyFreeSn() {
        return dutyFreeSn;
    }

    public void setDutyFreeSn(String dutyFreeSn) {
        this.dutyFreeSn = dutyFreeSn;
    }

    /**
     * payState and depositPrice are set independently; nothing here ties one to the other.
     */
    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(String depositPrice) {
        this.depositPrice = depositPrice;
    }
}
