/*
 * Holds one folder of a group's files as text; being Serializable, the whole object can be passed
 * where Java serialization is used.
 */
package com.zenvirix.huachat.module.group.model;

import java.io.Serializable;

/**
 * 群文件夹: one folder of a group's files, with its file count.
 */
public class GroupFolderInfo implements Serializable {
    /**
     * fileCount is text like the other fields, so a new folder is given a count such as "0" as a
     * string.
     */
    private String fileCount;
    private String folderID;
    private String folderName;
    private String lastUpdateTime;

    /**
     * No-argument constructor, so the fields can be filled one by one through setters.
     */
    public GroupFolderInfo() {
    }

    /**
     * A folder just made on the client, before the list is read again.
     */
    public GroupFolderInfo(String fileCount, String lastUpdateTime, String folderName, String folderID) {
        this.fileCount = fileCount;
        this.lastUpdateTime = lastUpdateTime;
        this.folderName = folderName;
        this.folderID = folderID;
    }

    public String getFileCount() {
        return fileCount;
    }

    public void setFileCount(String fileCount) {
        this.fileCount = fileCount;
    }

    public String getFolderID() {
        return folderID;
    }

    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
