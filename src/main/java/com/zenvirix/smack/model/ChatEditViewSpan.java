/*
 * Colors a mention's text in the input box while remembering who it points to. nick_name is fixed
 * at construction, and login_name must be set afterward because the constructor leaves it null.
 */
package com.zenvirix.smack.model;

import android.text.style.BackgroundColorSpan;

/**
 * Marks an "@name " mention in the chat input. nick_name is the text the span covers when it was
 * inserted, login_name the mentioned member's login name sent with the message.
 */
public class ChatEditViewSpan extends BackgroundColorSpan {
    private String nick_name;
    private String login_name;

    public ChatEditViewSpan(int color, String nick_name) {
        super(color);
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }
}
