/*
 * Describes one comment as the server sends it: the author's user id, login name, nick name and
 * sex, then the score and text, the time it was added, the praise count and flag, and its attached
 * images. Every scalar is a String, so callers must parse numbers and compare flags as text.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;
import java.util.List;

/**
 * One user comment with its images and praise state (isPraise "1" when the current user\npraised it).
 */
public class CommentInfo implements Serializable {

    private String commentId;
    private String userID;
    private String loginName;
    private String nickName;
    private String sex;
    private String score;
    private String commentContent;
    private String addTime;
    /**
     * praiseCount and isPraise are separate strings, and nothing here keeps the count in step when
     * the flag changes, so code that toggles praise must update both.
     */
    private String praiseCount;
    private String isPraise;
    /**
     * galleryInfos is null until set, so check for null before iterating it.
     */
    private List<GalleryInfo> galleryInfos;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }
}
