/*
 * Describes a group notice addressed to one user by login name, covering changes to a member's
 * card or remark, owner changes, mutes, removed members and replies to join requests or
 * invitations. Each static obtain method fixes a type code from the list below and fills only the
 * fields that notice needs, leaving the rest null. No factory sets userID, userNickName or
 * userSex; those come only from setters.
 */
package com.zenvirix.smack.model;

public class GroupRemindInfo {
    /*
     * 1 同意群请求
     * 2 拒绝群请求
     * 21 群名片
     * 22 群备注
     * 24 同意群邀请
     * 25 拒绝群邀请
     * 27 设置群主
     * 28 取消群主
     * 29 设置禁言
     * 30 群主转让/解除禁言
     * 31 移除群成员
     */
    private String type;
    /**
     * 发送至某人登录名
     */
    private String toLoginName;
    /**
     * 被操作者ID
     */
    private String toUserID;
    /**
     * Every factory sets groupID, so each typed notice names its group.
     */
    private String groupID;
    private String groupName;
    /**
     * 信息摘要
     */
    private String info;
    /**
     * 群备注
     */
    private String groupRemark;
    /**
     * 个人在群里的位置
     */
    private String groupPosition;
    /**
     * 禁言时间
     */
    private String groupGagTime;

    /**
     * 拒绝原因
     */
    private String groupReplyRefuseReason;

    /**
     * 成员ID
     */
    private String userID;

    private String userNickName;

    private String userSex;

    /**
     * Leaves every field null, type included, for callers that fill the object through setters.
     */
    public GroupRemindInfo() {

    }

    /**
     * Sets only the type code; each factory below starts here.
     */
    public GroupRemindInfo(String type) {
        this.type = type;
    }

    /**
     * Type 31 carries group id, name and info for the removed member's notice, but no toUserID.
     */
    public static GroupRemindInfo obtainGroupRemoveMember(String toLoginName, String groupID, String groupName, String info) {
        // Type codes are held as strings, so readers must compare "31" as text, not as a number.
        GroupRemindInfo model = new GroupRemindInfo("31");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 22 differs from most factories: it names the affected user by toUserID and carries the
     * remark, but sets neither groupName nor info.
     */
    public static GroupRemindInfo obtainGroupRemark(String toLoginName, String toUserID, String groupID, String
            groupRemark) {
        GroupRemindInfo model = new GroupRemindInfo("22");
        model.setToLoginName(toLoginName);
        model.setToUserID(toUserID);
        model.setGroupID(groupID);
        model.setGroupRemark(groupRemark);
        return model;
    }

    /**
     * Type 21 has the same shape as obtainGroupRemark, with groupPosition in place of groupRemark.
     */
    public static GroupRemindInfo obtainGroupPosition(String toLoginName, String toUserID, String groupID, String
            groupPosition) {
        GroupRemindInfo model = new GroupRemindInfo("21");
        model.setToLoginName(toLoginName);
        model.setToUserID(toUserID);
        model.setGroupID(groupID);
        model.setGroupPosition(groupPosition);
        return model;
    }

    /**
     * Type 30 with group id, name and info. obtainGroupGagCancel builds the same type with the
     * same fields, so only the info text a caller passes tells the two apart.
     */
    public static GroupRemindInfo obtainGroupHostTransfer(String toLoginName, String groupID, String groupName,
                                                          String info) {
        GroupRemindInfo model = new GroupRemindInfo("30");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 27 with group id, name and info.
     */
    public static GroupRemindInfo obtainGroupHostSet(String toLoginName, String groupID, String groupName, String
            info) {
        GroupRemindInfo model = new GroupRemindInfo("27");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 28 is the counterpart of obtainGroupHostSet, with identical fields.
     */
    public static GroupRemindInfo obtainGroupHostCancel(String toLoginName, String groupID, String groupName, String
            info) {
        GroupRemindInfo model = new GroupRemindInfo("28");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 29 is the only factory that sets groupGagTime, passed through as a string with no check
     * of its form.
     */
    public static GroupRemindInfo obtainGroupGagSet(String toLoginName, String groupID, String groupName, String
            groupGagTime, String info) {
        GroupRemindInfo model = new GroupRemindInfo("29");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setGroupGagTime(groupGagTime);
        model.setInfo(info);
        return model;
    }

    /**
     * Shares type 30 and the same field set with obtainGroupHostTransfer.
     */
    public static GroupRemindInfo obtainGroupGagCancel(String toLoginName, String groupID, String groupName, String
            info) {
        GroupRemindInfo model = new GroupRemindInfo("30");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 24 with group id, name and info for an accepted invitation.
     */
    public static GroupRemindInfo obtainGroupInviteReplyAgree(String toLoginName, String groupID,
                                                              String groupName,
                                                              String info) {
        GroupRemindInfo model = new GroupRemindInfo("24");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 25 adds the refusal reason to the fields of obtainGroupInviteReplyAgree.
     */
    public static GroupRemindInfo obtainGroupInviteReplyRefuse(String toLoginName, String groupID, String groupName,
                                                               String reasion, String info) {
        GroupRemindInfo model = new GroupRemindInfo("25");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setGroupReplyRefuseReason(reasion);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 1 answers a join request with the same fields that type 24 uses for an invitation.
     */
    public static GroupRemindInfo obtainGroupRequestReplyAgree(String toLoginName, String groupID, String groupName,
                                                               String info) {
        GroupRemindInfo model = new GroupRemindInfo("1");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setInfo(info);
        return model;
    }

    /**
     * Type 2 mirrors obtainGroupInviteReplyRefuse with the request code, storing the reason in
     * groupReplyRefuseReason.
     */
    public static GroupRemindInfo obtainGroupRequestReplyRefuse(String toLoginName, String groupID, String groupName,
                                                                String reason, String info) {
        GroupRemindInfo model = new GroupRemindInfo("2");
        model.setToLoginName(toLoginName);
        model.setGroupID(groupID);
        model.setGroupName(groupName);
        model.setGroupReplyRefuseReason(reason);
        model.setInfo(info);
        return model;
    }

    public String getGroupReplyRefuseReason() {
        return groupReplyRefuseReason;
    }

    public void setGroupReplyRefuseReason(String groupReplyRefuseReason) {
        this.groupReplyRefuseReason = groupReplyRefuseReason;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToLoginName() {
        return toLoginName;
    }

    public void setToLoginName(String toLoginName) {
        this.toLoginName = toLoginName;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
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

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public String getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(String groupPosition) {
        this.groupPosition = groupPosition;
    }

    public String getGroupGagTime() {
        return groupGagTime;
    }

    public void setGroupGagTime(String groupGagTime) {
        this.groupGagTime = groupGagTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }
}
