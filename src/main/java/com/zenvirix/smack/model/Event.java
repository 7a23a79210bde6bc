/*
 * Defines the payload objects posted between the chat kit's parts when messages arrive, sending
 * fails, or conversation, group and friend settings change. Each payload is built fully by its
 * constructor and read through getters, except the offline-message event, which is filled through
 * setters after creation. Fields are package-private, so other classes in this package can read or
 * change them directly without the getters. Conversation-scoped events pair conversationType with
 * targetId, so a receiver needs both to find the conversation.
 */
package com.zenvirix.smack.model;

import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;

import java.util.List;
import java.util.Map;

/**
 * Groups the chat kit's EventBus payload classes. Each one only holds the values passed in.
 * conversationType is the chat type used everywhere in the kit: 0 one-to-one, 1 group.
 */
public class Event {

    /**
     * 收到消息事件
     */
    public static class OnReceiveMessageEvent {
        /**
         * The message is stored as given, not copied, so a receiver sees any later changes made to
         * the same HMMessage.
         */
        HMMessage message;

        public OnReceiveMessageEvent(HMMessage message) {
            this.message = message;
        }

        public HMMessage getMessage() {
            return message;
        }
    }

    /**
     * 收到离线消息事件: the stored offline messages by conversation id.
     */
    public static class OnReceiveOfflineMessageEvent {
        /**
         * Every map starts null because there is no constructor; a receiver must handle a null map
         * when the sender skipped its setter.
         */
        Map<String, List<HMMessage>> privateMap;
        Map<String, List<HMMessage>> groupMap;
        Map<String, List<HMMessage>> receiptPrivateMap;
        Map<String, HMMessage> needReceiptMap;

        public Map<String, List<HMMessage>> getPrivateMap() {
            return privateMap;
        }

        /**
         * Stores the caller's map itself, so entries added to it afterward also reach receivers.
         */
        public void setPrivateMap(Map<String, List<HMMessage>> privateMap) {
            this.privateMap = privateMap;
        }

        public Map<String, List<HMMessage>> getGroupMap() {
            return groupMap;
        }

        public void setGroupMap(Map<String, List<HMMessage>> groupMap) {
            this.groupMap = groupMap;
        }

        public Map<String, List<HMMessage>> getReceiptPrivateMap() {
            return receiptPrivateMap;
        }

        public void setReceiptPrivateMap(Map<String, List<HMMessage>> receiptPrivateMap) {
            this.receiptPrivateMap = receiptPrivateMap;
        }

        /**
         * One received message per sender login name, to be answered with a receipt.
         */
        public void setNeedReceiptMap(Map<String, HMMessage> needReceiptMap) {
            this.needReceiptMap = needReceiptMap;
        }
    }

    /**
     * 消息发送失败事件
     */
    public static class OnMessageSendErrorEvent {
        HMMessage hmMessage;
        /**
         * Carries the reason for the failure alongside the message, so a receiver can tell kinds
         * of failure apart without inspecting the message.
         */
        SmackIMClient.ErrorCode errorCode;

        public OnMessageSendErrorEvent(HMMessage hmMessage, SmackIMClient.ErrorCode errorCode) {
            // Nothing is checked, so a null message or error code is stored as passed.
            this.hmMessage = hmMessage;
            this.errorCode = errorCode;
        }

        public HMMessage getHmMessage() {
            return hmMessage;
        }

        public SmackIMClient.ErrorCode getErrorCode() {
            return errorCode;
        }
    }

    /**
     * 收到发送失败的回执(error stanza)事件
     */
    public static class OnReceiveErrorMessageEvent {
        /**
         * Only the sender's login name and the message id are kept, so a receiver must look up the
         * failed message itself from those two values.
         */
        String loginName;
        String messageId;

        public OnReceiveErrorMessageEvent(String loginName, String messageId) {
            this.loginName = loginName;
            this.messageId = messageId;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getMessageId() {
            return messageId;
        }
    }

    /**
     * 收到通知消息事件. type 0 group apply, 1 group notice (both with requestListModel),
     * 2 friend notice (with friendOperInfo).
     */
    public static class OnReceiveMessageInfoEvent {
        int type;
        RequestListModel requestListModel;
        FriendOperInfo friendOperInfo;

        /**
         * Used for types 0 and 1, and friendOperInfo stays null. Nothing checks that type matches
         * the constructor, so passing 2 here gives an event with no friend info.
         */
        public OnReceiveMessageInfoEvent(int type, RequestListModel requestListModel) {
            this.type = type;
            this.requestListModel = requestListModel;
        }

        /**
         * Used for type 2; requestListModel stays null on this path.
         */
        public OnReceiveMessageInfoEvent(int type, FriendOperInfo friendOperInfo) {
            this.type = type;
            this.friendOperInfo = friendOperInfo;
        }

        public int getType() {
            return type;
        }

        public RequestListModel getRequestListModel() {
            return requestListModel;
        }

        public FriendOperInfo getFriendOperInfo() {
            return friendOperInfo;
        }
    }

    /**
     * 会话设置事件. type 0 top, 1 no disturb, 2 lock; value 1 on, 0 off.
     */
    public static class ConversationSetEvent {
        int conversationType;
        String targetId;
        int type;
        int value;

        /**
         * For example, type 1 with value 0 turns no disturb off for the conversation targetId of
         * the given conversationType.
         */
        public ConversationSetEvent(int conversationType, String targetId, int type, int value) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.type = type;
            this.value = value;
        }

