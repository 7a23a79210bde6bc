/*
 * Holds a customer-service contact: record ID, user ID, sex, login name, nickname and post, all as
 * Strings. isEmpty decides whether a contact exists.
 */
package com.zenvirix.huachat.model;

import android.text.TextUtils;

public class CustomerInfo {
    private String customID;
    private String customUserID;
    private String customSex;
    private String customLoginName;
    private String customNickName;
    private String post;

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getCustomNickName() {
        return customNickName;
    }

    public void setCustomNickName(String customNickName) {
        this.customNickName = customNickName;
    }

    public String getCustomLoginName() {
        return customLoginName;
    }

    public void setCustomLoginName(String customLoginName) {
        this.customLoginName = customLoginName;
    }

    public String getCustomSex() {
        return customSex;
    }

    public void setCustomSex(String customSex) {
        this.customSex = customSex;
    }

    public String getCustomUserID() {
        return customUserID;
    }

    public void setCustomUserID(String customUserID) {
        this.customUserID = customUserID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    // 客服用户id为空或为"0"时视为没有客服
    public boolean isEmpty() {
        // Only the exact string "0" counts as missing besides null and "": "00" or " " gives
        // false, and "12" also gives false.
        return TextUtils.isEmpty(customUserID) || "0".equals(customUserID);
    }
}
