/*
 * Wraps an HMMessage with a selection flag for the message list; obtain returns an unselected
 * wrapper around the given message.
 */
package com.zenvirix.smack.imkit.model;

import com.zenvirix.smack.message.HMMessage;

/**
 * Class describe：消息数据实体
 */

public class UIHMMessage {

    private HMMessage message;

    /**
     * Selection state kept beside the message, starting false.
     */
    private boolean isSelect = false;

    public HMMessage getMessage() {
        return message;
    }

    public void setMessage(HMMessage message) {
        this.message = message;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public static UIHMMessage obtain(HMMessage message) {
        UIHMMessage uiHMMessage = new UIHMMessage();
        uiHMMessage.setMessage(message);
        uiHMMessage.setSelect(false);
        return uiHMMessage;
    }
}
