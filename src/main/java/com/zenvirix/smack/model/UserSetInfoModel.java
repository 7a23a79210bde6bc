/*
 * Holds the user's message notification and privacy switches as plain fields with getters and
 * setters and no other logic. The constructor sets the defaults: do-not-disturb and phone-book
 * suggestions are off; sound, vibration and read receipts are on. The quiet-hours times and the
 * sound name start empty.
 */
package com.zenvirix.smack.model;

/**
 * 用户环信配置信息
 */
public class UserSetInfoModel {

    private boolean isNoDisturb;// 是否开启免打扰模式
    /**
     * The start and end times are kept as free strings. Nothing in this class parses them, checks
     * their format, or compares start with end.
     */
    private String startTime;// 免打扰开始时间
    private String endTime;// 免打扰结束时间
    private boolean isVoiceOpen;// 是否开启声音模式
    private String voiceName;// 声音模式名称
    private boolean isVibrateOpen;// 是否开启震动模式
    private boolean isPhoneBookOpen;// 是否允许手机通讯录推荐
    private boolean isReceiptOpen;// 是否开启已读回执模式

    /**
     * These defaults apply to any instance built without later setter calls, so a user with no
     * saved settings still gets sound, vibration and receipts enabled.
     */
    public UserSetInfoModel() {
        this.isNoDisturb = false;
        this.startTime = "";
        this.endTime = "";
        this.isVoiceOpen = true;
        this.voiceName = "";
        this.isVibrateOpen = true;
        this.isPhoneBookOpen = false;
        this.isReceiptOpen = true;
    }

    public boolean isReceiptOpen() {
        return isReceiptOpen;
    }

    public void setReceiptOpen(boolean isReceiptOpen) {
        this.isReceiptOpen = isReceiptOpen;
    }

    public boolean isNoDisturb() {
        return isNoDisturb;
    }

    public void setNoDisturb(boolean isNoDisturb) {
        this.isNoDisturb = isNoDisturb;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isVoiceOpen() {
        return isVoiceOpen;
    }

    public void setVoiceOpen(boolean isVoiceOpen) {
        this.isVoiceOpen = isVoiceOpen;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public boolean isPhoneBookOpen() {
        return isPhoneBookOpen;
    }

    public void setPhoneBookOpen(boolean isPhoneBookOpen) {
        this.isPhoneBookOpen = isPhoneBookOpen;
    }

    public boolean isVibrateOpen() {
        return isVibrateOpen;
    }

    public void setVibrateOpen(boolean isVibrateOpen) {
        this.isVibrateOpen = isVibrateOpen;
    }

}
