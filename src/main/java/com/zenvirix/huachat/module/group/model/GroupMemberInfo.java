/*
 * Holds one group member as text fields and plugs it into the Indexables contract used for
 * letter-indexed lists: getIndex gives the section letter from shorthand, getIndexName the name to
 * show, getID the user id, and compareTo orders members by section letter only. Being
 * Serializable, a member can be passed whole where Java serialization is used. Every flag and
 * count, such as isGag or fansCount, is kept as a string, so callers parse or compare text.
 */
package com.zenvirix.huachat.module.group.model;

import android.text.TextUtils;

import com.zenvirix.huachat.proxy.Indexables;

import java.io.Serializable;

/**
 * 群成员: one member of a group. It indexes and sorts by the first letter of its name's shorthand.
 */
public class GroupMemberInfo implements Indexables, Serializable {
    private String age;
    private String attentionCount;
    private String auserDuty;
    private String distance;
    private String fansCount;
    /**
     * gagStartTime and gagTime are text with no unit fixed here; nothing in this class combines
     * them.
     */
    private String gagStartTime;
    private String gagTime;
    private String gradeID;
    private String isFollow;
    /**
     * isGag, isFollow and isSelected are text flags; their accepted values are not checked in this
     * class.
     */
    private String isGag;
    private String isSelected;
    private String lastLoginTime;
    private String loginName;
    private String nickName;
    private String positionName;
    private String remarks;
    private String sex;
    private String signature;
    private String userCertificateState;
    /**
     * userDuty and userDutyStr are kept separately and never derived from each other here.
     */
    private String userDuty;
    private String userDutyStr;
    private String userID;
    private String userImg;
    private String userphone;
    private String id;
    private String positionID;
    /**
     * shorthand is set from outside and read by getIndex; changing it moves the member to another
     * letter section.
     */
    private String shorthand;


    /**
     * The upper-case first letter of the name's shorthand, "#" when it is no letter.
     */
    @Override
    public String getIndex() {
        // Null or empty shorthand gives "#" at once; otherwise the first character is upper-cased,
        // so "zhang" gives "Z".
        String letter = TextUtils.isEmpty(shorthand) ? "#" : shorthand.substring(0, 1).toUpperCase();
        // Anything outside A to Z after upper-casing, such as "3" from "3ren" or a non-Latin
        // character, falls into "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    @Override
    public String getIndexName() {
        // The remark wins when it is non-empty; with no remark the nickname is shown, which may
        // itself be null.
        return TextUtils.isEmpty(remarks) ? nickName : remarks;
    }

    @Override
    public String getCityCode() {
        // Members carry no city code, so this is always null.
        return null;
    }

    @Override
    public String getID() {
        // Uses userID, not the separate id field.
        return userID;
    }

    @Override
    public int compareTo(Indexables another) {
        // Only index letters are compared, so members under one letter compare as 0 and keep their
        // order in a stable sort; "#" is below "A" in String order, so it sorts first.
        return getIndex().compareTo(another.getIndex());
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getAuserDuty() {
        return auserDuty;
    }

    public void setAuserDuty(String auserDuty) {
        this.auserDuty = auserDuty;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getGagStartTime() {
        return gagStartTime;
    }

    public void setGagStartTime(String gagStartTime) {
        this.gagStartTime = gagStartTime;
    }

    public String getGagTime() {
        return gagTime;
    }

    public void setGagTime(String gagTime) {
        this.gagTime = gagTime;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsGag() {
        return isGag;
    }

    public void setIsGag(String isGag) {
        this.isGag = isGag;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public String getUserCertificateState() {
        return userCertificateState;
    }

    public void setUserCertificateState(String userCertificateState) {
        this.userCertificateState = userCertificateState;
    }

    public String getUserDuty() {
        return userDuty;
    }

    public void setUserDuty(String userDuty) {
        this.userDuty = userDuty;
    }

    public String getUserDutyStr() {
        return userDutyStr;
    }

    public void setUserDutyStr(String userDutyStr) {
        this.userDutyStr = userDutyStr;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }
}
