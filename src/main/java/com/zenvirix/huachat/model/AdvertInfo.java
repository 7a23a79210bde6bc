/*
 * Holds one banner advert as a plain serializable bean: an id, title, image, type and the two
 * possible tap targets, linkUrl and keyId, each read and written through its own accessor.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;

/**
 * An advert shown in a banner. advertType tells what a tap opens: a link (linkUrl) or\nthe item with keyId.
 */
public class AdvertInfo implements Serializable {

    private String advertId;
    private String advertTitle;
    private String advertImg;
    /**
     * advertType is kept as the server's string, and the bean never checks it against linkUrl or
     * keyId, so the caller decides which target to use.
     */
    private String advertType;
    private String linkUrl;
    private String keyId;

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getAdvertImg() {
        return advertImg;
    }

    public void setAdvertImg(String advertImg) {
        this.advertImg = advertImg;
    }

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
