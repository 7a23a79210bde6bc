/*
 * Holds one row of the conversation list and builds or refreshes it from five sources: push
 * notices, friend operations, group request lists, single chat messages and stored conversations.
 * Each source has a static obtain factory that creates an empty row and fills it, in three cases
 * by calling the matching updateConversation. The updates for friend operations, request lists and
 * stored conversations only overwrite fields when the incoming timestamp is later than the row's
 * own time, compared through getLongTime, while a chat message always overwrites. Unread counts
 * grow by one per received item, except from a stored conversation, which replaces the count.
 */
package com.zenvirix.smack.imkit.model;

import android.text.TextUtils;

import com.albetia.business.im.R;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMessageBody;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.model.FriendOperInfo;
import com.zenvirix.smack.model.RequestListModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class describe：会话列表的数据实体
 */
public class UIHMConversation{

    private String messageId;//消息ID

    private int conversationType;//会话类型

    private String targetId;//目标ID

    private String conversationTitle;//会话标题

    private String userLoginName;//登录名称

    private String avatar;//头像

    private String sex;//性别

    private int messageType;//消息类型

    private HMMessageBody body;//消息实体

    private String draft;//上次编辑文字，草稿

    /**
     * Kept as the source's time string; getLongTime converts it through MessageUtils for the
     * later-than checks in the update methods.
     */
    private String time;//消息时间

    /**
     * Grows in the updates for friend operations, requests and received messages, is replaced
     * outright by a stored conversation and is zeroed by clearLastMessage.
     */
    private int unreadMessageCount;//未读消息数量

    private HMMessage.SendStatus sendStatus;//消息发送状态

    private HMMessage.Direction direction;//消息方向

    private boolean isTop;//是否置顶

    private boolean isNoDisturb;//是否免打扰

    private boolean isLock;//是否锁定

    private int readBurnState;//是否阅后即焚

    private boolean isScreenshot;//是否屏幕截止

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public HMMessageBody getBody() {
        return body;
    }

