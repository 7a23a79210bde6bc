/*
 * Gathers a reservation's fields through setters and converts them into a string map of request
 * parameters, hashing the pay password on the way. Only the eight keys in initParamMap leave this
 * object; price and serviceName stay behind. The password is stored as typed until initParamMap
 * runs, and the map is rebuilt from the current fields on every call.
 */
package com.zenvirix.huachat.module.carguide.param;

import com.zenvirix.huachat.utils.MD5;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A guide or translator reservation: who and when, the contact, and the pay password. price and serviceName
 * are shown on the reserve screen only.
 */
public class GuidePeopleReserveReq implements Serializable {
    private String userId;
    private String payPwd;
    private String guideUserId;
    private String guideType;
    private String reserveTime;
    private String userName;
    private String userTel;
    private String mail;
    private String price;
    private String serviceName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getGuideUserId() {
        return guideUserId;
    }

    public void setGuideUserId(String guideUserId) {
        this.guideUserId = guideUserId;
    }

    public String getGuideType() {
        return guideType;
    }

    public void setGuideType(String guideType) {
        this.guideType = guideType;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public GuidePeopleReserveReq() {
        // Because mail starts as "", the email entry holds "" rather than null when no mail is
        // set.
        mail = "";
    }

    public Map<String, String> initParamMap() {
        Map<String, String> map = new HashMap<>();
        // These fields go in as stored; HashMap keeps a null entry for any field that was not set.
        map.put("user_id", userId);
        // MD5.getMD5 is applied twice: the hash of the typed password is hashed again, and only
        // that second result goes into pay_pwd.
        map.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        map.put("guide_user_id", guideUserId);
        map.put("guide_type", guideType);
        // The key name differs from the field: reserveTime goes in as scheduled_time, and mail
        // goes in as email below.
        map.put("scheduled_time", reserveTime);
        map.put("user_name", userName);
        map.put("user_tel", userTel);
        map.put("email", mail);
        return map;
    }
}
