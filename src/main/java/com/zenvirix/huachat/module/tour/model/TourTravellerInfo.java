/*
 * Holds one traveller as strings plus a checked flag. Only some fields can be read back, because
 * idCardExpire, birthday, sex, country and areaNo have setters but no getters here.
 */
package com.zenvirix.huachat.module.tour.model;

import java.io.Serializable;

/**
 * A saved traveller (member) of the user: name, ID card, birthday, sex, country and phone; whether
 * it is checked in a list, and whether it travels as an adult ("0", the default) or a child ("1").
 * It is Serializable because the checked travellers are passed between screens.
 */
public class TourTravellerInfo implements Serializable {
    /**
     * Identifies the saved member.
     */
    private String memberId;
    private String memberName;
    private String idCardNo;
    private String idCardExpire;
    private String birthday;
    private String sex;
    private String country;
    private String areaNo;
    private String mobile;
    /**
     * List selection state, false until set. It is not transient, so it is serialized with the
     * other fields and a traveller passed to another screen keeps its checked state.
     */
    private boolean checked;
    /**
     * A traveller that never calls setIsAdult stays "0". Calling setIsAdult(null) stores null, not
     * "0".
     */
    private String isAdult = "0";

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setIdCardExpire(String idCardExpire) {
        this.idCardExpire = idCardExpire;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(String isAdult) {
        this.isAdult = isAdult;
    }
}
