/*
 * Maps one download record onto the group_file_download table through xUtils annotations;
 * DownloadManager creates, updates and deletes these rows and keeps the same objects in its list
 * while downloads run.
 */
package com.zenvirix.huachat.module.group.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 群文件下载记录: one file of one group downloaded by one user, kept in the xUtils database so
 * that the file list shows finished and stopped downloads again.
 */
@Table(name = "group_file_download")
public class DownloadInfo {

    /**
     * Row key, zero until DownloadManager saves a new record with saveBindingId, which writes the
     * generated id back here; removeDownload and initData match records by it.
     */
    @Column(name = "id", isId = true)
    private long id;

    /**
     * groupId and userId together are the filter initData uses to load one group's records for one
     * user.
     */
    @Column(name = "groupId")
    private String groupId;

    @Column(name = "userId")
    private String userId;

    /**
     * startDownload takes the first loaded record with this fileId and keys the running callback
     * by it, so a second record with the same fileId in one list is never picked.
     */
    @Column(name = "fileId")
    private String fileId;

    @Column(name = "url")
    private String url;

    @Column(name = "label")
    private String label;

    @Column(name = "fileSavePath")
    private String fileSavePath;

    /**
     * Stored as an integer through the converter DownloadManager registers; a new object reads
     * ERROR until startDownload sets WAITING.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.ERROR;

    /**
     * Percent from 0 to 100: the callback stores current*100/total while loading and 100 on
     * success.
     */
    @Column(name = "progress")
    private int progress;

    /**
     * autoResume and autoRename are copied into the request parameters each time the download is
     * started.
     */
    @Column(name = "autoResume")
    private boolean autoResume;

    @Column(name = "autoRename")
    private boolean autoRename;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
