/*
 * Plain holder for a single comment on a moment: its IDs, text, publish time, author fields and a
 * separate set of commentPid fields. Nothing here parses or validates anything; every value
 * arrives through the setters.
 */
package com.zenvirix.huachat.module.moment.model;

/**
 * <p>评论信息</p>
 */
public class MomentsCommentInfo {
    /**
     * The ID and sex fields default to "0" and the text fields to "", so an unset instance never
     * returns null unless a setter was given null.
     */
    private String commentID = "0";
    private String commentPid = "0";
    private String commentContent = "";
    private String commentPublishTime = "";
    private String commentUserID = "0";
    private String commentUserNickName = "";
    private String commentUserLoginName = "";
    private String commentUserSex = "0";
    /**
     * The commentPidUser fields are independent of commentPid; setting one does not update the
     * others, so callers must keep them consistent.
     */
    private String commentPidUserID = "0";
    private String commentPidUserNickName = "";
    private String commentPidRemarks = "";

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getCommentPid() {
        return commentPid;
    }

    public void setCommentPid(String commentPid) {
        this.commentPid = commentPid;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentPublishTime() {
        return commentPublishTime;
    }

    /**
     * The publish time is stored exactly as received, and no format is enforced.
     */
    public void setCommentPublishTime(String commentPublishTime) {
        this.commentPublishTime = commentPublishTime;
    }

    public String getCommentUserID() {
        return commentUserID;
    }

    public void setCommentUserID(String commentUserID) {
        this.commentUserID = commentUserID;
    }

    public String getCommentUserNickName() {
        return commentUserNickName;
    }

    public void setCommentUserNickName(String commentUserNickName) {
        this.commentUserNickName = commentUserNickName;
    }

    public String getCommentUserLoginName() {
        return commentUserLoginName;
    }

    public void setCommentUserLoginName(String commentUserLoginName) {
        this.commentUserLoginName = commentUserLoginName;
    }

    public String getCommentUserSex() {
        return commentUserSex;
    }

    /**
     * Sex is kept as a string code; nothing here parses or checks it.
     */
    public void setCommentUserSex(String commentUserSex) {
        this.commentUserSex = commentUserSex;
    }

    public String getCommentPidUserID() {
        return commentPidUserID;
    }

    public void setCommentPidUserID(String commentPidUserID) {
        this.commentPidUserID = commentPidUserID;
    }

    public String getCommentPidUserNickName() {
        return commentPidUserNickName;
    }

    public void setCommentPidUserNickName(String commentPidUserNickName) {
        this.commentPidUserNickName = commentPidUserNickName;
    }

    public String getCommentPidRemarks() {
        return commentPidRemarks;
    }

    public void setCommentPidRemarks(String commentPidRemarks) {
        this.commentPidRemarks = commentPidRemarks;
    }


}
