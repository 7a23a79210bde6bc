package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;

/**
 * 关键字搜索匹配项: contentType 1 分类, 2 品牌, else 关键字
 */
public class LuxurySearchMatchInfo implements Serializable {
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
