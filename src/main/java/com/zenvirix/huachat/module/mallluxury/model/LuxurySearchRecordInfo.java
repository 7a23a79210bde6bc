package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;

/**
 * 关键字搜索记录 (kept as a blob in TableLuxurySearchRecord)
 */
public class LuxurySearchRecordInfo implements Serializable {
    /**
     * 记录id
     */
    private String recordID;
    /**
     * 用户id
     */
    private String userID;
    /**
     * id
     */
    private String keyID;
    /**
     * 名称
     */
    private String keyName;
    /**
     * 类型
     */
    private String contentType;

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
