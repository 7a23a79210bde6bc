/*
 * Serializable carrier for edits to a group: an image path, an address, info text and a publish
 * flag. Each is a String with a plain getter and setter and no validation or default, so any field
 * never set stays null.
 */
package com.zenvirix.huachat.module.group.model;

import java.io.Serializable;

/**
 * 编辑群信息
 */
public class GroupEditInfo implements Serializable {
    private String imagePath;
    private String groupAddress;
    private String groupInfo;
    /**
     * A String, not a boolean, so the text that marks publishing is fixed by whoever fills this
     * object.
     */
    private String isPublish;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGroupAddress() {
        return groupAddress;
    }

    public void setGroupAddress(String groupAddress) {
        this.groupAddress = groupAddress;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }
}
