/*
 * Holds a plain text message with no JSON: toMsgBody and toLocalBody return the text as-is,
 * getJsonContent is "", and jsonParse does nothing. getMsgType returns whatever code the
 * constructor received, 0 by default.
 */
package com.zenvirix.smack.message.body;

public class HMTextMessageBody extends HMMessageBody {

    private String text;
    private int messageType = 0;

    /**
     * The caller picks the code returned by getMsgType, so one class serves several message codes.
     */
    public HMTextMessageBody(int messageType, String text) {
        this.text = text;
        this.messageType = messageType;
    }

    public HMTextMessageBody(String text) {
        this.text = text;
        this.messageType = 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getMsgType() {
        return this.messageType;
    }

    @Override
    public String getJsonContent() {
        return "";
    }

    @Override
    public String toMsgBody() {
        return text;
    }

    @Override
    public String toLocalBody() {
        return toMsgBody();
    }

    @Override
    public void jsonParse() {
    }
}