    public void setBody(HMMessageBody body) {
        this.body = body;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getTime() {
        return time;
    }

    /**
     * Converts the stored time string on every call; each time-guarded update compares the
     * incoming time against this value.
     */
    public long getLongTime() {
        return MessageUtils.getMessageLongTime(time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public HMMessage.SendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(HMMessage.SendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public HMMessage.Direction getDirection() {
        return direction;
    }

    public void setDirection(HMMessage.Direction direction) {
        this.direction = direction;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isNoDisturb() {
        return isNoDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        isNoDisturb = noDisturb;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public int getReadBurnState() {
        return readBurnState;
    }

    public void setReadBurnState(int readBurnState) {
        this.readBurnState = readBurnState;
    }

    public boolean isScreenshot() {
        return isScreenshot;
    }

    public void setScreenshot(boolean screenshot) {
        isScreenshot = screenshot;
    }

    /**
     * Builds an unread received text row with one unread item from a push notice, with a fresh
     * message id and the current time. The push type string picks a fixed target id and
     * conversation type, e.g. "6" gives push_third_pay with type 7; an unmatched type leaves
     * targetId null and conversationType at its default 0.
     */
    public static UIHMConversation obtain(PushInfo info) {
        UIHMConversation conversation = new UIHMConversation();
        conversation.setMessageId(MessageUtils.createMsgID());
        conversation.setTime(MessageUtils.createMessageTime());
        conversation.setConversationTitle(info.getTitle());
        conversation.setBody(new HMTextMessageBody(info.getContent()));
        conversation.setMessageType(0);
        conversation.setDirection(HMMessage.Direction.RECEIVE);
        conversation.setSendStatus(HMMessage.SendStatus.SEND);
        conversation.setUnreadMessageCount(1);
        conversation.setDraft("");
        switch (info.getType()) {
            case "5":
                //文章
                conversation.setTargetId("push_article");
                conversation.setConversationType(5);
                break;
            case "6":
                //第三方支付
                conversation.setTargetId("push_third_pay");
                conversation.setConversationType(7);
                break;
            case "7":
                //同城好友
                conversation.setTargetId("push_city_friend");
                conversation.setConversationType(8);
                break;
            case "8":
                //红包
                conversation.setTargetId("push_packets");
                conversation.setConversationType(6);
                break;
            case "9":
                //相关资金
                conversation.setTargetId("push_related_funds");
                conversation.setConversationType(9);
                break;
            case "1000":
                //公告
                conversation.setTargetId("push_dongdamen_notice");
                conversation.setConversationType(10);
                break;
        }
        return conversation;
    }

    /**
     * Creates an empty row and fills it through updateConversation, so the time check there runs
     * against the new row's unset time.
     */
    public static UIHMConversation obtain(FriendOperInfo info) {
        UIHMConversation conversation = new UIHMConversation();
        conversation.updateConversation(info);
        return conversation;
    }

    public void updateConversation(FriendOperInfo info) {
        // Fields change only when the friend operation is later than the row's time, so an older
        // or equal one is ignored. Each accepted one adds one unread and gets a freshly generated
        // message id.
        if (info.getLongTime() > getLongTime()) {
            messageId = MessageUtils.createMsgID();
            targetId = "friend_request";
            conversationTitle = SmackContext.getInstance().getString(R.string.friend_request);
            userLoginName = info.getToJid();
            avatar = "";
            sex = "0";
            messageType = 0;
            body = new HMTextMessageBody(info.getInfo());
            time = info.getMessageTime();
            unreadMessageCount += 1;
            sendStatus = HMMessage.SendStatus.SEND;
            direction = HMMessage.Direction.RECEIVE;
        }
    }

    public static UIHMConversation obtain(RequestListModel model) {
        UIHMConversation conversation = new UIHMConversation();
        conversation.updateConversation(model);
        return conversation;
    }

    public void updateConversation(RequestListModel model) {
        // Ignored unless later than the row's time.
        if (model.getLongTime() > getLongTime()) {
            String content = model.getMsgContent();
            messageId = model.getMsgID();
            // Message types up to 20 become a type 4 group_request row under the friend-request
            // title; e.g. 20 still lands here, while 21 becomes a type 3 group_notice row.
            if (model.getMsgType() <= 20) {
                conversationType = 4;
                targetId = "group_request";
                conversationTitle = SmackContext.getInstance().getString(R.string.friend_request);
            } else {
                conversationType = 3;
                targetId = "group_notice";
                conversationTitle = SmackContext.getInstance().getString(R.string.msg_group_notice);
            }
            userLoginName = model.getUserName();
            avatar = "";
            sex = model.getUserSex();
            messageType = 0;
            // For message type 0 the text is composed from the user name, the request_group string
            // and the group name, in that order, replacing the model's content.
            if (model.getMsgType() == 0) {
                content = model.getUserName() + SmackContext.getInstance().getString(R.string.request_group) + model.getGroupName();
            }
            body = new HMTextMessageBody(content);
            time = model.getMsgTime();
            unreadMessageCount += 1;
            sendStatus = HMMessage.SendStatus.SEND;
            direction = HMMessage.Direction.RECEIVE;
        }
    }

    public static UIHMConversation obtain(HMMessage message) {
        UIHMConversation conversation = new UIHMConversation();
        // toInfo must be a TransferParaModel, or the cast throws; target id, title, login name,
        // avatar and sex all come from it. A received message starts with one unread, a sent one
        // with none.
        TransferParaModel model = (TransferParaModel) message.getToInfo();
        conversation.setMessageId(message.getMsgId());
        conversation.setConversationType(message.getChatType());
        conversation.setTargetId(model.getId());
        conversation.setConversationTitle(model.getName());
        conversation.setUserLoginName(model.getHxCode());
        conversation.setAvatar(model.getAvatar());
        conversation.setSex(model.getSex());
        conversation.setMessageType(message.getMsgType());
        conversation.setBody(message.getBody());
        conversation.setDraft("");
        conversation.setTime(message.getMsgTime());
        conversation.setSendStatus(message.getSendStatus());
        conversation.setDirection(message.getDirect());
        conversation.setUnreadMessageCount(HMMessage.Direction.RECEIVE == message.getDirect() ? 1 : 0);
        return conversation;
    }

    /**
     * There is no time check here, so any message overwrites the row. targetId comes from the
     * message's operId, and the title is kept when the toInfo name is empty; unread grows by one
     * only for a received message.
     */
    public void updateConversation(HMMessage message) {
        messageId = message.getMsgId();
        conversationType = message.getChatType();
        targetId = message.getOperId();
        TransferParaModel model = (TransferParaModel) message.getToInfo();
        if (!TextUtils.isEmpty(model.getName())) {
            conversationTitle = model.getName();
        }
        userLoginName = model.getHxCode();
        avatar = model.getAvatar();
        sex = model.getSex();
        messageType = message.getMsgType();
        body = message.getBody();
        time = message.getMsgTime();
        unreadMessageCount = HMMessage.Direction.RECEIVE == message.getDirect() ? unreadMessageCount + 1 : unreadMessageCount;
        sendStatus = message.getSendStatus();
        direction = message.getDirect();
    }

    public static UIHMConversation obtain(HMConversation conversation) {
        UIHMConversation uiConversation = new UIHMConversation();
        uiConversation.updateConversation(conversation);
        return uiConversation;
    }

    public void updateConversation(HMConversation conversation) {
        // Fields are replaced only when the stored conversation is later than the row. The title
        // is the parsed name, falling back to the current title, or the raw jsonInfo when parsing
        // gives null, and finally targetId when still empty. For example, type 1 with jsonInfo
        // {"groupID":"g1","groupName":""} on a fresh row ends with the target id as its title.
        // Avatar is not changed here.
        if (conversation.getLongTime() > getLongTime()) {
            messageId = conversation.getMessageId();
            conversationType = conversation.getConversationType();
            targetId = conversation.getTargetId();
            TransferParaModel model = parseJsonInfo(conversationType, conversation.getJsonInfo());
            String title;
            if (model != null) {
                title = TextUtils.isEmpty(model.getName()) ? conversationTitle : model.getName();
            } else {
                title = conversation.getJsonInfo();
            }
            conversationTitle = TextUtils.isEmpty(title) ? conversation.getTargetId() : title;
            userLoginName = model == null ? "" : model.getHxCode();
            sex = model == null ? "0" : model.getSex();
            messageType = conversation.getMessageType();
            body = conversation.getBody();
            draft = conversation.getDraft();
            time = conversation.getTime();
            sendStatus = conversation.getSendStatus();
            direction = conversation.getDirection();
            isTop = conversation.isTop();
            isNoDisturb = conversation.isNoDisturb();
            isLock = conversation.isLock();
            readBurnState = conversation.getReadBurnState();
            isScreenshot = conversation.isScreenshot();
        }
        // Applied even when the time check fails, so the stored count replaces the row's count on
        // every call.
        unreadMessageCount = conversation.getUnreadMessageCount();
    }

    /**
     * Remarks win over the name when both are set, and the title changes only when the chosen
     * value is non-empty. Login name and sex are filled only while the row's own values are empty,
     * so existing values are never overwritten. A null model is ignored.
     */
    public void updateConversation(TransferParaModel paraModel) {
        if (paraModel == null) {
            return;
        }
        String name = paraModel.getName();
        if (!TextUtils.isEmpty(paraModel.getRemarks())) {
            name = paraModel.getRemarks();
        }
        if (!TextUtils.isEmpty(name)) {
            conversationTitle = name;
        }
        if (TextUtils.isEmpty(userLoginName)) {
            if (!TextUtils.isEmpty(paraModel.getHxCode())) {
                userLoginName = paraModel.getHxCode();
            }
        }
        if (TextUtils.isEmpty(sex)) {
            if (!TextUtils.isEmpty(paraModel.getSex())) {
                sex = paraModel.getSex();
            }
        }

    }

    /**
     * Drops the preview body and unread count but keeps time, so later time-guarded updates still
     * compare against the last time.
     */
    public void clearLastMessage() {
        body = null;
        unreadMessageCount = 0;
        sendStatus = HMMessage.SendStatus.SEND;
    }

    /**
     * Returns null for empty jsonInfo, and also for malformed JSON, since the JSONObject
     * constructor throws before the model is created. Types 1 and 2 read group keys and type 0
     * reads user keys; any other type yields an empty non-null model. Missing keys come back as
     * empty strings from optString.
     */
    private TransferParaModel parseJsonInfo(int cType, String jsonInfo) {
        TransferParaModel transferPara = null;
        if (!TextUtils.isEmpty(jsonInfo)) {
            try {
                JSONObject object = new JSONObject(jsonInfo);
                transferPara = new TransferParaModel();
                switch (cType) {
                    case 1:
                    case 2:
                        transferPara.setId(object.optString("groupID"));
                        transferPara.setName(object.optString("groupName"));
                        break;
                    case 0:
                        transferPara.setId(object.optString("userID"));
                        transferPara.setName(object.optString("userName"));
                        transferPara.setRemarks(object.optString("userRemarks"));
                        transferPara.setHxCode(object.optString("hxCode"));
                        transferPara.setSex(object.optString("sex"));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return transferPara;
    }
}
