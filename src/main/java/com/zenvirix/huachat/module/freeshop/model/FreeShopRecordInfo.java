/*
 * Holds one duty-free shopping record as thirteen Strings, each behind a getter and setter with no
 * checks. FreeShopRecordListAdapter reads twelve of them into a row; dutyFreeId is the one it does
 * not read.
 */
package com.zenvirix.huachat.module.freeshop.model;

public class FreeShopRecordInfo {
    private String shoppingEndTime, shoppingBeginTime, userName, backHomeTime, peersNum,
            teamNumber, returnFlightInfomation, dealState, passportImg, cashBack, cashBackRmb,
    buyTotalPrice, dutyFreeId;

    public String getBuyTotalPrice() {
        return buyTotalPrice;
    }

    public void setBuyTotalPrice(String buyTotalPrice) {
        this.buyTotalPrice = buyTotalPrice;
    }

    public String getReturnFlightInfomation() {
        return returnFlightInfomation;
    }

    public void setReturnFlightInfomation(String returnFlightInfomation) {
        this.returnFlightInfomation = returnFlightInfomation;
    }

    /**
     * An empty or null teamNumber is shown by the adapter as the R.string.no text.
     */
    public String getTeamNumber() {
        return teamNumber;
    }

    public void setTeamNumber(String teamNumber) {
        this.teamNumber = teamNumber;
    }

    public String getPeersNum() {
        return peersNum;
    }

    public void setPeersNum(String peersNum) {
        this.peersNum = peersNum;
    }

    public String getBackHomeTime() {
        return backHomeTime;
    }

    public void setBackHomeTime(String backHomeTime) {
        this.backHomeTime = backHomeTime;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassportImg() {
        return passportImg;
    }

    public void setPassportImg(String passportImg) {
        this.passportImg = passportImg;
    }

    /**
     * The adapter switches on this value with the codes "0" to "3" and needs it non-null; other
     * codes leave the row's status text unchanged.
     */
    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    /**
     * cashBack and buyTotalPrice are shown after a dollar unit and cashBackRmb after an RMB unit.
     * In each, text from the first '.' to the end is drawn smaller, so with "12.50" only ".50"
     * shrinks.
     */
    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    public String getCashBackRmb() {
        return cashBackRmb;
    }

    public void setCashBackRmb(String cashBackRmb) {
        this.cashBackRmb = cashBackRmb;
    }

    public String getDutyFreeId() {
        return dutyFreeId;
    }

    public void setDutyFreeId(String dutyFreeId) {
        this.dutyFreeId = dutyFreeId;
    }
}
