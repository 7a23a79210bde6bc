package com.zenvirix.huachat.module.master.model;

import com.zenvirix.huachat.model.GalleryInfo;
import java.util.List;

/**
 * A master's profile: name, grade, follow state, counts and pictures.
 */
public class MasterUserInfo {
    private String attentionCount;
    private String distance;
    private String fansCount;
    private List<GalleryInfo> galleryList;
    private String gradeId;
    private String isFollow;
    private String loginName;
    private String nickName;
    private String sex;
    private String signature;
    private String userId;
    private String firstGetDataTime;

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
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

    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstGetDataTime(String firstGetDataTime) {
        this.firstGetDataTime = firstGetDataTime;
    }
}
