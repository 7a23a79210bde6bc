/*
 * Builds a receipt for one message, marking it read or burned after reading according to the type
 * codes below, and turns it into a JSON string. obtain fills all four fields. toMessageJson writes
 * only sender_id, msg_id and type, so toLoginName is never part of the JSON.
 */
package com.zenvirix.smack.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiptInfo {
    /**
     * 对方用户的登录名
     */
    private String toLoginName;
    /**
     * 消息id
     */
    private String msg_id;
    /**
     * 类型 type=31已读消息,type=32阅后销毁
     */
    private int type;
    /**
     * 发送者的ID
     */
    private String sender_id;

    public static MessageReceiptInfo obtain(String toLoginName, int type, String msgID,
                                            String senderID) {
        MessageReceiptInfo info = new MessageReceiptInfo();
        info.setToLoginName(toLoginName);
        info.setType(type);
        info.setMsg_id(msgID);
        info.setSender_id(senderID);
        return info;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getToLoginName() {
        return toLoginName;
    }

    public void setToLoginName(String toLoginName) {
        this.toLoginName = toLoginName;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String toMessageJson() {
        JSONObject obj;
        String info = "";
        try {
            obj = new JSONObject();
            obj.put("sender_id", sender_id);
            obj.put("msg_id", msg_id);
            // type is written as text, so type 31 becomes "31". With org.json, a null sender_id or
            // msg_id removes that key instead of writing null.
            obj.put("type", type + "");
            info = obj.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Returns "" if building the JSON failed.
        return info;
    }
}
