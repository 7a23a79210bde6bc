/*
 * Holds one recommended user, from either the recommend list or the phone contacts. isFollow is
 * the text "1" or "0" as set, while isSelect is a boolean that marks the entry in a multiple
 * choice list; it starts false and changes only through setSelect. Being Serializable, an entry
 * can be put into an Intent extra or a Bundle.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

/**
 * A user recommended as a friend, from the recommend list or the phone contacts.
 */
public class RecommendFriendInfo implements Serializable {
    // user ID
    private String userID;
    // login name
    private String loginName;
    // nick name
    private String nickName;
    // sex
    private String sex;
    // signature
    private String signature;
    // 1: already followed, 0: not
    private String isFollow;
    // phone number
    private String userPhone;
    // name in the phone contacts
    private String contactName;
    // chosen in a multiple choice list
    private boolean isSelect;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * With the getter named isSelect and the setter named setSelect, bean-style tools see a
     * property called select rather than isSelect.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
