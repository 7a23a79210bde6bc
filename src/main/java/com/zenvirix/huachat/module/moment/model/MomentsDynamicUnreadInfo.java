package com.zenvirix.huachat.module.moment.model;

/**
 * 朋友圈未读通知: one notice of the unread list. sourceType: 1 comment, 2 praise, 3 mentioned me,
 * 4 forwarded me.
 */
public class MomentsDynamicUnreadInfo {
    private String userID;
    private String nickName;
    private String loginName;
    private String sex;
    private String wordsID;
    private String noticeImg;
    private String addTime;
    private String sourceType;
    private String noticeContent;
    private String shareID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWordsID() {
        return wordsID;
    }

    public void setWordsID(String wordsID) {
        this.wordsID = wordsID;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        this.noticeImg = noticeImg;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getShareID() {
        return shareID;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }
}
