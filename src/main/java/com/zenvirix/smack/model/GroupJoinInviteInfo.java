/*
 * Immutable invitation carrier: the four values are set once by the constructor and only read back
 * through getters. Unlike GroupJoinApplyInfo, the recipients are a list of login names rather than
 * one joined string.
 */
package com.zenvirix.smack.model;

import java.util.List;

/**
 * An invitation into a group, sent as a chat stanza to each invited login name. info is a format
 * with the inviter's name and the group's name.
 */
public class GroupJoinInviteInfo {
    private String groupID;
    private String groupName;
    private List<String> toLoginNameArrays;
    private String info;

    public GroupJoinInviteInfo(String groupID, String groupName, List<String> toLoginNameArrays, String info) {
        this.groupID = groupID;
        this.groupName = groupName;
        // The list reference is stored as passed, so later changes made by the caller show through
        // getToLoginNameArrays.
        this.toLoginNameArrays = toLoginNameArrays;
        this.info = info;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getToLoginNameArrays() {
        return toLoginNameArrays;
    }

    public String getInfo() {
        return info;
    }
}
