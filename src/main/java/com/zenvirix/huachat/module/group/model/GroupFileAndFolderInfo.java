/*
 * Holds a group's files and folders as two separate lists, GroupFileInfo and GroupFolderInfo, with
 * no link kept between them.
 */
package com.zenvirix.huachat.module.group.model;

import java.util.ArrayList;
import java.util.List;

public class GroupFileAndFolderInfo {
    private List<GroupFileInfo> fileList;
    private List<GroupFolderInfo> folderList;

    /**
     * Both lists start empty rather than null, so callers can add or iterate at once; a setter
     * replaces the list reference and may put null back.
     */
    public GroupFileAndFolderInfo() {
        this.fileList = new ArrayList<>();
        this.folderList = new ArrayList<>();
    }

    public List<GroupFileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<GroupFileInfo> fileList) {
        this.fileList = fileList;
    }

    public List<GroupFolderInfo> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<GroupFolderInfo> folderList) {
        this.folderList = folderList;
    }
}
