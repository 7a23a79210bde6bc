/*
 * Plain holder of one request to join a group: who applied (user id, login and nick name), which
 * group, when, and the verify message, all as text.
 */
package com.zenvirix.huachat.module.group.model;

/**
 * 入群申请: a pending request to join a group, as the server lists it.
 */
public class GroupRequestInfo {
    /**
     * applyTime is text; comparing two requests by it compares strings, not times.
     */
    private String applyTime;
    /**
     * applyVerifyMsg is stored as given, empty or not; nothing here checks it.
     */
    private String applyVerifyMsg;
    private String groupID;
    private String groupName;
    private String loginName;
    private String nickName;
    /**
     * userID is the applicant, distinct from the id field set through setID.
     */
    private String userID;
    private String id;

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyVerifyMsg() {
        return applyVerifyMsg;
    }

    public void setApplyVerifyMsg(String applyVerifyMsg) {
        this.applyVerifyMsg = applyVerifyMsg;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setID(String id) {
        this.id = id;
    }
}
