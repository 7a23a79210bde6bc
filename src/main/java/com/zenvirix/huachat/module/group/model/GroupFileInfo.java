/*
 * Plain holder of one group file, with every value, counts and sizes included, kept as text.
 */
package com.zenvirix.huachat.module.group.model;

/**
 * 群文件: one file of a group (uploader, size, download count and url).
 */
public class GroupFileInfo {
    /**
     * downLoadTimes is text, so a count must be parsed before it is compared or added to.
     */
    private String downLoadTimes;
    /**
     * downLoadUrl is stored as given; this class neither checks nor builds it.
     */
    private String downLoadUrl;
    private String extImg;
    /**
     * fileID and groupID are plain text; nothing here checks that either is set.
     */
    private String fileID;
    private String fileName;
    /**
     * fileSize is kept as given, with no unit or number format fixed by this class.
     */
    private String fileSize;
    private String groupID;
    /**
     * uploadTime is text in whatever format it arrives; sorting by it compares strings, not times.
     */
    private String uploadTime;
    private String userID;
    private String userName;

    public String getDownLoadTimes() {
        return downLoadTimes;
    }

    public void setDownLoadTimes(String downLoadTimes) {
        this.downLoadTimes = downLoadTimes;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getExtImg() {
        return extImg;
    }

    public void setExtImg(String extImg) {
        this.extImg = extImg;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
