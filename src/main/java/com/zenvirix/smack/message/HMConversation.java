/*
 * Represents one entry in a conversation list: the target and its type, the last message body and
 * status, draft, time, unread count and display flags such as top, no-disturb, lock, screenshot
 * and read-burn. Static obtain factories build entries from push notifications, domain
 * conversations, group request records, chat messages or an outgoing draft. Each factory that
 * stores the target's description puts it in jsonInfo as a string. parseJsonInfo turns that string
 * back into a TransferParaModel, choosing keys by conversationType. Entries travel as a
 * Parcelable, and the Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.zenvirix.smack.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.albetia.business.im.R;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.message.body.HMMessageBody;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.model.ChatSetInfoModel;
import com.zenvirix.smack.model.RequestListModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.MessageUtils;
import com.zenvirix.smack.utils.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HMConversation implements Parcelable {
    /**
     * readBurnState, isScreenshot and isLock reach callers through obtainSetInfo but are neither
     * written to nor read from the Parcel, so a parcelled copy has them at their defaults.
     */
    private int readBurnState;
    private boolean isScreenshot;
    private boolean isLock;
    /** 消息id */
    private String messageId;
    /** 会话类型 */
    private int conversationType;
    /** 对方id */
    private String targetId;
    /**
     * Every factory except obtain(HMMessage) sets this to 0; that one copies the message's type.
     */
    private int messageType;
    /** 最后一条消息内容 */
    private HMMessageBody body;
    /** draft */
    private String draft;
    /** 时间 */
    private String time;
    /** 未读消息数量 */
    private int unreadMessageCount;
    /** 消息发送状态 */
    private HMMessage.SendStatus sendStatus;
    /** 消息方向 */
    private HMMessage.Direction direction;
    /** json格式的会话对象信息 */
    private String jsonInfo;

    private boolean isTop;
    private boolean isNoDisturb;

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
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

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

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

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public HMMessageBody getBody() {
        // Parses the body's JSON content on each call while that content is non-empty; the body
        // must already be set, as every obtain factory does.
        if (!TextUtils.isEmpty(body.getJsonContent())) {
            body.jsonParse();
        }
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

    public HMConversation() {
    }

    /**
     * Reads values in the same sequence writeToParcel writes them, so adding or reordering a field
     * means changing both methods together. The body is the one field read directly with
     * readSerializable instead of a ParcelUtils helper.
     */
    public HMConversation(Parcel in) {
        setMessageId(ParcelUtils.readFromParcel(in));
        setConversationType(ParcelUtils.readIntFromParcel(in));
        setTargetId(ParcelUtils.readFromParcel(in));
        setJsonInfo(ParcelUtils.readFromParcel(in));
        setMessageType(ParcelUtils.readIntFromParcel(in));
        setBody((HMMessageBody) in.readSerializable());
        setDraft(ParcelUtils.readFromParcel(in));
        setTime(ParcelUtils.readFromParcel(in));
        setUnreadMessageCount(ParcelUtils.readIntFromParcel(in));
        setSendStatus(HMMessage.SendStatus.setValue(ParcelUtils.readIntFromParcel(in)));
        setDirection(HMMessage.Direction.setValue(ParcelUtils.readIntFromParcel(in)));
        setTop(ParcelUtils.readIntFromParcel(in) == 1);
        setNoDisturb(ParcelUtils.readIntFromParcel(in) == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMessageId());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getConversationType()));
        ParcelUtils.writeToParcel(dest, getTargetId());
        ParcelUtils.writeToParcel(dest, getJsonInfo());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getMessageType()));
        // getBody runs the body's JSON parse, when its content is non-empty, before the body is
        // written.
        ParcelUtils.writeToParcel(dest, getBody());
        ParcelUtils.writeToParcel(dest, getDraft());
        ParcelUtils.writeToParcel(dest, getTime());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getUnreadMessageCount()));
        // A null status or direction is written as 0, so reading back yields whatever the enum's
        // setValue maps 0 to, not null.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getSendStatus() == null ? 0 : getSendStatus().getValue()));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getDirection() == null ? 0 : getDirection().getValue()));
        // Booleans travel as 1 or 0, and the constructor treats only 1 as true.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(isTop() ? 1 : 0));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(isNoDisturb() ? 1 : 0));
    }

    /**
     * Copies the five chat-setting values into a new ChatSetInfoModel; being primitives, later
     * changes to either object do not affect the other.
     */
    public ChatSetInfoModel obtainSetInfo() {
        ChatSetInfoModel setInfoModel = new ChatSetInfoModel();
        setInfoModel.setTop(isTop);
        setInfoModel.setNoDisturb(isNoDisturb);
        setInfoModel.setLock(isLock);
        setInfoModel.setReadBurnState(readBurnState);
        setInfoModel.setScreenshot(isScreenshot);
        return setInfoModel;
    }

    /**
     * Builds an incoming, unread system entry from a push: the title goes into jsonInfo as plain
     * text and the content becomes a text body. The push type code picks a fixed target id and
     * conversation type, and the codes are not the type constants themselves: "6" gives
     * PUSH_THIRD_PAY (7), "7" gives PUSH_CITY_FRIEND (8) and "8" gives PUSH_PACKET (6).
     */
    public static HMConversation obtain(PushInfo pushInfo) {
        HMConversation conversation = new HMConversation();
        conversation.setMessageId(MessageUtils.createMsgID());
        conversation.setTime(MessageUtils.createMessageTime());
        conversation.setJsonInfo(pushInfo.getTitle());
        conversation.setBody(new HMTextMessageBody(pushInfo.getContent()));
        conversation.setMessageType(0);
        conversation.setDirection(HMMessage.Direction.RECEIVE);
        conversation.setSendStatus(HMMessage.SendStatus.SEND);
        conversation.setUnreadMessageCount(1);
        conversation.setDraft("");
        String pushType = pushInfo.getType();
        switch (pushType) {
            case "6":     //第三方支付
                conversation.setTargetId(ConversationTypeId.PUSH_THIRD_PAY_ID);
                conversation.setConversationType(ConversationType.PUSH_THIRD_PAY);
                break;
            case "7":   //好友添加
                conversation.setTargetId(ConversationTypeId.PUSH_CITY_FRIEND_ID);
                conversation.setConversationType(ConversationType.PUSH_CITY_FRIEND);
                break;
            case "8":   //红包推送
                conversation.setTargetId(ConversationTypeId.PUSH_PACKETS_ID);
                conversation.setConversationType(ConversationType.PUSH_PACKET);
                break;
            case "9":    //数据推送=> 相关资金
                conversation.setTargetId(ConversationTypeId.PUSH_RELATED_FUNDS_ID);
                conversation.setConversationType(ConversationType.PUSH_RELATED_FUNDS);
                break;
            case "5":    //资讯文章推送
                conversation.setTargetId(ConversationTypeId.PUSH_ARTICLE_ID);
                conversation.setConversationType(ConversationType.PUSH_ARTICLE);
                break;
            case "1000":    //东大门公告推送
                conversation.setTargetId(ConversationTypeId.PUSH_DONGDAMEN_NOTICE_ID);
                conversation.setConversationType(ConversationType.PUSH_DONGDAMEN_NOTICE);
                break;
            case "2000": // 域名推送
                conversation.setTargetId(ConversationTypeId.PUSH_DOMAIN_ID);
                conversation.setConversationType(ConversationType.PUSH_DOMAIN_MESSAGE);
                break;
            // Unknown codes leave targetId null and conversationType at 0, which equals PRIVATE,
            // so parseJsonInfo would then try to read the push title as user JSON.
            default:
                break;
        }
        return conversation;
    }

    /**
     * Every domain conversation maps to the single PUSH_DOMAIN_ID target and PUSH_DOMAIN_MESSAGE
     * type, with the target name stored as plain text in jsonInfo.
     */
    public static HMConversation obtain(DomainConversation dc) {
        HMConversation conversation = new HMConversation();
        conversation.setMessageId(MessageUtils.createMsgID());
        conversation.setTime(MessageUtils.createMessageTime());
        conversation.setJsonInfo(dc.getTargetName());
        conversation.setBody(new HMTextMessageBody(dc.getContent()));
        conversation.setMessageType(0);
        // Any direction other than NMMessage RECEIVE, including null, becomes SEND; the unread
        // count is still set to 1 in both cases.
        conversation.setDirection(NMMessage.Direction.RECEIVE == dc.getDirection() ? HMMessage.Direction.RECEIVE : HMMessage.Direction.SEND);
        conversation.setSendStatus(HMMessage.SendStatus.SEND);
        conversation.setUnreadMessageCount(1);
        conversation.setDraft("");
        conversation.setTargetId(ConversationTypeId.PUSH_DOMAIN_ID);
        conversation.setConversationType(ConversationType.PUSH_DOMAIN_MESSAGE);
        return conversation;
    }

    public static HMConversation obtain(RequestListModel model) {
        HMConversation conversation = new HMConversation();
        conversation.setMessageId(model.getMsgID());
        // Message types up to and including 20 are requests and higher ones are notices, so 20
        // gives GROUP_REQUEST and 21 gives GROUP_NOTICE.
        if (model.getMsgType() <= 20) {
            conversation.setTargetId(ConversationTypeId.GROUP_REQUEST_ID);
            conversation.setConversationType(ConversationType.GROUP_REQUEST);
        } else {
            conversation.setTargetId(ConversationTypeId.GROUP_NOTICE_ID);
            conversation.setConversationType(ConversationType.GROUP_NOTICE);
        }
        conversation.setMessageType(0);
        String msgContent = model.getMsgContent();
        // Type 0 replaces the content with the user name, the localized request_group string and
        // the group name; a null name is concatenated as the text null.
        if (model.getMsgType() == 0) {
            String inducerName = model.getUserName();
            String inducerGName = model.getGroupName();
            msgContent = inducerName + SmackContext.getInstance().getString(R.string.request_group) + inducerGName;
        }
        conversation.setBody(new HMTextMessageBody(msgContent));
        conversation.setDraft("");
        conversation.setJsonInfo(model.toUserInfoJson());
        // Unlike the other factories, the time comes from the record rather than the current time.
        conversation.setTime(model.getMsgTime());
        conversation.setSendStatus(HMMessage.SendStatus.SEND);
        conversation.setDirection(HMMessage.Direction.RECEIVE);
        conversation.setUnreadMessageCount(1);
        return conversation;
    }

    public static HMConversation obtain(HMMessage message) {
        HMConversation conversation = new HMConversation();
        // The cast requires getToInfo to return a TransferParaModel; any other HMToInfo subtype
        // throws ClassCastException.
        TransferParaModel info = (TransferParaModel) message.getToInfo();
        conversation.setMessageId(message.getMsgId());
        conversation.setTargetId(info.getId());
        // Private chats store user JSON and group or service chats store group JSON; any other
        // chat type leaves jsonInfo null.
        if (message.getChatType() == ConversationType.PRIVATE) {
            conversation.setJsonInfo(info.toChatUserInfoJson());
        } else if (ConversationType.GROUP == message.getChatType() || ConversationType.SERVICE == message.getChatType()) {
            conversation.setJsonInfo(info.toChatGroupInfoJson());
        }
        conversation.setConversationType(message.getChatType());
        conversation.setMessageType(message.getMsgType());
        conversation.setBody(message.getBody());
        conversation.setDraft("");
        conversation.setTime(message.getMsgTime());
        conversation.setSendStatus(message.getSendStatus());
        conversation.setDirection(message.getDirect());
        // Only received messages start with an unread count of 1; sent ones start at 0.
        conversation.setUnreadMessageCount(HMMessage.Direction.RECEIVE == message.getDirect() ? 1 : 0);
        return conversation;
    }

    /**
     * 获取发送消息的会话对象
     *
     * @param conversationType 会话类型
     * @param para             会话参数对象
     * @param draft            会话草稿
     * @return 会话对象
     */
    public static HMConversation obtain(int conversationType, TransferParaModel para, String draft) {
        HMConversation conversation = new HMConversation();
        conversation.setMessageId(MessageUtils.createMsgID());
        conversation.setConversationType(conversationType);
        conversation.setTargetId(para.getId());
        // Every type other than PRIVATE, push types included, is described with group JSON; the
        // entry gets an empty text body, zero unread and SEND_NO status.
        if (ConversationType.PRIVATE == conversationType) {
            conversation.setJsonInfo(para.toChatUserInfoJson());
        } else {
            conversation.setJsonInfo(para.toChatGroupInfoJson());
        }
        conversation.setMessageType(0);
        conversation.setBody(new HMTextMessageBody(""));
        conversation.setDraft(draft);
        conversation.setTime(MessageUtils.createMessageTime());
        conversation.setUnreadMessageCount(0);
        conversation.setSendStatus(HMMessage.SendStatus.SEND_NO);
        conversation.setDirection(HMMessage.Direction.SEND);
        return conversation;
    }

    /**解析转出格式*/
    public TransferParaModel parseJsonInfo() {
        // Returns null when jsonInfo is empty or not valid JSON, because the model is created only
        // after JSONObject parses. A valid string with a type other than PRIVATE, GROUP or SERVICE
        // gives an empty model. Unlike HMAMessage, jsonInfo is left unchanged, so repeated calls
        // parse again.
        TransferParaModel info = null;
        try {
            if (!TextUtils.isEmpty(jsonInfo)) {
                JSONObject object = new JSONObject(jsonInfo);
                info = new TransferParaModel();
                switch (conversationType) {
                    case ConversationType.PRIVATE:
                        info.setId(object.optString("userID"));
                        info.setName(object.optString("userName"));
                        info.setHxCode(object.optString("hxCode"));
                        info.setSex(object.optString("sex"));
                        break;
                    case ConversationType.GROUP:
                    case ConversationType.SERVICE:
                        info.setId(object.optString("groupID"));
                        info.setName(object.optString("groupName"));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Part of Android's Parcelable contract: createFromParcel goes through the Parcel constructor,
     * and newArray supplies typed arrays of entries.
     */
    public static final Creator<HMMessage> CREATOR = new Creator() {
        @Override
        public HMConversation createFromParcel(Parcel source) {
            return new HMConversation(source);
        }

        @Override
        public HMConversation[] newArray(int size) {
            return new HMConversation[size];
        }
    };

    /**
     * 会话id
     */
    public static class ConversationTypeId {
        /** 群请求id */
        public static final String GROUP_REQUEST_ID = "group_request";
        /** 群通知id */
        public static final String GROUP_NOTICE_ID = "group_notice";
        /** 好友请求id */
        public static final String FRIEND_REQUEST_ID = "friend_request";
        /**资讯文章的id*/
        public static final String PUSH_ARTICLE_ID = "push_article";
        /**红包的id*/
        public static final String PUSH_PACKETS_ID = "push_packets";
        /**第三方支付的id*/
        public static final String PUSH_THIRD_PAY_ID = "push_third_pay";
        /**同城好友的id*/
        public static final String PUSH_CITY_FRIEND_ID = "push_city_friend";
        /**相关资金的id*/
        public static final String PUSH_RELATED_FUNDS_ID = "push_related_funds";
        /**公告的id*/
        public static final String PUSH_DONGDAMEN_NOTICE_ID = "push_dongdamen_notice";
        /**域名的id*/
        public static final String PUSH_DOMAIN_ID = "push_push_domain";
    }

    /**
     * 会话类型
     */
    public static class ConversationType {
        /**
         * Only private and group have names, so getName and getType treat every other type as
         * private.
         */
        public static final String PRIVATE_NAME = "private";
        /** 单聊类型 */
        public static final int PRIVATE = 0;
        public static final String GROUP_NAME = "group";
        /** 群聊类型 */
        public static final int GROUP = 1;
        /** 服务 */
        public static final int SERVICE = 2;
        /** 群通知 */
        public static final int GROUP_NOTICE = 3;
        /** 请求 */
        public static final int GROUP_REQUEST = 4;
        /** 资讯 */
        public static final int PUSH_ARTICLE = 5;
        /** 红包 */
        public static final int PUSH_PACKET = 6;
        /** 第三方支付*/
        public static final int PUSH_THIRD_PAY = 7;
        /** 好友添加 */
        public static final int PUSH_CITY_FRIEND = 8;
        /** 相关资金*/
        public static final int PUSH_RELATED_FUNDS = 9;
        /** 东大门公告 */
        public static final int PUSH_DONGDAMEN_NOTICE = 10;
        /** 域名 */
        public static final int PUSH_DOMAIN_MESSAGE = 11;

        /**
         * Any string other than "group", including null, gives PRIVATE; equals is called on the
         * constant, so null does not throw.
         */
        public int getType(String chatType) {
            return PRIVATE_NAME.equals(chatType) ? PRIVATE : GROUP_NAME.equals(chatType) ? GROUP : PRIVATE;
        }

        /**
         * Only GROUP maps to "group"; any other type, for example SERVICE (2) or PUSH_ARTICLE (5),
         * maps to "private", so getName and getType round-trip only for PRIVATE and GROUP.
         */
        public static String getName(int type) {
            return type == PRIVATE ? PRIVATE_NAME : GROUP == type ? GROUP_NAME : PRIVATE_NAME;
        }
    }
}
