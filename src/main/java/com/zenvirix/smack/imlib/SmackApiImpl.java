/*
 * Wraps one Smack XMPP TCP connection, held in mAbstractXMPPConnection, behind the ISmackApi calls
 * that the rest of the client uses. getXMPPConnection builds the connection through init when it
 * is missing or not connected. login connects, authenticates and announces presence. Every other
 * stanza method reads the field directly, so login has to succeed first. Outgoing chat messages
 * are stored through DBManager, built into Message stanzas that carry a JivePropertiesExtension,
 * and sent with a response callback that updates the stored send status. Incoming messages are
 * split by Message.Type and by the "type" property into private chat, group chat and notification
 * paths, which write to local tables and report through callbacks or EventBus.
 */
package com.zenvirix.smack.imlib;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.dbtable.TableChatSet;
import com.zenvirix.smack.dbtable.TableGroupMemberList;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.dbtable.TableRequestList;
import com.zenvirix.smack.manager.HMConversationManager;
import com.zenvirix.smack.message.HMAMessage;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMImageMessageBody;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.FriendOperInfo;
import com.zenvirix.smack.model.GroupJoinApplyInfo;
import com.zenvirix.smack.model.GroupJoinInviteInfo;
import com.zenvirix.smack.model.GroupRemindInfo;
import com.zenvirix.smack.model.MessageReceiptInfo;
import com.zenvirix.smack.model.RequestListModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.model.UserInfo;
import com.zenvirix.smack.stanza.packet.MUCMemberLeaveQuitExtension;
import com.zenvirix.smack.stanza.provider.MUCMemberLeaveQuitExtensionProvider;
import com.zenvirix.smack.userinfocache.SmackUserInfoManager;
import com.zenvirix.smack.utils.MessageUtils;
import com.zenvirix.smack.utils.NumberUtils;
import com.zenvirix.smack.utils.StanzaUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.iqregister.packet.Registration;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCInitialPresence;
import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;
import org.jivesoftware.smackx.snyc.packet.OfflineMsgAmount;
import org.jivesoftware.smackx.snyc.packet.OfflineMsgPage;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

public final class SmackApiImpl implements ISmackApi {

    private static final String TAG = "SmackApiImpl";
    /**
     * The one shared connection for every method here. Only init assigns a new instance. It is set
     * to null when init fails, when login fails and on disconnect, so readers outside
     * getXMPPConnection and login may find it null or unconnected.
     */
    private AbstractXMPPConnection mAbstractXMPPConnection;; // 单例连接

    /**
     * Builds a new, not yet connected XMPPTCPConnection, stores it in the field and returns it. It
     * throws if the host name cannot be resolved, and getXMPPConnection catches that.
     */
    private AbstractXMPPConnection init() throws Exception {
        // Registers the parser for the "quit" element in the "sx:muc#user" namespace, so incoming
        // stanzas that carry it are parsed as MUCMemberLeaveQuitExtension. This matches what
        // exitGroupRoomStanza sends. Each init call registers it again under the same key.
        ProviderManager.addExtensionProvider("quit",
                "sx:muc#user",
                new MUCMemberLeaveQuitExtensionProvider());

        // 创建XMPPTCPConnectionConfiguration.Builder对象
        XMPPTCPConnectionConfiguration.Builder builder =
                XMPPTCPConnectionConfiguration.builder();
        // TLS is required, and automatic presence is off so that login sends presence itself after
        // authenticating. The resource "app" is the same one sendStanza writes into the sender JID
        // of private messages, so both must change together.
        XMPPTCPConnectionConfiguration config = builder
                .setHostAddress(InetAddress.getByName("im.server.example"))
                // 端口号
                .setPort(5222).setXmppDomain("sx")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setDebuggerEnabled(false)// 关闭调试日志
                .setCompressionEnabled(false) //关闭压缩
                .setSendPresence(false)
                .setResource("app")
                .build();

        // Creating the object does not open a socket; connect() in login does that. The 6000 ms
        // reply timeout bounds every blocking request/response call made later, such as the
        // privacy-list and MUC configuration calls.
        mAbstractXMPPConnection = new XMPPTCPConnection(config);
        // 服务器响应超时
        mAbstractXMPPConnection.setReplyTimeout(6000);

        return mAbstractXMPPConnection;
    }

    /**
     * Returns the current connection if it is connected. Otherwise it throws away the old one and
     * builds a fresh, unconnected instance, so a caller after a drop gets an object that still
     * needs connect() and login. It returns null if init failed.
     */
    @Override
    public AbstractXMPPConnection getXMPPConnection() {
        if (null == mAbstractXMPPConnection || !mAbstractXMPPConnection.isConnected()) {
            // Cleared before init so that a failure inside init leaves null, not the dropped
            // connection.
            mAbstractXMPPConnection = null;
            try {
                init();
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.i(TAG, "getXMPPConnection==" + Log.getStackTraceString(e));
                mAbstractXMPPConnection = null;
            }
        }
        return mAbstractXMPPConnection;
    }


