/*
 * Holds one signed-in day as a date string, which the calendar matches as exact text.
 */
package com.zenvirix.huachat.module.sign.model;

public class SignTimeInfo {
    private String signTime;//签到时间 2018-08-08

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
