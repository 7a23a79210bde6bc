/*
 * Holds one notification sound choice: a display title, the sound's Uri and a selection flag kept
 * as "0" or "1" text, which is "0" when the no-argument constructor is used.
 */
package com.zenvirix.huachat.module.user.model;

import android.net.Uri;

public class NewMsgNotifyVoiceModel {
    private String title;
    private Uri soundsUri;
    /*
    是否选中铃声：0-否，1-是
     */
    private String isChoose = "0";

    public NewMsgNotifyVoiceModel() {
    }

    public NewMsgNotifyVoiceModel(String title, Uri soundsUri, String isChoose) {
        this.title = title;
        this.soundsUri = soundsUri;
        this.isChoose = isChoose;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getSoundsUri() {
        return soundsUri;
    }

    public void setSoundsUri(Uri soundsUri) {
        this.soundsUri = soundsUri;
    }

    public String getIsChoose() {
        return isChoose;
    }

    /**
     * Stores whatever string is passed, without checking that it is "0" or "1".
     */
    public void setIsChoose(String selected) {
        this.isChoose = selected;
    }
}
