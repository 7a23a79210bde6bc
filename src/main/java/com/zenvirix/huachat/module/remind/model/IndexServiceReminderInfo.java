/*
 * Holds one service reminder notice as string fields, with a getter and setter for each. No value
 * is parsed, checked or given a default, so every field is null until set.
 */
package com.zenvirix.huachat.module.remind.model;

/**
 * A service reminder notice from a platform.
 */
public class IndexServiceReminderInfo {
    /**
     * addTime is a time kept as text, so sorting notices by it depends on the format the data
     * uses.
     */
    private String addTime;
    /**
     * The address the notice points to, kept as text.
     */
    private String linkUrl;
    /**
     * logoID and platformMiniLogo are separate string fields, and each is set on its own.
     */
    private String logoID;
    private String noticeContent;
    private String noticeID;
    private String noticeSource;
    private String noticeTitle;
    /**
     * noticeType and noticeSource are text codes whose values come from the data, not from this
     * class.
     */
    private String noticeType;
    private String platformMiniLogo;
    private String platformName;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLogoID() {
        return logoID;
    }

    public void setLogoID(String logoID) {
        this.logoID = logoID;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public String getNoticeSource() {
        return noticeSource;
    }

    public void setNoticeSource(String noticeSource) {
        this.noticeSource = noticeSource;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getPlatformMiniLogo() {
        return platformMiniLogo;
    }

    public void setPlatformMiniLogo(String platformMiniLogo) {
        this.platformMiniLogo = platformMiniLogo;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
}
