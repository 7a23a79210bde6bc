/*
 * Serializable so it can be put in an extra; both values are set once by the constructor and never
 * change, as there are no setters.
 */
package com.zenvirix.smack.model;

import java.io.Serializable;

/**
 * A finished transfer handed back to the chat (extra "model") to be sent as a transfer message:
 * the memo and the amount text with its unit.
 */
public class ChatTransferInfo implements Serializable {
    private String memo;
    private String money;

    public ChatTransferInfo(String memo, String money) {
        this.memo = memo;
        this.money = money;
    }

    public String getMemo() {
        return memo;
    }

    public String getMoney() {
        return money;
    }
}
