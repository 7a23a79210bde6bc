/*
 * Plain holder of one group invitation: who invited (user id, name, code, sex), which group, when,
 * and what was said, plus two integer fields for how it was handled.
 */
package com.zenvirix.huachat.module.group.model;

/**
 * 群邀请: an invitation into a group, from the server or the local request table, where
 * dealState and requestType are also kept.
 */
public class GroupInviteInfo {
    private String content;
    /**
     * dealState is an int, not text like the other fields; its codes are not read or checked in
     * this class, and a fresh object holds 0.
     */
    private int dealState;
    /**
     * invitationHuaxinCode is kept apart from invitationUserID; both are plain text.
     */
    private String invitationHuaxinCode;
    /**
     * invitationTime is text; ordering invitations by it compares characters, not times.
     */
    private String invitationTime;
    private String invitationUserID;
    private String invitationUserName;
    private String msgGroupID;
    private String msgGroupName;
    /**
     * requestType is likewise an int that starts at 0; the class attaches no meaning to its
     * values.
     */
    private int requestType;
    private String sex;
    private String invitationID;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDealState() {
        return dealState;
    }

    public void setDealState(int dealState) {
        this.dealState = dealState;
    }

    public String getInvitationHuaxinCode() {
        return invitationHuaxinCode;
    }

    public void setInvitationHuaxinCode(String invitationHuaxinCode) {
        this.invitationHuaxinCode = invitationHuaxinCode;
    }

    public String getInvitationTime() {
        return invitationTime;
    }

    public void setInvitationTime(String invitationTime) {
        this.invitationTime = invitationTime;
    }

    public String getInvitationUserID() {
        return invitationUserID;
    }

    public void setInvitationUserID(String invitationUserID) {
        this.invitationUserID = invitationUserID;
    }

    public String getInvitationUserName() {
        return invitationUserName;
    }

    public void setInvitationUserName(String invitationUserName) {
        this.invitationUserName = invitationUserName;
    }

    public String getMsgGroupID() {
        return msgGroupID;
    }

    public void setMsgGroupID(String msgGroupID) {
        this.msgGroupID = msgGroupID;
    }

    public String getMsgGroupName() {
        return msgGroupName;
    }

    public void setMsgGroupName(String msgGroupName) {
        this.msgGroupName = msgGroupName;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setInvitationID(String invitationID) {
        this.invitationID = invitationID;
    }
}
