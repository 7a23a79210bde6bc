/*
 * Holds the current user's profile as strings, plus the album pictures as a list of GalleryInfo.
 * certificateState is the code to branch on and certificateStatus is the text to show for it.
 * isEmpty is the only logic and lets callers treat a profile with no user ID as not loaded.
 * Serializable lets a profile go into an Intent extra or a Bundle, but serializing succeeds only
 * if the list and its GalleryInfo entries are serializable too.
 */
package com.zenvirix.huachat.module.user.model;

import android.text.TextUtils;

import com.zenvirix.huachat.model.GalleryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The current user's own information.
 */
public class UserInfo implements Serializable {
    // user ID
    private String userID;
    // login name
    private String loginName;
    // nick name
    private String nickName;
    // sex, 1 or 0
    private String sex;
    // birthday
    private String birthday;
    // signature
    private String signature;
    // register time
    private String joinTime;
    // real name authentication state
    private String certificateState;
    // real name authentication state as text
    private String certificateStatus;
    // invite code
    private String inviteCode;
    // profession
    private String profession;
    // company
    private String company;
    // school
    private String school;
    // main project
    private String projectName;
    // album pictures
    private List<GalleryInfo> galleryInfos;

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

    /**
     * Sex is the string "1" or "0" as set; nothing here maps it to text or rejects other values.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getCertificateState() {
        return certificateState;
    }

    public void setCertificateState(String certificateState) {
        this.certificateState = certificateState;
    }

    public String getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(String certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    /**
     * The list is stored by reference, so adding to the caller's list changes what getGalleryInfos
     * returns, and null stays null rather than becoming an empty list.
     */
    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }

    /**
     * A model without a user ID counts as empty.
     */
    public boolean isEmpty() {
        // True for null or "", so a profile whose userID was never set counts as empty even when
        // its other fields are filled.
        return TextUtils.isEmpty(userID);
    }
}
