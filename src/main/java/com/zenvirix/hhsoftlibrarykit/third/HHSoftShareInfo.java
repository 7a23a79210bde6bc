/*
 * Plain mutable holder with no checks; every field starts null or 0, so an unset share type and
 * scene mean a web-page share into a chat.
 */
package com.zenvirix.hhsoftlibrarykit.third;

import android.graphics.Bitmap;

/**
 * What to share. WeChat share type 0 (the default) sends a web page: the link with title,
 * description and thumbnail; type 1 sends an image: the local image, else the image at the image
 * address, else the thumbnail itself. Scene 0 is a chat, 1 the moments timeline.
 */
public class HHSoftShareInfo {
    private String shareTitle;
    private String shareDesc;
    private String linkUrl;
    /**
     * Fetched over the network only for an image share with no local path.
     */
    private String imageUrl;
    /**
     * Checked first: any non-empty path is used, and imageUrl is then not tried.
     */
    private String localImagePath;
    /**
     * The web page's thumbnail, and the last fallback image for an image share.
     */
    private Bitmap thumpBitmap;
    /**
     * Only 1 selects an image share; any other value, 0 included, sends a web page.
     */
    private int wechatShareType;
    /**
     * Only 1 selects the timeline; every other value goes to a chat.
     */
    private int wechatShareScene;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }

    public int getWechatShareType() {
        return wechatShareType;
    }

    public void setWechatShareType(int wechatShareType) {
        this.wechatShareType = wechatShareType;
    }

    public int getWechatShareScene() {
        return wechatShareScene;
    }

    public void setWechatShareScene(int wechatShareScene) {
        this.wechatShareScene = wechatShareScene;
    }
}
