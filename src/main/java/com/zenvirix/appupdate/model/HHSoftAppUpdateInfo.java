/*
 * Carries one version-check answer as plain string fields, each with a getter and a setter. It
 * implements Serializable, so it can travel in an Intent or Bundle extra. No field is parsed here:
 * the version number, the time and the must-update flag all stay text, and any comparison or date
 * reading is left to the code that reads them.
 */
package com.zenvirix.appupdate.model;

import java.io.Serializable;

/**
 * What the version check returns: the newest version's number and name, what changed, when,\nthe apk's download url (itunesUrl), the page to open instead, and isMustUpdate ("1" when the\nupdate may not be skipped).
 */
public class HHSoftAppUpdateInfo implements Serializable {

    /**
     * Kept as a string, so ordering versions needs parsing first: as text "10" sorts before "9".
     */
    private String versionNum;
    private String versionName;
    private String updateContent;
    private String updateTime;
    private String itunesUrl;
    private String downloadPage;
    private String isMustUpdate;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getItunesUrl() {
        return itunesUrl;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }
}