        public int getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 会话删除的事件
     */
    public static class ConversationDeleteEvent {
        int conversationType;
        String targetId;

        public ConversationDeleteEvent(int conversationType, String targetId) {
            // Names the conversation by type and id together, for example 1 with a group id for a
            // group chat.
            this.conversationType = conversationType;
            this.targetId = targetId;
        }

        public int getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /**
     * 会话未读清除的事件
     */
    public static class ConversationUnreadEvent {
        int conversationType;
        String targetId;

        /**
         * No count is carried; the event only names the conversation whose unread state was
         * cleared.
         */
        public ConversationUnreadEvent(int conversationType, String targetId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
        }

        public int getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /**
     * 消息删除的事件
     */
    public static class MessageDeleteEvent {
        int conversationType;
        String targetId;
        List<String> messageIdList;

        public MessageDeleteEvent(int conversationType, String targetId, List<String> messageIdList) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            // Holds the caller's list itself, not a copy; an empty list describes a delete with no
            // messages.
            this.messageIdList = messageIdList;
        }

        public int getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public List<String> getMessageIdList() {
            return messageIdList;
        }
    }

    /**
     * 清空聊天记录的事件. conversationType -1 stands for all conversations.
     */
    public static class MessagesClearEvent {
        /**
         * With -1, targetId names no single conversation, since every conversation is meant.
         */
        int conversationType;
        String targetId;

        public MessagesClearEvent(int conversationType, String targetId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
        }

        public int getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /**
     * 草稿事件
     */
    public static class DraftEvent {
        int conversationType;
        String targetId;
        String content;

        public DraftEvent(int conversationType, String targetId, String content) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            // No check is made here, so null, empty and real draft text all pass through
            // unchanged.
            this.content = content;
        }

        public int getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 加入群的事件
     */
    public static class JoinGroupEvent {
        String groupId;

        public JoinGroupEvent(String groupId) {
            // Only the group id is passed; the rest of the group's data is not part of this event.
            this.groupId = groupId;
        }

        public String getGroupId() {
            return groupId;
        }
    }

    /**
     * 退出(或解散)群的事件
     */
    public static class QuitGroupEvent {
        String groupId;

        public QuitGroupEvent(String groupId) {
            // Leaving and the group being dissolved use the same event, so a receiver cannot tell
            // the two apart from this payload.
            this.groupId = groupId;
        }

        public String getGroupId() {
            return groupId;
        }
    }

    /**
     * 移除群成员的事件
     */
    public static class RemoveGroupMemberEvent {
        String groupId;
        String memberUserId;

        public RemoveGroupMemberEvent(String groupId, String memberUserId) {
            // Pairs the group with the removed member, so a receiver can drop that member from
            // that group only.
            this.groupId = groupId;
            this.memberUserId = memberUserId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getMemberUserId() {
            return memberUserId;
        }
    }

    /**
     * 群禁言的事件. operType 1 all members gagged, 0 not.
     */
    public static class GroupMemberBanned {
        int conversationType;
        String targetId;
        /**
         * Applies to the whole group targetId: 1 means all members are gagged, and 0 lifts that.
         */
        int operType;

        public GroupMemberBanned(int conversationType, String targetId, int operType) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.operType = operType;
        }

        public int getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getOperType() {
            return operType;
        }
    }

    /**
     * 设置群成员信息的事件. type 0 the member's remark name, 1 the member's position.
     */
    public static class OnSetGroupMemberInfoEvent {
        int type;
        String groupId;
        String memberUserId;
        String remarkName;
        String positionId;
        String positionName;

        public OnSetGroupMemberInfoEvent(String groupId, String memberUserId, String remarkName) {
            // Sets type 0 itself, so the caller picks the kind of change by the constructor it
            // calls; positionId and positionName stay null.
            this.type = 0;
            this.groupId = groupId;
            this.memberUserId = memberUserId;
            this.remarkName = remarkName;
        }

        public OnSetGroupMemberInfoEvent(String groupId, String memberUserId, String positionId, String positionName) {
            // Sets type 1, and remarkName stays null. Both overloads take only Strings, so the
            // number of arguments alone selects the type.
            this.type = 1;
            this.groupId = groupId;
            this.memberUserId = memberUserId;
            this.positionId = positionId;
            this.positionName = positionName;
        }

        public int getType() {
            return type;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getMemberUserId() {
            return memberUserId;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }
    }

    /**
     * 设置好友信息的事件. type 0 the remark name in paraModel.
     */
    public static class OnSetFriendInfoEvent {
        int type;
        String userId;
        /**
         * The remark name travels inside paraModel rather than in a field of its own, so receivers
         * read it from there when type is 0.
         */
        TransferParaModel paraModel;

        public OnSetFriendInfoEvent(int type, String userId, TransferParaModel paraModel) {
            // type is stored without checking; only 0 has a stated meaning.
            this.type = type;
            this.userId = userId;
            this.paraModel = paraModel;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public TransferParaModel getParaModel() {
            return paraModel;
        }
    }

    /**
     * 设置群信息的事件. type 0 the group's name in paraModel.
     */
    public static class OnSetGroupInfoEvent {
        int type;
        /**
         * Carries no group id of its own; only type and paraModel are kept.
         */
        TransferParaModel paraModel;

        public OnSetGroupInfoEvent(int type, TransferParaModel paraModel) {
            this.type = type;
            this.paraModel = paraModel;
        }

        public int getType() {
            return type;
        }

        public TransferParaModel getParaModel() {
            return paraModel;
        }
    }
}
