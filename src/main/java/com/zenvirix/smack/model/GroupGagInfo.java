/*
 * Holds a group mute record as strings: type, duration, start time and the user's duty. Only
 * gagType decides whether the record counts as present.
 */
package com.zenvirix.smack.model;

import android.text.TextUtils;

/**
 * 群禁言信息，gagType为空时表示没有禁言信息
 */
public class GroupGagInfo {
    private String gagType;
    private String gagTime;
    private String userDuty;
    private String gagStartTime;

    public String getUserDuty() {
        return userDuty;
    }

    public void setUserDuty(String userDuty) {
        this.userDuty = userDuty;
    }

    public String getGagType() {
        return gagType;
    }

    public void setGagType(String gagType) {
        this.gagType = gagType;
    }

    public String getGagTime() {
        return gagTime;
    }

    public void setGagTime(String gagTime) {
        this.gagTime = gagTime;
    }

    public String getGagStartTime() {
        return gagStartTime;
    }

    public void setGagStartTime(String gagStartTime) {
        this.gagStartTime = gagStartTime;
    }

    /**
     * A null gagType and an empty one both count as no record, whatever the other fields hold.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(gagType);
    }
}
