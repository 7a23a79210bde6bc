/*
 * Describes one transfer record as eighteen string fields: a user name, sex and image, amounts,
 * times, notes, several status values, IDs and a serial number. Accessors copy values in and out
 * unchanged. Nothing is parsed, so statuses, amounts and times stay as the text they were given.
 * isEmpty uses transferAccountID as the sole marker of a real record.
 */
package com.zenvirix.huachat.module.user.model;

import android.text.TextUtils;

public class UserTransferRecordInfo {
    private String userName;
    private String sex;
    private String userImage;
    /**
     * transferTimestr and transferTime are separate fields with no link in code. Setting one
     * leaves the other untouched, so code that reads one sees nothing that was set through the
     * other.
     */
    private String transferTimestr;
    private String transferAmount;
    private String transferTime;
    private String needyPay;
    private String transferNotes;
    /**
     * tradeStatue, payStatue, transferType and transferState are four independent strings. The
     * class does not check them against each other or against any fixed set of values.
     */
    private String tradeStatue;
    private String payStatue;
    private String transferType;
    /**
     * puserAccount, puserID, auserID and ploginName are plain strings held as given, and none of
     * them affects isEmpty.
     */
    private String puserAccount;
    private String puserID;
    private String auserID;
    /**
     * transferAccountID is the only field isEmpty reads, so a record without it counts as empty
     * whatever else is filled in.
     */
    private String transferAccountID;
    private String transferSN;
    private String ploginName;
    private String transferState;

    public String getTransferState() {
        return transferState;
    }

    public void setTransferState(String transferState) {
        this.transferState = transferState;
    }

    public String getNeedyPay() {
        return needyPay;
    }

    public void setNeedyPay(String needyPay) {
        this.needyPay = needyPay;
    }

    public String getPuserAccount() {
        return puserAccount;
    }

    public void setPuserAccount(String puserAccount) {
        this.puserAccount = puserAccount;
    }

    public String getTradeStatue() {
        return tradeStatue;
    }

    public void setTradeStatue(String tradeStatue) {
        this.tradeStatue = tradeStatue;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTransferTimestr() {
        return transferTimestr;
    }

    public void setTransferTimestr(String transferTimestr) {
        this.transferTimestr = transferTimestr;
    }

    public String getPayStatue() {
        return payStatue;
    }

    public void setPayStatue(String payStatue) {
        this.payStatue = payStatue;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getTransferNotes() {
        return transferNotes;
    }

    public void setTransferNotes(String transferNotes) {
        this.transferNotes = transferNotes;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getPuserID() {
        return puserID;
    }

    public void setPuserID(String puserID) {
        this.puserID = puserID;
    }

    public String getAuserID() {
        return auserID;
    }

    public void setAuserID(String auserID) {
        this.auserID = auserID;
    }

    public String getTransferSN() {
        return transferSN;
    }

    public void setTransferSN(String transferSN) {
        this.transferSN = transferSN;
    }

    public String getTransferAccountID() {
        return transferAccountID;
    }

    public void setTransferAccountID(String transferAccountID) {
        this.transferAccountID = transferAccountID;
    }

    public String getPloginName() {
        return ploginName;
    }

    public void setPloginName(String ploginName) {
        this.ploginName = ploginName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * TextUtils.isEmpty is true for null or zero length. A transferAccountID of null or "" gives
     * true, while any non-empty text, even a single space, gives false.
     */
    public boolean isEmpty() {
        if (TextUtils.isEmpty(transferAccountID)) {
            return true;
        }
        return false;
    }

}
