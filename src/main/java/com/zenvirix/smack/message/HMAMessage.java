/*
 * Holds one chat message's metadata: id, conversation type, direction, send and read states, time,
 * sender and recipient. The two factories set opposite defaults for outgoing and incoming
 * messages. The recipient can arrive as a JSON string in jsonInfo. getToInfo parses it on first
 * request according to the conversation type and caches the result in toInfo. When parsing
 * succeeds it also clears jsonInfo, so the conversation type must be set before the first
 * getToInfo call.
 */
package com.zenvirix.smack.message;

import android.text.TextUtils;

import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.MessageUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HMAMessage implements Serializable {
    /**
     * Set to -1 by createSendMessage; received messages keep the int default 0 unless a caller
     * sets it.
     */
    private int keyID;
    /** 消息id */
    private String msgID;
    /** 会话类型 */
    private int conversatcionType;
    /** 消息方向 */
    private HMMessage.Direction direction;
    /** 发送状态 */
    private HMMessage.SendStatus sendState;
    /** 接收状态 */
    private HMMessage.ReadStatus readState;
    /** 消息发送时间 */
    private String msgTime;
    /** 发者信息 */
    private HMFromUserInfo fromInfo;
    /** 收者信息 */
    private HMToInfo toInfo;

    /** json格式的信息 */
    private String jsonInfo;

    public static HMAMessage createSendMessage() {
        HMAMessage message = new HMAMessage();
        message.setKeyID(-1);
        // A fresh id and timestamp are generated only for outgoing messages; createReceiveMessage
        // leaves msgID and msgTime null for the caller to fill.
        message.setMsgID(MessageUtils.createMsgID());
        message.setDirection(HMMessage.Direction.SEND);
        message.setSendState(HMMessage.SendStatus.SENDING);
        // Outgoing messages start READ_YES in SENDING state, while received ones start READ_NO
        // with SEND.
        message.setReadState(HMMessage.ReadStatus.READ_YES);
        message.setMsgTime(MessageUtils.createMessageTime());
        return message;
    }

    public static HMAMessage createReceiveMessage(int conversatcionType) {
        HMAMessage message = new HMAMessage();
        // The type is stored at creation because getToInfo picks which JSON keys to read from it.
        message.setConversatcionType(conversatcionType);
        message.setDirection(HMMessage.Direction.RECEIVE);
        message.setSendState(HMMessage.SendStatus.SEND);
        message.setReadState(HMMessage.ReadStatus.READ_NO);
        return message;
    }

    public int getKeyID() {
        return keyID;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public int getConversatcionType() {
        return conversatcionType;
    }

    public void setConversatcionType(int conversatcionType) {
        this.conversatcionType = conversatcionType;
    }

    public HMMessage.Direction getDirection() {
        return direction;
    }

    public void setDirection(HMMessage.Direction direction) {
        this.direction = direction;
    }

    /**
     * The int overloads for direction, send state and read state convert stored numeric values
     * through each enum's setValue.
     */
    public void setDirection(int direction) {
        this.direction = HMMessage.Direction.setValue(direction);
    }

    public HMMessage.SendStatus getSendState() {
        return sendState;
    }

    public void setSendState(HMMessage.SendStatus sendState) {
        this.sendState = sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = HMMessage.SendStatus.setValue(sendState);
    }

    public HMMessage.ReadStatus getReadState() {
        return readState;
    }

    public void setReadState(HMMessage.ReadStatus readState) {
        this.readState = readState;
    }

    public void setReadState(int readState) {
        this.readState = HMMessage.ReadStatus.setValue(readState);
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public HMFromUserInfo fromUserInfo() {
        return fromInfo;
    }

    public void setFromInfo(HMFromUserInfo fromInfo) {
        this.fromInfo = fromInfo;
    }

    public HMToInfo getToInfo() {
        // Parses only when nothing is cached. Because jsonParse always returns a model, even an
        // empty one, a failed parse is not retried on later calls unless setToInfo(null) is
        // called.
        if (toInfo == null && !TextUtils.isEmpty(jsonInfo)) {
            toInfo = jsonParse();
        }
        return toInfo;
    }

    public void setToInfo(HMToInfo toInfo) {
        this.toInfo = toInfo;
    }

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }

    /**
     * The model is created before parsing, so malformed JSON yields an empty model rather than
     * null. Any type other than private, group or service also gives an empty model.
     */
    private HMToInfo jsonParse() {
        TransferParaModel info = null;
        try {
            info = new TransferParaModel();
            JSONObject object = new JSONObject(getJsonInfo());
            // PRIVATE reads the user keys, while GROUP and SERVICE share the group keys; optString
            // returns an empty string for a missing key, so absent fields become empty rather than
            // null.
            if (HMConversation.ConversationType.PRIVATE == conversatcionType) {
                info.setId(object.optString("userID"));
                info.setName(object.optString("userName"));
                info.setHxCode(object.optString("hxCode"));
                info.setSex(object.optString("sex"));
            } else if (HMConversation.ConversationType.GROUP == conversatcionType || HMConversation.ConversationType.SERVICE == conversatcionType) {
                info.setId(object.optString("groupID"));
                info.setName(object.optString("groupName"));
            }
            // Reached only after a successful parse, leaving toInfo as the sole copy; on a
            // JSONException this line is skipped and jsonInfo keeps its text.
            setJsonInfo("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
