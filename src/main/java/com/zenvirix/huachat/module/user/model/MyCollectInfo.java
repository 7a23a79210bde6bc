/*
 * Holds one saved collection entry as plain strings, with no logic of its own. The fields split
 * into the collection record itself (ID, type, time) and the collected item (ID, name, picture,
 * class name). The article link belongs to entries that are articles. Being Serializable, an entry
 * can be put into an Intent extra or a Bundle.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

/**
 * One of the user's collections: a goods, an article or a shop.
 */
public class MyCollectInfo implements Serializable {
    // collection ID
    private String collectionID;
    // collection type
    private String collectionType;
    // time it was collected
    private String collectionTime;
    // ID of the collected item
    private String keyID;
    // name of the collected item
    private String keyName;
    // picture of the collected item
    private String showImg;
    // link of a collected article
    private String articleLinkUrl;
    // class name of the collected item
    private String keyClassName;

    public String getCollectionID() {
        return collectionID;
    }

    public void setCollectionID(String collectionID) {
        this.collectionID = collectionID;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getKeyID() {
        return keyID;
    }

    /**
     * keyID identifies the collected goods, article or shop, while collectionID identifies the
     * collection record; they are separate values and one cannot stand in for the other.
     */
    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getArticleLinkUrl() {
        return articleLinkUrl;
    }

    public void setArticleLinkUrl(String articleLinkUrl) {
        this.articleLinkUrl = articleLinkUrl;
    }

    public String getKeyClassName() {
        return keyClassName;
    }

    public void setKeyClassName(String keyClassName) {
        this.keyClassName = keyClassName;
    }
}
