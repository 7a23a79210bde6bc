/*
 * Serializable holder for one entry tied to a msgGroupID and a serviceID, carrying a keyWord, a
 * matchType and a replyContent. It only stores these five Strings through plain accessors, with no
 * matching or reply logic of its own.
 */
package com.zenvirix.huachat.module.group.model;

import java.io.Serializable;

public class GroupServiceInfo implements Serializable {
    private String msgGroupID;
    private String serviceID;
    private String keyWord;
    /**
     * Free-form text; this class never compares keyWord to anything, so what each matchType value
     * means is decided by its users.
     */
    private String matchType;
    private String replyContent;

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getMsgGroupID() {
        return msgGroupID;
    }

    public void setMsgGroupID(String msgGroupID) {
        this.msgGroupID = msgGroupID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
