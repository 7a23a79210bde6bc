/*
 * Declares the messaging operations that sit on an XMPP connection from Smack, grouped into
 * connecting, conversations, local message storage, sending, group and friend stanzas, privacy
 * lists and offline requests. Operations that finish later report through
 * SmackIMClient.ResultCallback, ISendMessageCallBack, SmackIMClient.SmackSendStanzaCallback or
 * IOperationCallback. Queries such as the unread count, the conversation list and message pages
 * return their value directly. Conversations are addressed throughout by an int conversation type
 * together with a target or other-party id.
 */
package com.zenvirix.smack.imlib;

import android.os.RemoteException;

import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.FriendOperInfo;
import com.zenvirix.smack.model.GroupJoinApplyInfo;
import com.zenvirix.smack.model.GroupJoinInviteInfo;
import com.zenvirix.smack.model.GroupRemindInfo;
import com.zenvirix.smack.model.MessageReceiptInfo;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.UserInfo;

import java.util.List;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * SmackIMCoreApi
 */
public interface ISmackApi {

    /**
     * 获取XMPP连接
     */
    AbstractXMPPConnection getXMPPConnection();

    /**********************************连接操作STARTS*********************************/
    void login(LoginConfig loginConfig, SmackIMClient.ResultCallback callback);

    /**
     * The only operation here declared to throw RemoteException, matching the exceptions that
     * IOperationCallback's own methods declare.
     */
    void disconnect(IOperationCallback lkmOpCallback) throws RemoteException;
    /**********************************连接操作ENDS*********************************/


    /**********************************会话操作STARTS*********************************/
    HMConversation getConversation(int conversationType, String targetId);

    /**
     * Returns its outcome as a boolean instead of through a callback, as deleteConversation and
     * deleteMessage also do.
     */
    boolean clearMessages(int conversationType, String targetId);

    boolean deleteConversation(int conversationType, String targetId);

    /**
     * Unlike clearMessages, reports completion asynchronously through a ResultCallback.
     */
    void clearMessageUnreadStatus(int conversationType, String targetId, SmackIMClient.ResultCallback resultCallback);

    int getTotalUnreadCount();

    List<HMConversation> getConversationList();

    /**
     * Takes an offset and a count besides the conversation key, so history is requested a slice at
     * a time.
     */
    List<HMMessage> getChatMessageList(int conversationType, String otherId, int offset, int count);

    void saveTextMessageDraft(int conversationType, TransferParaModel content, String otherId);

    void saveChatSetInfo(int type, String userId, int state, int chatType, SmackIMClient.ResultCallback callback);

    /**
     * The final modifier on this abstract method's parameter has no effect on implementations.
     */
    void getChatSetInfoMap(int type, String userId, final SmackIMClient.ResultCallback callback);
    /**********************************会话操作ENDS*********************************/


    /**********************************数据缓存操作STARTS*********************************/
    long saveMessage(HMMessage message, SmackIMClient.ResultCallback smackResultCallback);

    /**
     * Takes a raw Smack Message packet, whereas saveMessage takes an HMMessage and also returns a
     * long.
     */
    void saveReceiveMessage(Message incomingMessage, SmackIMClient.ResultCallback resultCallback);

    /**
     * Batch form that takes a list of raw Message packets.
     */
    void saveOfflineMessage(List<Message> messageArrayList, SmackIMClient.ResultCallback resultCallback);

    /**
     * Takes a list of strings within one conversation and returns a boolean result.
     */
    boolean deleteMessage(int conversationType, String otherId, List<String> incomingMessage);

    /**
     * Reports through ISendMessageCallBack, the same callback type that sendMessage uses.
     */
    void resendMessage(HMMessage message, ISendMessageCallBack resultCallback);

    void handleReceiveErrorMessageStanza(String from, Message incomingMessage, SmackIMClient.ResultCallback callback);
    /**********************************数据缓存操作ENDS*********************************/


    /**********************************消息发送操作STARTS*********************************/
    void sendMessage(HMMessage message, ISendMessageCallBack resultCallback);

    void sendRevokeMessage(HMMessage message, ISendMessageCallBack resultCallback);

    /**
     * The one operation that uses SmackIMClient.SmackSendStanzaCallback instead of ResultCallback.
     */
    void sendStanza(HMMessage message, SmackIMClient.SmackSendStanzaCallback callback);

    void sendReceiptMessage(MessageReceiptInfo model, SmackIMClient.ResultCallback callback);
    /**********************************消息发送操作ENDS*********************************/


    /**********************************部分独立功能点STARTS*********************************/
    void friendOperStanza(FriendOperInfo model, SmackIMClient.ResultCallback callback);

    void revokeGroupMembershipStanza(String groupId, List<String> userIdList, SmackIMClient.ResultCallback callback);

    /**
     * Needs a UserInfo beside the request model, as inviteJoinGroupRoomStanza does.
     */
    void applyJoinGroupRoomStanza(GroupJoinApplyInfo model, UserInfo userInfo, SmackIMClient.ResultCallback callback);

    void inviteJoinGroupRoomStanza(GroupJoinInviteInfo model, UserInfo userInfo, SmackIMClient.ResultCallback callback);

    void groupRoomRemindStanza(GroupRemindInfo model, SmackIMClient.ResultCallback callback);

    /**
     * Each room operation from here to destroyGroupRoomStanza takes a room jid and a user jid as
     * strings.
     */
    void createGroupRoomStanza(String jid, String userJid, SmackIMClient.ResultCallback callback);

    void joinGroupRoomFormStanza(String jid, String userJid, SmackIMClient.ResultCallback callback);

    void joinGroupRoomRegistrationStanza(String jid, String userJid, SmackIMClient.ResultCallback callback);

    void joinGroupRoomPresenceStanza(String jid, String userJid, SmackIMClient.ResultCallback callback);

    void exitGroupRoomStanza(String jid, String userJid, SmackIMClient.ResultCallback callback);

    void destroyGroupRoomStanza(String jid, String userJid, SmackIMClient.ResultCallback callback);

    /**********************************部分独立功能点ENDS*********************************/


    /**********************************用户设置单独操作STARTS*********************************/
    void sendPrivacyListIQStanza(int type, String listName);
    /**********************************用户设置单独操作ENDS*********************************/

    /**********************************部分业务通用操作STARTS*********************************/
    void sendOfflineStanza(String userId);

    /**
     * Takes no argument and has no callback, like sendPrivacyListIQStanza and sendOfflineStanza.
     */
    void sendOfflineAmountStanza();
    /**********************************部分业务通用操作ENDS*********************************/
}