    /**
     * Reports exactly one callback result: user-info error for a null config, connection error if
     * no connection object exists, login error for any exception, and success otherwise.
     */
    @Override
    public void login(LoginConfig loginConfig, SmackIMClient.ResultCallback callback) {
        if (null == loginConfig) {
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_LOGIN_USER_INFO_ERROR);
            }
            return;
        }
        // The return value is ignored; the field that getXMPPConnection just set is checked
        // instead.
        getXMPPConnection();
        if (null == mAbstractXMPPConnection) {
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_CONNECTION_ERROR);
            }
        } else {
            try {
                // connect() runs only when needed, because getXMPPConnection may have kept an
                // already connected instance.
                if (!mAbstractXMPPConnection.isConnected()) {
                    mAbstractXMPPConnection.connect();
                }
                // An already authenticated connection skips login and the presence send, so
                // repeated calls succeed without announcing presence again. After a fresh login,
                // available presence is sent by hand because setSendPresence(false) was used in
                // init.
                if (!mAbstractXMPPConnection.isAuthenticated()) {
                    mAbstractXMPPConnection.login(loginConfig.getUsername()
                            , loginConfig.getPassword());
                    // 发送在线状态
                    mAbstractXMPPConnection.sendStanza(new Presence(Presence.Type.available));
                }
                if (null != callback) {
                    callback.onSuccess(true);
                }
                HHSoftLogUtils.i(TAG, "xmpp login success== ");
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.e(TAG, "xmpp login error== " + Log.getStackTraceString(e));
                // Dropping the field makes the next getXMPPConnection build a new connection
                // rather than reuse one left half logged in.
                mAbstractXMPPConnection = null;
                if (null != callback) {
                    callback.onError(SmackIMClient.ErrorCode.XMPP_LOGIN_ERROR);
                }
            }
        }
    }

    /**
     * Closes the connection and clears the field, then calls onComplete. With no connection,
     * onFailure is called with code 0 and nothing else happens.
     */
    @Override
    public void disconnect(IOperationCallback operationCallback) throws RemoteException {
        if (null != mAbstractXMPPConnection) {
            mAbstractXMPPConnection.disconnect();
            mAbstractXMPPConnection = null;
            if (null != operationCallback) {
                operationCallback.onComplete();
            }
        } else {
            if (null != operationCallback) {
                operationCallback.onFailure(0);
            }
        }
    }

    /**
     * Sends the custom OfflineMsgAmount stanza and does not wait for a reply. Send errors are only
     * printed.
     */
    @Override
    public void sendOfflineAmountStanza() {
        OfflineMsgAmount offlineMsgAmount = new OfflineMsgAmount();
        try {
            mAbstractXMPPConnection.sendStanza(offlineMsgAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of offline messages, at most "10" per page, from the given version onward.
     * Like the amount request, it sends and forgets, and errors are only printed.
     */
    @Override
    public void sendOfflineStanza(String version) {
        OfflineMsgPage offlineMsgPage = new OfflineMsgPage();
        offlineMsgPage.setLimit("10");
        offlineMsgPage.setVersion(version);
        try {
            mAbstractXMPPConnection.sendStanza(offlineMsgPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the server privacy list named "blocking": type 1 removes loginName from it, type 0
     * adds a deny entry for it, and any other type does nothing. It returns at once when there is
     * no connection object.
     */
    @Override
    public void sendPrivacyListIQStanza(int type, String loginName) {
        AbstractXMPPConnection connection = mAbstractXMPPConnection;
        if (null == connection) {
            return;
        }
        if (1 == type) {
            try {
                PrivacyListManager privacyListManager = PrivacyListManager.getInstanceFor(connection);

                // Privacy items store bare JIDs, so the login name is turned into "name@sx" before
                // comparing.
                String toLoginName = loginName + "@sx";
                // A missing list or an empty item list leaves the server untouched, because there
                // is nothing to remove.
                PrivacyList privacyList = privacyListManager.getPrivacyList("blocking");
                if (null == privacyList) {
                    return;
                }
                List<PrivacyItem> items = privacyList.getItems();
                if (null == items || items.size() == 0) {
                    return;
                }
                // The iterator removes in place. It stops at the first item whose value matches,
                // so if the same JID appears twice, only one copy is removed per call.
                Iterator<PrivacyItem> itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    PrivacyItem privacyItem = itemIterator.next();
                    if (toLoginName.equals(privacyItem.getValue())) {
                        itemIterator.remove();
                        break;
                    }
                }
                // Writes the whole item list back, replacing the server copy. If nothing matched,
                // the unchanged list is written again.
                privacyListManager.createPrivacyList("blocking", items);
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.i(TAG, "sendPrivacyListIQ==error==" + Log.getStackTraceString(e));
            }
        } else if (type == 0) {
            // The adding branch starts from an empty list and copies in whatever the server
            // already has, so existing entries are kept.
            PrivacyListManager privacyListManager = PrivacyListManager.getInstanceFor(connection);
            List<PrivacyItem> privacyItems = new ArrayList<PrivacyItem>();
            String toLoginName = loginName + "@sx";
            try {
                // A server error while reading, such as the list not existing yet, is swallowed so
                // the first block creates the list from nothing.
                try {
                    PrivacyList privacyList = privacyListManager.getPrivacyList("blocking");
                    if (null != privacyList && null != privacyList.getItems()) {
                        privacyItems.addAll(privacyList.getItems());
                    }
                } catch (XMPPException.XMPPErrorException e) {
                    // 列表尚不存在
                }
                // The new item gets an order one above the current highest. For example, existing
                // orders 1 and 4 give 5, and an empty list gives 1. This puts the new entry after
                // all others and keeps orders unique.
                long order = 1;
                for (PrivacyItem item : privacyItems) {
                    if (item.getOrder() >= order) {
                        order = item.getOrder() + 1;
                    }
                }
                // A jid-type item with allow=false denies stanzas from that JID. The existing
                // items are not checked, so blocking a name twice adds a second item.
                privacyItems.add(new PrivacyItem(PrivacyItem.Type.jid, toLoginName,
                        false, order));
                // The list is written first and then made the default, because a default list name
                // must refer to a list that exists on the server.
                privacyListManager.createPrivacyList("blocking", privacyItems);
                privacyListManager.setDefaultListName("blocking");
            } catch (Exception e) {
                e.printStackTrace();
                HHSoftLogUtils.i(TAG, "sendPrivacyListIQ==" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Handles an error-type reply to a private message. The stored message is marked FAILED and
     * its id is passed on through OnReceiveErrorMessageEvent. Stanzas without the properties
     * extension, and notification stanzas whose "type" property is set, are ignored with no
     * callback.
     */
    @Override
    public void handleReceiveErrorMessageStanza(String loginName, Message message, SmackIMClient.ResultCallback callback) {
        JivePropertiesExtension jivePropertiesExtension = (JivePropertiesExtension) message.getExtension("properties",
                "http://www.jivesoftware.com/xmlns/xmpp/properties");
        if (null == jivePropertiesExtension) {
            return;
        }
        String type = (String) jivePropertiesExtension.getProperty("type");
        // 是否是单人聊天消息
        boolean isChat = TextUtils.isEmpty(type);
        // 单人聊天消息
        if (isChat) {
            HMMessage receiveMessage = HMMessage.createErrorChatReceiveMessage(message);
            if (null == receiveMessage) {
                return;
            }
            // Chat type 0 is the private-chat value; the send paths use 1 for group chat.
            DBManager.getInstance().markMessageSendStatus(0, receiveMessage.getMsgId(),
                    HMMessage.SendStatus.FAILED);
            if (null != callback) {
                Event.OnReceiveErrorMessageEvent receiveEvent = new Event.OnReceiveErrorMessageEvent(loginName, receiveMessage.getMsgId());
                callback.onSuccess(receiveEvent);
            }
        }
    }

    @Override
    public void createGroupRoomStanza(String groupId, String
            loginName, SmackIMClient.ResultCallback callback) {
        try {
            // create room
            MultiUserChatManager manager = MultiUserChatManager
                    .getInstanceFor(mAbstractXMPPConnection);
            EntityBareJid jid = (EntityBareJid) JidCreate.bareFrom(groupId + "@" +
                    "conference.sx");
            MultiUserChat muc = manager.getMultiUserChat(jid);

            // Create the room
            muc.createOrJoin(Resourcepart.from(loginName));
            // Fetching the configuration form is a blocking request bounded by the reply timeout
            // set in init.
            Form form = muc.getConfigurationForm();

            // create answer form
            Form submitForm = form.createAnswerForm();
            // answer default config
            for (FormField field : form.getFields()) {
                // Hidden fields and fields without a variable name are skipped, because an answer
                // can only be set on named, visible fields. Every other field is given its default
                // answer, so settings not overridden below keep the server's values.
                if (field.getType() != FormField.Type.hidden && !StringUtils.isNullOrEmpty(field.getVariable())) {
                    // Sets the default value as the answer
                    submitForm.setDefaultAnswer(field.getVariable());
                }
            }

            // set config
            List<String> owners = new ArrayList<>();
            // The owner list holds bare JIDs, so the creator becomes owner as "loginName@sx".
            owners.add(loginName + "@sx");
            // room owner
            submitForm.setAnswer("muc#roomconfig_roomowners", owners);
            // room is permanent
            submitForm.setAnswer("muc#roomconfig_persistentroom", true);
            // only allow members to join
            submitForm.setAnswer("muc#roomconfig_membersonly", true);
            // allow users invite other users
            submitForm.setAnswer("muc#roomconfig_allowinvites", true);
            // allow users to change subject
            submitForm.setAnswer("muc#roomconfig_changesubject", true);

            // maxusers is answered as a one-element string list, "10000", unlike the boolean
            // answers above it.
            List<String> maxusers = new ArrayList<>();
            maxusers.add("10000");
            // max users
            submitForm.setAnswer("muc#roomconfig_maxusers", maxusers);
            // send the config form
            muc.sendConfigurationForm(submitForm);
            if (null != callback) {
                callback.onSuccess(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
            }
        }
    }

    /**
     * Sends a Registration IQ with its default type, which in Smack is get, to the room JID,
     * asking for the room's registration form. The stanza is put into the cache of a new
     * HMConversationManager for that room before it is sent. The callback is never called and
     * failures are only printed.
     */
    @Override
    public void joinGroupRoomRegistrationStanza(String groupId, String
            loginName, SmackIMClient.ResultCallback callback) {
        try {
            Registration registration = new Registration();

            EntityBareJid jid = (EntityBareJid) JidCreate.bareFrom(groupId + "@" +
                    "conference.sx");
            EntityBareJid from = JidCreate.entityBareFrom(loginName + "@sx");
            registration.setTo(jid);
            registration.setFrom(from);

            HMConversationManager conversationManager = new HMConversationManager(jid.toString(), HMConversationManager.HMConversationType.GroupOper);
            // 加入缓存
            conversationManager.getCache().addStanza(registration);

            mAbstractXMPPConnection.sendStanza(registration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a set-type Registration to the room with a submitted muc#register data form whose room
     * nickname is loginName, the XEP-0045 way to ask for room membership. Like the get variant, it
     * caches the stanza first, never calls the callback and only prints failures.
     */
    @Override
    public void joinGroupRoomFormStanza(String groupId, String
            loginName, SmackIMClient.ResultCallback callback) {
        try {
            Registration registration = new Registration();

            EntityBareJid jid = (EntityBareJid) JidCreate.bareFrom(groupId + "@" +
                    "conference.sx");
            EntityBareJid from = JidCreate.entityBareFrom(loginName + "@sx");
            registration.setTo(jid);
            registration.setFrom(from);
            registration.setType(IQ.Type.set);

            // FORM_TYPE has to be the first field so the server can tell which form is being
            // submitted. The nickname field follows it.
            DataForm dataForm = new DataForm(DataForm.Type.submit);
            FormField formField = new FormField("FORM_TYPE");
            formField.addValue("http://jabber.org/protocol/muc#register");
            dataForm.addField(formField);
            FormField formField1 = new FormField("muc#register_roomnick");
            formField1.addValue(loginName);
            dataForm.addField(formField1);


            registration.addExtension(dataForm);

            HMConversationManager conversationManager = new HMConversationManager(jid.toString(), HMConversationManager.HMConversationType.GroupOper);
            // 加入缓存
            conversationManager.getCache().addStanza(registration);

            mAbstractXMPPConnection.sendStanza(registration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void joinGroupRoomPresenceStanza(String groupId, String
            loginName, SmackIMClient.ResultCallback callback) {
        // PRESENCE_JOIN_ROOM_XML
        Presence presence = new Presence(Presence.Type.available);
        try {
            EntityBareJid roomJid = (EntityBareJid) JidCreate.bareFrom(groupId + "@conference.sx");
            EntityBareJid from = JidCreate
                    .entityBareFrom(loginName + "@sx");
            EntityFullJid to = JidCreate
                    .entityFullFrom(roomJid, Resourcepart.from(loginName));
            presence.setFrom(from);
            presence.setTo(to);
            presence.addExtension(new MUCInitialPresence());
            mAbstractXMPPConnection.sendStanza(presence);
            if (null != callback) {
                callback.onSuccess(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_GROUP_ROOM_JOIN_FA);
            }
        }
    }

    /**
     * Destroys the room with no reason and with the caller's bare JID, "loginName@sx", as the
     * alternate address. This is a blocking owner request, and success or
     * XMPP_GROUP_ROOM_DESTROY_FA is reported from its outcome.
     */
    @Override
    public void destroyGroupRoomStanza(String groupId, String loginName, SmackIMClient.ResultCallback callback) {
        try {
            MultiUserChatManager manager = MultiUserChatManager
                    .getInstanceFor(mAbstractXMPPConnection);
            EntityBareJid jid = JidCreate.entityBareFrom(groupId + "@" +
                    "conference.sx");
            MultiUserChat muc = manager.getMultiUserChat(jid);

            String loginNameJid = loginName + "@sx";
            EntityBareJid alternateJID = JidCreate.entityBareFrom(loginNameJid);
            muc.destroy(null, alternateJID);
            if (null != callback) {
                callback.onSuccess(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_GROUP_ROOM_DESTROY_FA);
            }
        }
    }

    /**
     * Leaves a group by sending a groupchat message that carries the custom quit extension, not
     * unavailable presence. The callback is never called and failures are only printed.
     */
    @Override
    public void exitGroupRoomStanza(String groupId, String loginName, final SmackIMClient.ResultCallback callback) {
        try {
            EntityBareJid from = JidCreate.entityBareFrom(loginName + "@" + "sx");
            EntityBareJid to = JidCreate.entityBareFrom(groupId + "@conference." + "sx");
            Message expired = new Message(to, Message.Type.groupchat);
            expired.setFrom(from);
            MUCMemberLeaveQuitExtension leaveQuitExtension = new MUCMemberLeaveQuitExtension();
            expired.addExtension(leaveQuitExtension);
            mAbstractXMPPConnection.sendStanza(expired);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Revokes membership for every name in loginNames in one request, each turned into "name@sx".
     * A null list throws inside the try and is reported as XMPP_GROUP_ROOM_REVOKE_MEMBERSHIP_FA.
     */
    @Override
    public void revokeGroupMembershipStanza(String groupId, List<String> loginNames, SmackIMClient.ResultCallback callback) {
        try {
            MultiUserChatManager manager = MultiUserChatManager
                    .getInstanceFor(mAbstractXMPPConnection);
            EntityBareJid jid = JidCreate.entityBareFrom(groupId + "@" +
                    "conference.sx");
            MultiUserChat muc = manager.getMultiUserChat(jid);
            List<EntityBareJid> revokeMemberships = new ArrayList<>();
            for (int i = 0; i < loginNames.size(); i++) {
                revokeMemberships.add(JidCreate.entityBareFrom(loginNames.get(i) + "@sx"));
            }
            muc.revokeMembership(revokeMemberships);
            if (null != callback) {
                callback.onSuccess(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_GROUP_ROOM_REVOKE_MEMBERSHIP_FA);
            }
        }
    }

    /**
     * Sends a join-apply notice as a private chat message to each receiver listed in the
     * "|"-separated receiver string. One JivePropertiesExtension instance is built once and
     * attached to every message, so all receivers get the same msgID. The callback is never
     * called.
     */
    @Override
    public void applyJoinGroupRoomStanza(GroupJoinApplyInfo applyInfo, UserInfo userInfo, final SmackIMClient.ResultCallback callback) {
        try {
            // split drops trailing empty strings, so input made only of separators, such as "|",
            // gives an empty array and the method returns before sending anything.
            String[] receiverLoginNames = applyInfo.getToLoginNameArrays().split("\\|");
            if (receiverLoginNames.length <= 0) {
                return;
            }
            JivePropertiesExtension jivePropertiesExtension = new JivePropertiesExtension();
            jivePropertiesExtension.setProperty("msgID", MessageUtils.createMsgID());
            // 消息类型
            jivePropertiesExtension.setProperty("type", applyInfo.getType());
            // 群id
            jivePropertiesExtension.setProperty("groupID", applyInfo.getGroupId());
            // 群名
            jivePropertiesExtension.setProperty("groupName", applyInfo.getGroupName());
            // 当前用户ID
            jivePropertiesExtension.setProperty("userID", userInfo.getId());
            jivePropertiesExtension.setProperty("userNickName", userInfo.getName());
            // An empty sex is sent as "0", so the property is always present.
            String sex = TextUtils.isEmpty(userInfo.getSex()) ? "0" : userInfo.getSex();
            jivePropertiesExtension.setProperty("senderSex", sex);

            ChatManager chatManager = ChatManager.getInstanceFor(mAbstractXMPPConnection);
            for (int i = 0; i < receiverLoginNames.length; i++) {
                String toLoginName = receiverLoginNames[i];
                EntityBareJid jid = JidCreate.entityBareFrom(toLoginName + "@sx");
                Chat chat = chatManager.chatWith(jid);
                Message msg = new Message(jid, Message.Type.chat);
                // Type "0" carries the applicant's remarks as the body. Type "3" joins user name,
                // info text and group name with no separators. Any other type is sent with no body
                // and only the properties.
                if ("0".equals(applyInfo.getType())) {
                    msg.setBody(applyInfo.getRemarks());
                } else if ("3".equals(applyInfo.getType())) {
                    msg.setBody(userInfo.getName() + applyInfo.getInfo() +
                            applyInfo.getGroupName());
                }
                msg.addExtension(jivePropertiesExtension);
                chat.send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the type "23" invitation as a private chat message to each receiver, sharing one
     * properties extension and therefore one msgID. A null or empty receiver list returns quietly,
     * and the callback is never called.
     */
    @Override
    public void inviteJoinGroupRoomStanza(GroupJoinInviteInfo inviteInfo, UserInfo userInfo, final SmackIMClient.ResultCallback callback) {
        try {
            ChatManager chatManager = ChatManager.getInstanceFor(mAbstractXMPPConnection);
            JivePropertiesExtension invitePropertiesExtension = new JivePropertiesExtension();
            invitePropertiesExtension.setProperty("type", "23");
            invitePropertiesExtension.setProperty("msgID", MessageUtils.createMsgID());
            invitePropertiesExtension.setProperty("groupID", inviteInfo.getGroupID());
            invitePropertiesExtension.setProperty("groupName", inviteInfo.getGroupName());
            invitePropertiesExtension.setProperty("userID", userInfo.getId());
            invitePropertiesExtension.setProperty("userNickName", userInfo.getName());
            // 接收者
            List<String> receiverLoginNames = inviteInfo.getToLoginNameArrays();
            if (null == receiverLoginNames || receiverLoginNames.size() == 0) {
                return;
            }
            for (int i = 0; i < receiverLoginNames.size(); i++) {
                String receiverHxCode = receiverLoginNames.get(i);
                EntityBareJid invitejid = JidCreate
                        .entityBareFrom(receiverHxCode + "@sx");
                Chat chat = chatManager.chatWith(invitejid);
                Message inviteMessage = new Message(invitejid,
                        Message.Type.chat);
                // getInfo() is used as a format string filled with the inviter's name and then the
                // group name. If it has fewer placeholders, the extra arguments are ignored; if it
                // has more, the call throws and the loop stops.
                inviteMessage.setBody(String.format(inviteInfo.getInfo(),
                        userInfo.getName(), inviteInfo.getGroupName()));
                // 群消息属性
                inviteMessage.addExtension(invitePropertiesExtension);
                chat.send(inviteMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one group-event notice to a single user, with properties chosen by the numeric "type".
     * The body comes from getInfo() as a format string. Success is reported after the send, and
     * any failure, including a bad format string, reports XMPP_MESSAGE_SEND_FA.
     */
    @Override
    public void groupRoomRemindStanza(GroupRemindInfo remindInfo, final SmackIMClient.ResultCallback callback) {
        try {
            ChatManager chatManager = ChatManager.getInstanceFor(mAbstractXMPPConnection);
            // 要通知的用户
            EntityBareJid invitejid = JidCreate
                    .entityBareFrom(remindInfo.getToLoginName() + "@sx");
            Chat chat = chatManager.chatWith(invitejid);
            Message inviteMessage = new Message(invitejid,
                    Message.Type.chat);

            JivePropertiesExtension jivePropertiesExtension = new JivePropertiesExtension();
            jivePropertiesExtension.setProperty("msgID", MessageUtils.createMsgID());
            jivePropertiesExtension.setProperty("type", remindInfo.getType());
            String message = "";
            // A type that cannot be parsed becomes -1 and matches no branch, so the message
            // carries only msgID and type and has no body.
            int type = NumberUtils.getInt(remindInfo.getType(), -1);
            // Types 22 (remark) and 21 (position) set only member fields and leave the message
            // text empty, so those notices are sent without a body.
            if (22 == type) {
                jivePropertiesExtension.setProperty("groupID", remindInfo.getGroupID());
                jivePropertiesExtension.setProperty("userID", remindInfo.getToUserID());
                jivePropertiesExtension.setProperty("remarksName", remindInfo.getGroupRemark());
            } else if (21 == type) {
                jivePropertiesExtension.setProperty("groupID", remindInfo.getGroupID());
                jivePropertiesExtension.setProperty("userID", remindInfo.getToUserID());
                jivePropertiesExtension.setProperty("positionName", remindInfo.getGroupPosition());
            } else if (29 == type || 30 == type) {
                jivePropertiesExtension.setProperty("groupID", remindInfo.getGroupID());
                jivePropertiesExtension.setProperty("groupName", remindInfo.getGroupName());
                jivePropertiesExtension.setProperty("userID", remindInfo.getUserID());
                jivePropertiesExtension.setProperty("userNickName", remindInfo.getUserNickName());
                jivePropertiesExtension.setProperty("senderSex", remindInfo.getUserSex());
                // For type 29, the gag time is both a property and the second format argument. For
                // example, info "%s muted for %s" gives "nick muted for 10" when the gag time is
                // "10". Type 30 formats the nickname only.
                if (29 == type) {
                    jivePropertiesExtension.setProperty("gapTime", remindInfo.getGroupGagTime());
                    message = String.format(remindInfo.getInfo(), remindInfo.getUserNickName(), remindInfo.getGroupGagTime());
                } else {
                    message = String.format(remindInfo.getInfo(), remindInfo.getUserNickName());
                }
            } else if (1 == type || 2 == type) {
                jivePropertiesExtension.setProperty("groupID", remindInfo.getGroupID());
                jivePropertiesExtension.setProperty("groupName", remindInfo.getGroupName());
                jivePropertiesExtension.setProperty("userID", remindInfo.getUserID());
                jivePropertiesExtension.setProperty("userNickName", remindInfo.getUserNickName());
                jivePropertiesExtension.setProperty("senderSex", remindInfo.getUserSex());
                // Type 2, like 25 below, always carries a refuseReason property, sent as "" when
                // the reason is empty, so receivers can read it without a null check.
                if (2 == type) {
                    jivePropertiesExtension.setProperty("refuseReason", TextUtils.isEmpty(remindInfo.getGroupReplyRefuseReason()) ? "" : remindInfo.getGroupReplyRefuseReason());
                }
                message = String.format(remindInfo.getInfo(), remindInfo.getUserNickName());
            } else if (24 == type || 25 == type) {
                jivePropertiesExtension.setProperty("groupID", remindInfo.getGroupID());
                jivePropertiesExtension.setProperty("groupName", remindInfo.getGroupName());
                jivePropertiesExtension.setProperty("userID", remindInfo.getUserID());
                jivePropertiesExtension.setProperty("userNickName", remindInfo.getUserNickName());
                jivePropertiesExtension.setProperty("senderSex", remindInfo.getUserSex());
                if (25 == type) {
                    jivePropertiesExtension.setProperty("refuseReason", TextUtils.isEmpty(remindInfo.getGroupReplyRefuseReason()) ? "" : remindInfo.getGroupReplyRefuseReason());
                }
                message = String.format(remindInfo.getInfo(), remindInfo.getUserNickName(), remindInfo.getGroupName());
            } else if (31 == type || 26 == type || 27 == type || 28 == type) {
                jivePropertiesExtension.setProperty("groupID", remindInfo.getGroupID());
                jivePropertiesExtension.setProperty("groupName", remindInfo.getGroupName());
                jivePropertiesExtension.setProperty("userID", remindInfo.getUserID());
                jivePropertiesExtension.setProperty("userNickName", remindInfo.getUserNickName());
                jivePropertiesExtension.setProperty("senderSex", remindInfo.getUserSex());
                message = String.format(remindInfo.getInfo(), remindInfo.getUserNickName(), remindInfo.getGroupName());
            }
            // 群消息属性
            inviteMessage.addExtension(jivePropertiesExtension);
            // The body is set only when the text is non-empty, so the member-field types and
            // unknown types are sent with properties only.
            if (!TextUtils.isEmpty(message)) {
                inviteMessage.setBody(message);
            }
            HHSoftLogUtils.i(TAG, "groupRoomRemindStanza==msg==" + inviteMessage.toXML());
            chat.send(inviteMessage);
            if (null != callback) {
                callback.onSuccess(remindInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HHSoftLogUtils.i(TAG, "groupRoomRemindStanza==error==" + Log.getStackTraceString(e));
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA);
            }
        }
    }

    /**
     * Sends a friend operation to "toJid@sx" as a private chat message. Type "53" carries only
     * type and userID with no body. Every other type also adds nickname, role and the info text as
     * body. A null info returns without any callback.
     */
    @Override
    public void friendOperStanza(FriendOperInfo friendOperInfo, SmackIMClient.ResultCallback callback) {
        if (null == friendOperInfo) {
            return;
        }
        try {
            ChatManager chatManager = ChatManager.getInstanceFor(mAbstractXMPPConnection);
            EntityBareJid to = JidCreate.entityBareFrom(friendOperInfo.getToJid() + "@sx");
            Chat chat = chatManager.chatWith(to);
            Message deleteMessage = new Message(to, Message.Type.chat);
            JivePropertiesExtension jivePropertiesExtension = new JivePropertiesExtension();
            String type = friendOperInfo.getType();
            jivePropertiesExtension.setProperty("type", type);
            jivePropertiesExtension.setProperty("userID", friendOperInfo.getUserId());
            if (!"53".equals(type)) {
                jivePropertiesExtension.setProperty("userNickName", friendOperInfo.getUserName());
                jivePropertiesExtension.setProperty("userRole", friendOperInfo.getUserRole());
                deleteMessage.setBody(friendOperInfo.getInfo());
            }
            // 消息属性
            deleteMessage.addExtension(jivePropertiesExtension);
            chat.send(deleteMessage);
            if (null != callback) {
                callback.onSuccess(friendOperInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA);
            }
        }
    }

    /**
     * Builds the chat or group stanza for a stored HMMessage and sends it through
     * sendStanzaWithResponse, reporting onSuccess or onError on the given ISendMessageCallBack.
     * Missing receiver or sender info, or a JID that cannot be built, fails at once with
     * XMPP_MESSAGE_SEND_FA and sends nothing.
     */
    private void sendMessageForSmack(final HMMessage localMsg, final ISendMessageCallBack callBack) {
        HMAMessage hmaMessage = localMsg.hmaObject();
        final TransferParaModel toInfo = (TransferParaModel) hmaMessage.getToInfo();
        final TransferUserModel senderInfo = (TransferUserModel) hmaMessage.fromUserInfo();
        if (null == toInfo || null == senderInfo) {
            if (null != callBack) {
                callBack.onError(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
            }
            return;
        }
        Message msg;
        JivePropertiesExtension jivePropertiesExtension = new JivePropertiesExtension();
        // 区分群聊 单人
        int chatType = localMsg.getChatType();
        EntityFullJid from = null;
        if (1 == chatType) {
            EntityBareJid jid = null;

            try {
                jid = JidCreate.entityBareFrom(toInfo.getId() + "@" + "conference.sx");
                // This three-part overload takes the local part, domain and resource separately,
                // so the sender's hxCode becomes the occupant nickname.
                from = JidCreate.entityFullFrom(toInfo.getId(), "conference.sx", senderInfo.getHxCode());
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            if (null == jid || null == from) {
                if (null != callBack) {
                    callBack.onError(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
                }
                return;
            }
            msg = new Message(jid, Message.Type.groupchat);

            jivePropertiesExtension.setProperty("groupName", toInfo.getName());
            jivePropertiesExtension.setProperty("positionName", TextUtils.isEmpty(
                    senderInfo.getJobName()) ? "" : senderInfo.getJobName());
            jivePropertiesExtension.setProperty("remarksName", TextUtils.isEmpty(
                    senderInfo.getGroupRemark()) ? "" : senderInfo.getGroupRemark());
        } else {
            EntityBareJid toJid = null;

            try {
                toJid = JidCreate.entityBareFrom(toInfo.getHxCode() + "@sx");
                from = JidCreate.entityFullFrom(senderInfo.getHxCode(), "sx", "app");
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }

            if (null == toJid || null == from) {
                if (null != callBack) {
                    callBack.onError(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
                }
                return;
            }
            msg = new Message(toJid, Message.Type.chat);
        }
        msg.setFrom(from);
        // The stanza id is taken from hmaObject().getMsgID(). sendStanzaWithResponse matches the
        // reply by this id, so it must be set before sending.
        msg.setStanzaId(hmaMessage.getMsgID());

        msg.setBody(localMsg.getBody().toMsgBody());
        // Chat-message properties shared by both chat types: media type and read-delete status are
        // sent as strings, while the send time is passed as getMsgTime() returns it.
        jivePropertiesExtension.setProperty("msgID", localMsg.getMsgId());
        jivePropertiesExtension.setProperty("msgMediaType", "" + localMsg.getMsgType());
        jivePropertiesExtension.setProperty("sendTimeSpan", localMsg.getMsgTime());
        jivePropertiesExtension.setProperty("senderNickName", senderInfo.getUserName());
        jivePropertiesExtension.setProperty("senderID", senderInfo.getUserID());
        jivePropertiesExtension.setProperty("senderSex",senderInfo.getSex());
        jivePropertiesExtension.setProperty("readDeleteType", "" + localMsg.getReadBurnStatus());
        msg.addExtension(jivePropertiesExtension);

        // Only the callback's outcome is passed on. The reply stanza itself is not looked at, and
        // the database is not touched here; resendMessage does that.
        sendStanzaWithResponse(msg, new ISmackCallback.IBaseCallback() {
            @Override
            public void onSuccess() {
                if (null != callBack) {
                    callBack.onSuccess(localMsg);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (null != callBack) {
                    callBack.onError(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
                }
            }
        });
    }

    /**
     * Builds the same stanza as sendMessageForSmack, with the same JIDs, stanza id and properties,
     * but reports through SmackSendStanzaCallback (onCallback or onFail) and logs the XML. It
     * writes nothing to the database. Any change to the stanza layout has to be made in both
     * methods.
     */
    @Override
    public void sendStanza(HMMessage localMsg, SmackIMClient.SmackSendStanzaCallback callBack) {
        HMAMessage hmaMessage = localMsg.hmaObject();
        final TransferParaModel toInfo = (TransferParaModel) hmaMessage.getToInfo();
        final TransferUserModel senderInfo = (TransferUserModel) hmaMessage.fromUserInfo();
        if (null == toInfo || null == senderInfo) {
            if (null != callBack) {
                callBack.onFail(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA);
            }
            return;
        }
        Message msg;
        JivePropertiesExtension jivePropertiesExtension = new JivePropertiesExtension();
        // 区分群聊 单人
        int chatType = localMsg.getChatType();
        EntityFullJid from = null;
        if (1 == chatType) {
            EntityBareJid jid = null;

            try {
                jid = JidCreate.entityBareFrom(toInfo.getId() + "@" + "conference.sx");
                from = JidCreate.entityFullFrom(toInfo.getId(), "conference.sx", senderInfo.getHxCode());
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            if (null == jid || null == from) {
                if (null != callBack) {
                    callBack.onFail(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA);
                }
                return;
            }
            msg = new Message(jid, Message.Type.groupchat);

            jivePropertiesExtension.setProperty("groupName", toInfo.getName());
            jivePropertiesExtension.setProperty("positionName", TextUtils.isEmpty(
                    senderInfo.getJobName()) ? "" : senderInfo.getJobName());
            jivePropertiesExtension.setProperty("remarksName", TextUtils.isEmpty(
                    senderInfo.getGroupRemark()) ? "" : senderInfo.getGroupRemark());
        } else {
            EntityBareJid toJid = null;

            try {
                toJid = JidCreate.entityBareFrom(toInfo.getHxCode() + "@sx");
                from = JidCreate.entityFullFrom(senderInfo.getHxCode(), "sx", "app");
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }

            if (null == toJid || null == from) {
                if (null != callBack) {
                    callBack.onFail(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA);
                }
                return;
            }
            msg = new Message(toJid, Message.Type.chat);
        }
        msg.setFrom(from);
        msg.setStanzaId(hmaMessage.getMsgID());

        msg.setBody(localMsg.getBody().toMsgBody());
        jivePropertiesExtension.setProperty("msgID", localMsg.getMsgId());
        jivePropertiesExtension.setProperty("msgMediaType", "" + localMsg.getMsgType());
        jivePropertiesExtension.setProperty("sendTimeSpan", localMsg.getMsgTime());
        jivePropertiesExtension.setProperty("senderNickName", senderInfo.getUserName());
        jivePropertiesExtension.setProperty("senderID", senderInfo.getUserID());
        jivePropertiesExtension.setProperty("senderSex",senderInfo.getSex());
        jivePropertiesExtension.setProperty("readDeleteType", "" + localMsg.getReadBurnStatus());
        msg.addExtension(jivePropertiesExtension);
        HHSoftLogUtils.i(TAG, "sendStanza==" + msg.toXML());
        sendStanzaWithResponse(msg, new ISmackCallback.IBaseCallback() {
            @Override
            public void onSuccess() {
                if (null != callBack) {
                    callBack.onCallback(localMsg);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (null != callBack) {
                    callBack.onFail(localMsg, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA);
                }
            }
        });
    }

    /**
     * Sends a message and waits for a stanza that carries the same id. A matching stanza calls
     * onSuccess, and a timeout or send exception calls onError. The method is synchronized on this
     * instance, so only one send at a time registers its listener. The filter compares ids only,
     * so any stanza with that id, whatever its type, counts as the response.
     */
    private synchronized void sendStanzaWithResponse(final Message localStanza, final ISmackCallback.IBaseCallback callBack) {
        HHSoftLogUtils.i(TAG, "sendStanzaWithResponse==");
        try {
            mAbstractXMPPConnection.sendStanzaWithResponseCallback(localStanza, new StanzaFilter() {
                @Override
                public boolean accept(Stanza enablingStanza) {
                    // The id of the message that was sent is compared against each incoming
                    // stanza. For example, sending id "abc" means only a stanza whose id is "abc"
                    // triggers the listener.
                    return localStanza.getStanzaId().equals(enablingStanza.getStanzaId());
                }
            }, new StanzaListener() {
                @Override
                public void processStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException {
                    // 收到回应后执行
                    HHSoftLogUtils.i(TAG, "sendStanzaWithResponse==" + stanza.toXML());
                    if (null != callBack) {
                        callBack.onSuccess();
                    }
                }
            }, new ExceptionCallback() {
                @Override
                public void processException(Exception exception) {
                    HHSoftLogUtils.e(TAG, "sendStanzaWithResponse==ExceptionCallback==" + Log.getStackTraceString(exception));
                    // A NotConnectedException also reports DISCONNECTED to SmackIMClient, so
                    // connection state is updated from failed sends as well as from listeners.
                    if (exception instanceof SmackException.NotConnectedException) {
                        SmackIMClient.getInstance().onConnectStatusChange(SmackIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    }
                    if (null != callBack) {
                        callBack.onError(SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
                    }
                }
            });
        } catch (Exception e) {
            HHSoftLogUtils.e(TAG, "sendStanzaWithResponse==Exception==" + Log.getStackTraceString(e));
            // Exceptions thrown while handing the stanza off, such as a null or closed connection,
            // get the same handling as the asynchronous callback: DISCONNECTED on
            // NotConnectedException, then onError.
            if (e instanceof SmackException.NotConnectedException) {
                SmackIMClient.getInstance().onConnectStatusChange(SmackIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
            e.printStackTrace();
            if (null != callBack) {
                callBack.onError(SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
            }
        }
    }

    /**
     * The conversation and draft queries below pass straight to the TableLastMsg singleton and
     * return its results unchanged.
     */
    @Override
    public List<HMConversation> getConversationList() {
        return TableLastMsg.getInstance().getAllConversation();
    }

    @Override
    public int getTotalUnreadCount() {
        return TableLastMsg.getInstance().getTotalUnreadCount();
    }


    @Override
    public HMConversation getConversation(int chatType, String operId) {
        return TableLastMsg.getInstance().getConversation(chatType, operId);
    }

    @Override
    public void saveTextMessageDraft(int chatType, TransferParaModel receiverModel, String draft) {
        TableLastMsg.getInstance().saveTextMessageDraft(chatType, receiverModel, draft);
    }

    /**
     * Deletion and message paging pass straight to DBManager, with chatType and operId naming the
     * conversation.
     */
    @Override
    public boolean deleteConversation(int chatType, String operId) {
        return DBManager.getInstance().deleteConversation(chatType, operId);
    }

    @Override
    public List<HMMessage> getChatMessageList(int chatType, String operId, int start, int pageSize) {
        return DBManager.getInstance().getChatMessageList(chatType, operId, start, pageSize);
    }

    /**
     * The callback is called only when the database reports success; a failed clear is silent.
     */
    @Override
    public void clearMessageUnreadStatus(int chatType, String operId, SmackIMClient.ResultCallback callback) {
        boolean success = DBManager.getInstance().clearMessageUnreadStatus(chatType, operId);
        if (success && null != callback) {
            callback.onSuccess(success);
        }
    }

    @Override
    public boolean deleteMessage(int chatType, String operId, List<String> msgIds) {
        return DBManager.getInstance().deleteMessages(chatType, operId, msgIds);
    }

    @Override
    public boolean clearMessages(int chatType, String operId) {
        return DBManager.getInstance().clearMessages(chatType, operId);
    }

    /**
     * Sorts a batch of offline stanzas into per-conversation lists and stores them in one
     * DBManager call. Notifications are handled one by one as they are met. Private messages with
     * msgMediaType 100, which are receipts, are dropped. Stanzas of types other than chat and
     * groupchat are ignored. With nothing stored, onSuccess(null) is reported; otherwise the
     * insert's event is reported.
     */
    @Override
    public void saveOfflineMessage(List<Message> offlineMessageList, SmackIMClient.ResultCallback callback) {
        int size = offlineMessageList.size();
        Map<String, List<HMMessage>> singleChatMsgListMap = new HashMap<>();
        Map<String, List<HMMessage>> groupChatMsgListMap = new HashMap<>();
        Map<String, List<HMMessage>> otherMsgListMap = new HashMap<>();
        // 用户回执
        Map<String, HMMessage> receiptReplyHxCodeMsgMap = new HashMap<>();
        for (int i = 0; i < size; i++) {
            Message msg = offlineMessageList.get(i);
            // Chat stanzas without the properties extension are skipped. A non-empty "type"
            // property marks a notification, which is stored and posted to EventBus right away,
            // not returned in the batch event.
            if (Message.Type.chat == msg.getType()) {
                JivePropertiesExtension jivePropertiesExtension = (JivePropertiesExtension) msg.getExtension("properties",
                        "http://www.jivesoftware.com/xmlns/xmpp/properties");
                if (null == jivePropertiesExtension) {
                    continue;
                }
                String type = (String) jivePropertiesExtension.getProperty("type");
                // 是否是单人聊天消息
                boolean isChatMessage = TextUtils.isEmpty(type);
                // 单人聊天消息
                if (isChatMessage) {
                    HMMessage receiveMessage = HMMessage.createChatReceiveMessage(msg);
                    if (null != receiveMessage) {
                        int msgType = receiveMessage.getMsgType();
                        // 回执消息不保存
                        if (100 != msgType) {
                            // Lists are keyed by operId. When a key is first created, the sender's
                            // local part is mapped to that first message in
                            // receiptReplyHxCodeMsgMap. For example, three offline messages from
                            // one peer give one list of three and one receipt entry holding the
                            // first of them.
                            if (singleChatMsgListMap.containsKey(receiveMessage.getOperId())) {
                                singleChatMsgListMap.get(receiveMessage.getOperId()).add(receiveMessage);
                            } else {
                                List<HMMessage> receiveMessageArrayList = new ArrayList<>();
                                receiveMessageArrayList.add(receiveMessage);
                                singleChatMsgListMap.put(receiveMessage.getOperId(), receiveMessageArrayList);
                                // 消息回执
                                receiptReplyHxCodeMsgMap.put(msg.getFrom().getLocalpartOrThrow().toString(), receiveMessage);
                            }
                        }
                    }
                } else {// 群通知消息
                    Event.OnReceiveMessageInfoEvent onReceiveMessageInfoEvent = handleReceiveGroupOperMessage(type, msg);
                    if (null != onReceiveMessageInfoEvent) {
                        EventBus.getDefault().post(onReceiveMessageInfoEvent);
                    }
                }
            } else if (Message.Type.groupchat == msg.getType()) {// 群聊消息
                // Group messages are grouped the same way by operId, but no receipt entry is
                // recorded for them.
                HMMessage receiveMessage = HMMessage.createGroupReceiveMessage(msg);
                if (null != receiveMessage) {
                    if (groupChatMsgListMap.containsKey(receiveMessage.getOperId())) {
                        groupChatMsgListMap.get(receiveMessage.getOperId()).add(receiveMessage);
                    } else {
                        List<HMMessage> receiveMessageArrayList = new ArrayList<>();
                        receiveMessageArrayList.add(receiveMessage);
                        groupChatMsgListMap.put(receiveMessage.getOperId(), receiveMessageArrayList);
                    }
                }
            }
        }
        // The other-message map is passed along empty and only affects this emptiness check.
        if (singleChatMsgListMap.size() <= 0 && groupChatMsgListMap.size() <= 0 && otherMsgListMap.size() <= 0) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else {
            Event.OnReceiveOfflineMessageEvent receiveEvent =
                    DBManager.getInstance().insertOfflineMessageList(singleChatMsgListMap,
                            groupChatMsgListMap, otherMsgListMap);
            if (null != callback) {
                // The receipt map is attached only when a callback exists to receive the event,
                // and only when it is non-empty, so a null map on the event means no receipts are
                // needed.
                if (receiptReplyHxCodeMsgMap.size() > 0) {
                    receiveEvent.setNeedReceiptMap(receiptReplyHxCodeMsgMap);
                }
                callback.onSuccess(receiveEvent);
            }
        }
    }

    /**
     * Stores and reports one live message. A missing properties extension reports PARAMETER_ERROR
     * for any type. A notification that handleReceiveGroupOperMessage turns into null gets no
     * callback at all. Stanzas that are neither chat nor groupchat get no callback either.
     */
    @Override
    public void saveReceiveMessage(Message message, SmackIMClient.ResultCallback callback) {
        JivePropertiesExtension jivePropertiesExtension = (JivePropertiesExtension) message.getExtension("properties",
                "http://www.jivesoftware.com/xmlns/xmpp/properties");
        if (null == jivePropertiesExtension) {
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        if (message.getType() == Message.Type.chat) {
            String type = (String) jivePropertiesExtension.getProperty("type");
            // 是否是单人聊天消息
            boolean isChat = TextUtils.isEmpty(type);
            // 单人聊天消息
            if (isChat) {
                // A null result covers both a stanza that could not be parsed and a receipt (type
                // 100), and both are reported as PARAMETER_ERROR.
                HMMessage receiveMessage = handleReceivePrivateMessgae(message);
                if (null != receiveMessage) {
                    if (null != callback) {
                        callback.onSuccess(receiveMessage);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(SmackIMClient.ErrorCode.PARAMETER_ERROR);
                    }
                }
            } else {// 群通知消息
                Event.OnReceiveMessageInfoEvent onReceiveMessageInfoEvent = handleReceiveGroupOperMessage(type, message);
                if (null != onReceiveMessageInfoEvent) {
                    if (null != callback) {
                        callback.onSuccess(onReceiveMessageInfoEvent);
                    }
                }
            }
        } else if (message.getType() == Message.Type.groupchat) {// 群聊消息
            HMMessage receiveMessage = handleReceiveGroupMessage(message);
            if (null != receiveMessage) {
                if (null != callback) {
                    callback.onSuccess(receiveMessage);
                }
            } else {
                if (null != callback) {
                    callback.onError(SmackIMClient.ErrorCode.PARAMETER_ERROR);
                }
            }
        }
    }

    /**
     * 接收群运营方面的消息
     *
     * @param mediaType
     * @param message
     * @return OnReceiveMessageInfoEvent
     */
    private Event.OnReceiveMessageInfoEvent handleReceiveGroupOperMessage(String mediaType, Message message) {
        HHSoftLogUtils.i(TAG, "handleReceiveGroupOperMessage==");
        UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
        if (null == userInfo) {
            return null;
        }
        int intMediaType = NumberUtils.getInt(mediaType, -1);
        if (intMediaType == -1) {
            return null;
        }

        JivePropertiesExtension jivePropertiesExtension = (JivePropertiesExtension) message.getExtension("properties",
                "http://www.jivesoftware.com/xmlns/xmpp/properties");
        String senderID = (String) jivePropertiesExtension.getProperty("userID");
        String groupID = (String) jivePropertiesExtension.getProperty("groupID");
        Event.OnReceiveMessageInfoEvent onReceiveMessageInfoEvent = null;
        // Types 21 (position) and 22 (remark) update the member row, and post
        // OnSetGroupMemberInfoEvent only while the conversation page is active. They store no
        // request record.
        if (21 == intMediaType) {
            String positionName = (String) jivePropertiesExtension.getProperty("positionName");
            TableGroupMemberList.getInstance().updateGroupPosition(senderID, groupID, positionName);
            if (SmackContext.getInstance().isConversationPageActive()) {
                Event.OnSetGroupMemberInfoEvent setGroupMemberInfoEvent = new Event.OnSetGroupMemberInfoEvent(groupID, senderID, "0", positionName);
                EventBus.getDefault().post(setGroupMemberInfoEvent);
            }
        } else if (22 == intMediaType) {
            String remarkName = (String) jivePropertiesExtension.getProperty("remarksName");
            TableGroupMemberList.getInstance().updateGroupRemark(senderID, groupID, remarkName);
            if (SmackContext.getInstance().isConversationPageActive()) {
                Event.OnSetGroupMemberInfoEvent setGroupMemberInfoEvent = new Event.OnSetGroupMemberInfoEvent(groupID, senderID, remarkName);
                EventBus.getDefault().post(setGroupMemberInfoEvent);
            }
        } else if (intMediaType <= 20) {
            RequestListModel requestListModel = RequestListModel.createReceiveModel(jivePropertiesExtension);
            requestListModel.setMsgType(intMediaType);
            requestListModel.setMsgTime(StanzaUtils.getVersion(message));
            requestListModel.setHxCode(message.getFrom().getLocalpartOrNull().toString());
            requestListModel.setMsgContent(message.getBody());
            if (3 == intMediaType) {
                requestListModel.setDealState(1);
            } else if (2 == intMediaType) {
                String refuseReason = (String) jivePropertiesExtension.getProperty("refuseReason");
                requestListModel.setRefuseReason(refuseReason);
            }
            TableRequestList.getInstance().insertRequest(SmackContext.getInstance(), requestListModel);
            // Type 1 also sends this user's registration stanza to the group, after the request
            // row is written.
            if (1 == intMediaType) {
                // 发送群成员注册stanza
                SmackIMClient.getInstance().sendJoinGroupRegistrationStanza(groupID, null);
            }
            onReceiveMessageInfoEvent = new Event.OnReceiveMessageInfoEvent(0, requestListModel);
        } else if (23 == intMediaType || 24 == intMediaType || 25 == intMediaType) {
            RequestListModel requestListModel = RequestListModel.createReceiveModel(jivePropertiesExtension);
            requestListModel.setMsgType(intMediaType);
            requestListModel.setMsgTime(StanzaUtils.getVersion(message));
            requestListModel.setHxCode(message.getFrom().getLocalpartOrNull().toString());
            requestListModel.setMsgContent(message.getBody());
            if (25 == intMediaType) {
                String refuseReason = (String) jivePropertiesExtension.getProperty("refuseReason");
                requestListModel.setRefuseReason(refuseReason);
            }
            TableRequestList.getInstance().insertRequest(SmackContext.getInstance(), requestListModel);
            onReceiveMessageInfoEvent = new Event.OnReceiveMessageInfoEvent(1, requestListModel);
        } else {
            RequestListModel requestListModel = RequestListModel.createReceiveModel(jivePropertiesExtension);
            requestListModel.setMsgType(intMediaType);
            requestListModel.setMsgTime(StanzaUtils.getVersion(message));
            requestListModel.setHxCode(message.getFrom().getLocalpartOrNull().toString());
            requestListModel.setMsgContent(message.getBody());
            if (29 == intMediaType) {
                String gapTime = (String) jivePropertiesExtension.getProperty("gapTime");
                requestListModel.setGapTime(gapTime);
            }
            TableRequestList.getInstance().insertRequest(SmackContext.getInstance(), requestListModel);
            if (31 == intMediaType) {// 解散群
                // 删除本地群记录
                DBManager.getInstance().dissolveGroupFromDB(groupID);
                SmackIMClient.getInstance().sendExitGroupStanza(groupID, null);
            }
            onReceiveMessageInfoEvent = new Event.OnReceiveMessageInfoEvent(1, requestListModel);
        }

        return onReceiveMessageInfoEvent;
    }

    /**
     * 处理接收的单人聊天消息
     *
     * @param message
     * @return
     */
    private HMMessage handleReceivePrivateMessgae(Message message) {
        HMMessage receiveMessage = HMMessage.createChatReceiveMessage(message);
        if (null != receiveMessage) {
            int msgType = receiveMessage.getMsgType();
            if (100 == msgType) {
                receiveMessage = null;
            } else {
                long insertResult = DBManager.getInstance().insertReceiveMessage(receiveMessage);
                if (insertResult > -1) {
                    receiveMessage.setKeyId((int) insertResult);
                }
            }
        }
        return receiveMessage;
    }

    /**
     * 处理接收的群聊消息
     *
     * @param message
     * @return
     */
    private HMMessage handleReceiveGroupMessage(Message message) {
        HMMessage receiveMessage = HMMessage.createGroupReceiveMessage(message);
        if (null != receiveMessage) {
            long insertResult = DBManager.getInstance().insertReceiveMessage(receiveMessage);
            if (insertResult > -1) {
                receiveMessage.setKeyId((int) insertResult);
            }
        }
        return receiveMessage;
    }

    /**
     * Stores an outgoing message and returns the row id, or -1 on failure. The callback is not
     * used.
     */
    @Override
    public long saveMessage(HMMessage message, SmackIMClient.ResultCallback callback) {
        return DBManager.getInstance().insertSendMessage(message);
    }

    /**
     * Sends a read receipt as a private chat message whose msgMediaType is "100". This is the
     * value the receiving paths above use to leave receipts out of storage. The body is the info's
     * JSON, and a new msgID is created for each receipt.
     */
    @Override
    public void sendReceiptMessage(MessageReceiptInfo info, SmackIMClient.ResultCallback callback) {
        try {
            ChatManager chatManager = ChatManager.getInstanceFor(mAbstractXMPPConnection);
            String toLoginName = info.getToLoginName();
            EntityBareJid jid = JidCreate
                    .entityBareFrom(toLoginName + "@sx");
            Chat chat = chatManager.chatWith(jid);
            Message msg = new Message(jid, Message.Type.chat);
            JivePropertiesExtension jivePropertiesExtension = new JivePropertiesExtension();
            jivePropertiesExtension.setProperty("msgID", MessageUtils.createMsgID());
            jivePropertiesExtension.setProperty("msgMediaType", "100");
            msg.addExtension(jivePropertiesExtension);
            msg.setBody(info.toMessageJson());
            HHSoftLogUtils.i(TAG, "sendReceiptMessage==" + msg.toXML());
            chat.send(msg);
            if (null != callback) {
                callback.onSuccess(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HHSoftLogUtils.i(TAG, "sendReceiptMessage==error==" + Log.getStackTraceString(e));
            if (null != callback) {
                callback.onError(SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA);
            }
        }
    }

    /**
     * A revoke is not inserted first. It goes straight to resendMessage, so the message is
     * expected to be stored already, and its send status is updated in place.
     */
    @Override
    public void sendRevokeMessage(final HMMessage message, final ISendMessageCallBack callBack) {
        resendMessage(message, callBack);
    }

    /**
     * Stores the message, sets its keyId and SENDING status in memory, calls onAttached, then
     * sends it through resendMessage. If the insert returns -1, onError gets a null message, so
     * callbacks must accept null there.
     */
    @Override
    public void sendMessage(final HMMessage message, final ISendMessageCallBack callBack) {
        long insertResult = DBManager.getInstance().insertSendMessage(message);
        HHSoftLogUtils.i(TAG, "sendMessage==keyid==" + insertResult);
        if (-1 == insertResult) {
            if (null != callBack) {
                HMMessage failedMessage = null;
                callBack.onError(failedMessage,
                        SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
            }
            return;
        }
        message.setKeyId((int) insertResult);
        message.setSendStatus(HMMessage.SendStatus.SENDING);

        if (null != callBack) {
            callBack.onAttached(message);
        }
        resendMessage(message, callBack);
    }

    /**
     * Sends or re-sends a stored message and records the outcome. On reply, the status becomes
     * SEND; on error, or when sending is refused, it becomes FAILED, both in memory and in the
     * database. Type 11 messages keep their status in all cases. The caller's callback gets
     * onSuccess or onError either way.
     */
    @Override
    public void resendMessage(final HMMessage message, final ISendMessageCallBack callBack) {
        boolean allowSendStanza = true;
        // 1：图片
        if (1 == message.getMsgType()) {
            callBack.onProgress(message);
            HMImageMessageBody imageMessageBody = (HMImageMessageBody) message.getBody();
            HHSoftLogUtils.i(TAG, "resendMessage==" + imageMessageBody.isLocal());
            if (!imageMessageBody.isLocal()) {
                DBManager.getInstance().updateMessageContent(message.getChatType(),
                        message.getMsgId(), imageMessageBody.toLocalBody());
            } else {
                allowSendStanza = false;
            }
        // 2：语音
        } else if (2 == message.getMsgType()) {
            callBack.onProgress(message);
            HMVoiceMessageBody voiceMessageBody = (HMVoiceMessageBody) message.getBody();
            if (!voiceMessageBody.isLocal()) {
                DBManager.getInstance().updateMessageContent(message.getChatType(),
                        message.getMsgId(), voiceMessageBody.toLocalBody());
            } else {
                allowSendStanza = false;
            }
        }
        if (allowSendStanza) {
            // The inner callback turns the send outcome into status updates, and its empty
            // onAttached and onProgress mean the caller sees those two only from the steps above.
            sendMessageForSmack(message, new ISendMessageCallBack() {
                @Override
                public void onAttached(HMMessage message) {

                }

                @Override
                public void onProgress(HMMessage message) {

                }

                @Override
                public void onSuccess(HMMessage message) {
                    if (11 != message.getMsgType()) {
                        message.setSendStatus(HMMessage.SendStatus.SEND);
                        DBManager.getInstance().markMessageSendStatus(message.getChatType(),
                                message.getMsgId(), HMMessage.SendStatus.SEND);
                    }
                    if (null != callBack) {
                        callBack.onSuccess(message);
                    }
                }

                @Override
                public void onError(HMMessage message, int errorCode) {
                    if (11 != message.getMsgType()) {
                        message.setSendStatus(HMMessage.SendStatus.FAILED);
                        DBManager.getInstance().markMessageSendStatus(message.getChatType(),
                                message.getMsgId(), HMMessage.SendStatus.FAILED);
                    }
                    if (null != callBack) {
                        callBack.onError(message, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
                    }
                }
            });
        } else {
            if (11 != message.getMsgType()) {
                message.setSendStatus(HMMessage.SendStatus.FAILED);
                DBManager.getInstance().markMessageSendStatus(message.getChatType(),
                        message.getMsgId(), HMMessage.SendStatus.FAILED);
            }
            if (null != callBack) {
                callBack.onError(message, SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA.getCode());
            }
        }
    }

    /**
     * Returns the chat settings map for the conversation through the callback as it comes from
     * TableChatSet, including a null map.
     */
    @Override
    public void getChatSetInfoMap(int chatType, String operId, SmackIMClient.ResultCallback callback) {
        Map<Integer, Integer> infoMap = TableChatSet.getInstance().getChatSetInfo(chatType, operId);
        if (null != callback) {
            callback.onSuccess(infoMap);
        }
    }

    /**
     * TableChatSet takes operId before chatType, the reverse of this method's parameters. A false
     * result reports DB_ERROR.
     */
    @Override
    public void saveChatSetInfo(int chatType, String operId, int key, int value, SmackIMClient.ResultCallback callback) {
        boolean success = TableChatSet.getInstance().saveChatSetInfo(operId, chatType, key, value);
        if (null != callback) {
            if (success) {
                callback.onSuccess(true);
            } else {
                callback.onError(SmackIMClient.ErrorCode.DB_ERROR);
            }
        }
    }


}
