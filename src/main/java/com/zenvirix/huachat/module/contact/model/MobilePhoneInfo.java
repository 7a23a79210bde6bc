/*
 * Holds the two values exactly as set: the getter returns the same list object the setter got, so
 * changes to that list show through here, and both are null until set.
 */
package com.zenvirix.huachat.module.contact.model;

import java.util.List;

/**
 * The phone contacts that are users, and the invite code to send to the others.
 */
public class MobilePhoneInfo {
    private List<FriendInfo> friendInfos;
    private String inviteCode;

    public List<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(List<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
