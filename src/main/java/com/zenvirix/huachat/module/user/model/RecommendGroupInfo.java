/*
 * Holds one recommended chat group: ID, name, address, host, notice text, tag ID and name, and
 * four flags stored as text for certified, join fee set, published and special. It has plain
 * accessors only and no logic linking the fields.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * @Intro 推荐的群实体类
 */

public class RecommendGroupInfo {
    // 群ID
    private String groupID;
    //群名字
    private String groupName;
    //群地址
    private String address;
    //群房主
    private String groupHost;
    //群公告
    private String groupDesc;
    //是否认证
    private String isCertificate;
    // 是否加入费用 1是 0否
    private String isSetJoinPrice;
    // 读取是否上架 1是，0否
    private String isPublish;

    /**
     * Published flag as text, "1" yes and "0" no; null or any other string matches neither, so
     * callers must pick a default.
     */
    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    // 群标签ID
    private String msgGroupClassID;

    // 群标签名字
    private String msgGroupClassName;

    // 是否特殊群 1是 0不是
    private String isSpecial;

    /**
     * Special-group flag, coded as "1" or "0" text in the same way as isPublish and
     * isSetJoinPrice.
     */
    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getMsgGroupClassName() {
        return msgGroupClassName;
    }

    public void setMsgGroupClassName(String msgGroupClassName) {
        this.msgGroupClassName = msgGroupClassName;
    }

    public String getMsgGroupClassID() {
        return msgGroupClassID;
    }

    public void setMsgGroupClassID(String msgGroupClassID) {
        this.msgGroupClassID = msgGroupClassID;
    }

    /**
     * Certification flag; its field comment gives no value coding, unlike the other flags, so
     * check which values arrive before comparing.
     */
    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupHost() {
        return groupHost;
    }

    public void setGroupHost(String groupHost) {
        this.groupHost = groupHost;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * Whether a join fee is set, as "1" or "0"; the fee amount itself is not held in this class.
     */
    public String getIsSetJoinPrice() {
        return isSetJoinPrice;
    }

    public void setIsSetJoinPrice(String isSetJoinPrice) {
        this.isSetJoinPrice = isSetJoinPrice;
    }
}
