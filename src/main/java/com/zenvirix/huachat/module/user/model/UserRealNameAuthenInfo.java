/*
 * Holds what the user sent for real name authentication together with the result. certificateState
 * is the code of the result, and nopassReason gives the rejection text, which matters only when
 * the state says the check did not pass. The phone number is split into countryCode and userPhone,
 * so a full number joins the two. isEmpty lets callers treat a record with no user ID as no
 * record.
 */
package com.zenvirix.huachat.module.user.model;

import android.text.TextUtils;

/**
 * What the user sent for real name authentication, and its state.
 */
public class UserRealNameAuthenInfo {
    // user ID
    private String userID;
    // real name
    private String trueName;
    // ID card number
    private String idCard;
    // picture of the ID card
    private String certificateImage;
    // authentication state
    private String certificateState;
    // why it did not pass
    private String nopassReason;
    // phone number
    private String userPhone;
    // phone country code
    private String countryCode;
    // region ID
    private String regionID;
    // region name
    private String regionName;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCertificateImage() {
        return certificateImage;
    }

    /**
     * The picture is kept as the text given; this class does not load, upload or check it.
     */
    public void setCertificateImage(String certificateImage) {
        this.certificateImage = certificateImage;
    }

    public String getCertificateState() {
        return certificateState;
    }

    public void setCertificateState(String certificateState) {
        this.certificateState = certificateState;
    }

    public String getNopassReason() {
        return nopassReason;
    }

    public void setNopassReason(String nopassReason) {
        this.nopassReason = nopassReason;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * A model without a user ID counts as empty.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for null and "", so a record whose userID is unset counts as
        // empty whatever else it holds.
        return TextUtils.isEmpty(userID);
    }
}
