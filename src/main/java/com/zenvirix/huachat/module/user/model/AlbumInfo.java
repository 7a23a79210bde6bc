/*
 * Holds one album entry as strings plus a list of pictures, with a getter and setter for each
 * field. It is Serializable so entries can travel in an Intent or Bundle. For that to work,
 * GalleryInfo must be serializable too, or writing an entry that has pictures fails with
 * NotSerializableException.
 */
package com.zenvirix.huachat.module.user.model;

import com.zenvirix.huachat.model.GalleryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a user or group album: its text, time and pictures.
 */
public class AlbumInfo implements Serializable {
    // entry ID
    private String substanceID;
    // ID of the user who posted it
    private String userID;
    // login name of the poster
    private String loginName;
    // nick name of the poster
    private String nickName;
    // sex of the poster
    private String sex;
    // text of the entry
    private String memo;
    // time it was added
    private String addTime;
    // time heading, set on the first entry of each time group only
    private String splitTime;
    // pictures of the entry
    private List<GalleryInfo> galleryInfos;

    public String getSubstanceID() {
        return substanceID;
    }

    public void setSubstanceID(String substanceID) {
        this.substanceID = substanceID;
    }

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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSplitTime() {
        return splitTime;
    }

    /**
     * Nothing in this class derives splitTime from addTime. Whoever builds the list decides which
     * entries get a heading, and the other entries keep null.
     */
    public void setSplitTime(String splitTime) {
        this.splitTime = splitTime;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    /**
     * The setter keeps the list reference it is given. The list is null until set, so a caller
     * counting pictures must check for null first.
     */
    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }
}
