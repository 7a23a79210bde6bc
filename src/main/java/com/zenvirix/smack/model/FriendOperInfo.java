/*
 * Carries a friend-operation notice (its type, the target JID, the acting user, and the notice
 * text and time) and turns it into a conversation entry. The constructor sets only type and toJid;
 * the rest come from setters. obtain reads info and messageTime, so those should be set before it
 * is called.
 */
package com.zenvirix.smack.model;

import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.utils.MessageUtils;

public class FriendOperInfo {
    //type 类型
    private String type;
    private String toJid;
    //user_id
    private String userId;
    //user_name
    private String userName;
    //user_role
    private String userRole;
    //info 通知内容
    private String info;
    //时间
    private String messageTime;

    public FriendOperInfo(String type, String toJid) {
        this.type = type;
        this.toJid = toJid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * Hands the string messageTime to MessageUtils to get the time as a long.
     */
    public long getLongTime() {
        return MessageUtils.getMessageLongTime(messageTime);
    }

    /**
     * 获取通知会话
     */
    public HMConversation obtain() {
        // Each call builds a new entry under the fixed target id "friend_request", with a message
        // id newly requested from MessageUtils. It is marked as a received text message with send
        // status SEND, its body is info and its json info is empty.
        HMConversation conversation = new HMConversation();
        conversation.setTargetId("friend_request");
        conversation.setMessageId(MessageUtils.createMsgID());
        conversation.setMessageType(0);
        conversation.setBody(new HMTextMessageBody(info));
        conversation.setSendStatus(HMMessage.SendStatus.SEND);
        conversation.setDirection(HMMessage.Direction.RECEIVE);
        conversation.setTime(messageTime);
        conversation.setJsonInfo("");
        return conversation;
    }
}
