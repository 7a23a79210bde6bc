/*
 * Carries one group's details as String properties: ID, name, address, host and description; class
 * ID, class name and position name; several flag-like values; remarks and a member duty. No method
 * validates or converts anything, and each getter returns exactly what its setter stored, so an
 * unset field reads as null.
 */
package com.zenvirix.huachat.module.contact.model;

public class UserCommGroupInfo {
    private String groupHost;
    private String groupDesc;
    /**
     * isCertificate, isSpecial, isPublish and, below, isSetJoinPrice are Strings rather than
     * booleans, so the class sets no allowed values and callers must compare the text themselves.
     */
    private String isCertificate;
    private String positionName;
    /**
     * The class ID and the class name are independent fields, and setting one never updates the
     * other, so a caller changing the class must set both.
     */
    private String msgGroupClassID;
    private String msgGroupClassName;
    private String isSpecial;
    private String isPublish;
    private String msgRemarks;
    private String memberDuty;
    private String isSetJoinPrice;



    public String getIsSetJoinPrice() {
        return isSetJoinPrice;
    }

    public void setIsSetJoinPrice(String isSetJoinPrice) {
        this.isSetJoinPrice = isSetJoinPrice;
    }

    public String getMemberDuty() {
        return memberDuty;
    }

    public void setMemberDuty(String memberDuty) {
        this.memberDuty = memberDuty;
    }

    public String getMsgRemarks() {
        return msgRemarks;
    }

    public void setMsgRemarks(String msgRemarks) {
        this.msgRemarks = msgRemarks;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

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
     * The address, name and ID fields are declared after their accessors, but field order in Java
     * has no effect on the getters above, which read them the same way.
     */
    private String address;
    private String groupName;
    private String groupID;
}
