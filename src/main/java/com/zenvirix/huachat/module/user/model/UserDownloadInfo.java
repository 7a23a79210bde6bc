/*
 * Holds one app recommended for download as four strings, with no logic. The icon and the download
 * page are kept as given text, so whoever shows the entry loads them itself; nothing here checks
 * that they are valid addresses.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * An app recommended for download.
 */
public class UserDownloadInfo {
    // app name
    private String appName;
    // app icon
    private String appIcon;
    // description
    private String appDesc;
    // download page
    private String appDownloadHtml;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppDownloadHtml() {
        return appDownloadHtml;
    }

    public void setAppDownloadHtml(String appDownloadHtml) {
        this.appDownloadHtml = appDownloadHtml;
    }
}
