/*
 * Carries an edit of the remarks and contact details recorded for a user and converts them into
 * the request map through initParamMap. The constructor gives every field a non-null default, so a
 * map built without any setter calls holds empty strings and "0" rather than nulls. Three fields,
 * hxCode, sex and userName, are held and exposed by accessors but are never sent.
 */
package com.zenvirix.huachat.module.user.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserRemarkEditParam implements Serializable {
    private String auserID;
    private String puserID;
    private String remarks;
    private String userTel;
    private String company;
    private String otherDescribe;
    private String isDelImg;
    private String hxCode;
    private String sex;
    private String userName;
    /**
     * Defaults isDelImg and sex to "0" and everything else to an empty string; a setter passing
     * null replaces these defaults.
     */
    public UserRemarkEditParam() {
        this.isDelImg = "0";
        this.otherDescribe = "";
        this.userTel = "";
        this.company = "";
        this.remarks = "";
        this.puserID = "";
        this.auserID = "";
        this.hxCode = "";
        this.sex = "0";
        this.userName = "";
    }
    /**
     * Builds a new map of exactly seven entries, mapping camelCase fields to snake_case keys, such
     * as auserID to auser_id and isDelImg to is_del_img; hxCode, sex and userName are left out.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auserID);
        params.put("puser_id", puserID);
        params.put("remarks", remarks);
        params.put("company", company);
        params.put("user_tel", userTel);
        params.put("other_describe", otherDescribe);
        params.put("is_del_img", isDelImg);
        return params;
    }

    public String getIsDelImg() {
        return isDelImg;
    }

    public void setIsDelImg(String isDelImg) {
        this.isDelImg = isDelImg;
    }

    public String getOtherDescribe() {
        return otherDescribe;
    }

    public void setOtherDescribe(String otherDescribe) {
        this.otherDescribe = otherDescribe;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public String getHxCode() {
        return hxCode;
    }

    public void setHxCode(String hxCode) {
        this.hxCode = hxCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
