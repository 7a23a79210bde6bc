/*
 * Holds one system message as string fields, with a getter and setter for each. Nothing is
 * converted, so every value stays text and is null until set.
 */
package com.zenvirix.huachat.module.remind.model;

/**
 * A system message to the user.
 */
public class UserSystemMsgInfo {
    private String addTime;
    private String content;
    /**
     * The address of the message's detail, kept as text.
     */
    private String infoUrl;
    /**
     * isRead is a read flag held as a string, not a boolean. Marking a message as read means
     * passing setIsRead the value the data uses.
     */
    private String isRead;
    private String logoID;
    private String systemID;
    private String title;
    /**
     * type and typeImg are separate fields, and each is set on its own.
     */
    private String type;
    private String typeImg;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getLogoID() {
        return logoID;
    }

    public void setLogoID(String logoID) {
        this.logoID = logoID;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }
}
