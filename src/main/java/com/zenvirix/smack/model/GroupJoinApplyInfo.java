/*
 * Immutable carrier of a join-group application: the constructor fills every field once and only
 * getters read them back, so whatever builds the outgoing stanza sees exactly the values it was
 * given.
 */
package com.zenvirix.smack.model;

/**
 * An application to join a group, sent as a chat stanza to the group's managers. type "0" is an
 * application with the applicant's remark, "3" a paid join with a notice text;
 * toLoginNameArrays holds the managers' login names joined by "|".
 */
public class GroupJoinApplyInfo {
    private String type;
    /**
     * One string rather than a list; e.g. two managers a and b are held as "a|b".
     */
    private String toLoginNameArrays;
    private String groupId;
    private String groupName;
    //申请备注(type 0)
    private String remarks;
    //通知内容(type 3)
    private String info;

    /**
     * The last value is the remark for type "0" and the notice text for type "3"; it is kept as
     * both.
     */
    public GroupJoinApplyInfo(String type, String toLoginNameArrays, String groupId, String groupName, String content) {
        // Nothing here checks type, so a value other than "0" or "3" is kept as given.
        this.type = type;
        this.toLoginNameArrays = toLoginNameArrays;
        this.groupId = groupId;
        this.groupName = groupName;
        this.remarks = content;
        this.info = content;
    }

    public String getType() {
        return type;
    }

    public String getToLoginNameArrays() {
        return toLoginNameArrays;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getInfo() {
        return info;
    }
}
