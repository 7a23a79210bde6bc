/*
 * Maps the user record from the login and user-info replies into one serializable bean. It holds
 * identity, account state, order counters, phone details, social counts and an invite code. Every
 * value is a String, counts included, so callers compare flags as text and parse counts before
 * doing arithmetic.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;

/**
 * The user as the login and user-info replies give it. Counts are kept as the strings the\nserver sends; isHavePayPwd and isPushUser are "0"/"1" flags.
 */
public class LoginInfo implements Serializable {

    private String userID;
    private String loginName;
    private String nickName;
    private String sex;
    private String signature;
    private String fees;
    private String userCertificateState;
    /**
     * isPushUser is a text flag, so compare it with equals against the constant rather than with
     * ==.
     */
    private String isPushUser;
    private String gradeID;
    /**
     * noDealCount and noFinishCount are counters stored as text. A null or non-numeric value makes
     * Integer.parseInt throw, so guard before parsing.
     */
    private String noDealCount;
    private String noFinishCount;
    /**
     * userPhone and lastFourDigit are set independently, and nothing here keeps one consistent
     * with the other.
     */
    private String userPhone;
    private String lastFourDigit;
    /**
     * isHavePayPwd is compared as text with "0" or "1". While it is still null,
     * "1".equals(getIsHavePayPwd()) is false.
     */
    private String isHavePayPwd;
    /**
     * fansCount and attentionCount are text too, so a local increment means parsing, adding and
     * writing a new string back through the setter.
     */
    private String fansCount;
    private String attentionCount;
    private String inviteCode;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getUserCertificateState() {
        return userCertificateState;
    }

    public void setUserCertificateState(String userCertificateState) {
        this.userCertificateState = userCertificateState;
    }

    public String getIsPushUser() {
        return isPushUser;
    }

    public void setIsPushUser(String isPushUser) {
        this.isPushUser = isPushUser;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public String getNoDealCount() {
        return noDealCount;
    }

    public void setNoDealCount(String noDealCount) {
        this.noDealCount = noDealCount;
    }

    public String getNoFinishCount() {
        return noFinishCount;
    }

    public void setNoFinishCount(String noFinishCount) {
        this.noFinishCount = noFinishCount;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLastFourDigit() {
        return lastFourDigit;
    }

    public void setLastFourDigit(String lastFourDigit) {
        this.lastFourDigit = lastFourDigit;
    }

    public String getIsHavePayPwd() {
        return isHavePayPwd;
    }

    public void setIsHavePayPwd(String isHavePayPwd) {
        this.isHavePayPwd = isHavePayPwd;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
