/*
 * Acts as a single shared listener that takes in each stanza and routes it by type to handlers for
 * messages, IQ results and unavailable presence. Its one listener object is handed out by
 * onStanzaListener and detached from SmackIMClient's current connection by removeStanzaListener.
 * Offline messages arrive in pages. A non-zero OMAmount asks for the first page with "0", each
 * saved page asks for the next one with its last item's version, and an empty page ends the loop.
 * Each incoming message that has a sender other than "sx" is answered with a Fin stanza before it
 * is stored.
 */
package com.zenvirix.smack.listener;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.smack.dbtable.TableGroupOper;
import com.zenvirix.smack.imlib.ISmackCallback;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.utils.NumberUtils;
import com.zenvirix.smack.utils.StanzaUtils;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.iqregister.packet.Registration;
import org.jivesoftware.smackx.snyc.packet.Fin;
import org.jivesoftware.smackx.snyc.packet.OMAmount;
import org.jivesoftware.smackx.snyc.packet.OfflineMessageItems;

/**
 * 包监听器
 */
public class SmackStanzaListener {

    private static final String TAG = SmackStanzaListener.class.getSimpleName();
    private static Context mContext;
    /**
     * Only one listener object is created, so the one passed to removeSyncStanzaListener is the
     * same one handed out by onStanzaListener.
     */
    private SyncStanzaListener stanzaListener = new SyncStanzaListener();

    private int count = 0;

    public static void init(Context context) {
        // The context is kept in a static field, so each init call replaces the context for the
        // whole process.
        getInstance().mContext = context;
    }

    public static SmackStanzaListener getInstance() {
        return SingletonHolder.mInstance;
    }

    /**
     * @return 返回包监听器
     */
    public StanzaListener onStanzaListener() {
        return stanzaListener;
    }

    public void removeStanzaListener() {
        // The connection is read when this runs, not when the listener was handed out. If it is
        // null, nothing is removed.
        AbstractXMPPConnection connection = SmackIMClient.getInstance().getConnection();
        XMPPTCPConnection tcpConnection = (XMPPTCPConnection) connection;

        HHSoftLogUtils.i(TAG, "removeStanzaListener==" + connection + "==" + tcpConnection);
        if (connection != null) {
            connection.removeSyncStanzaListener(stanzaListener);
        }
    }

    private class SyncStanzaListener implements StanzaListener {
        @Override
        public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException {
            // Message, IQ and Presence are separate Smack stanza classes, so at most one of these
            // checks matches a given packet.
            HHSoftLogUtils.i(TAG, "msg==" + packet.toXML());

            if (packet instanceof Message) {
                handleMessageStanza((Message) packet);
            }
            if (packet instanceof IQ) {
                handleIQStanza((IQ) packet);
            }
            if (packet instanceof Presence) {
                handlePresenceStanza((Presence) packet);
            }
        }
    }

    private void handlePresenceStanza(Presence packet) {
        // Only unavailable presence is handled. A presence that carries the muc#user extension is
        // passed to quitGroup, and every other type falls through the switch without any action.
        switch (packet.getType()) {
            case unavailable:
                if (packet.getExtensions().size() == 0) {
                    packet.getFrom().getLocalpartOrThrow().toString();
                } else if (packet.hasExtension("x", "http://jabber.org/protocol/muc#user")) {
                    //被踢出群聊或群被解散了
                    SmackIMClient.getInstance().quitGroup(packet);
                }
                break;
        }
    }

    private void handleIQStanza(IQ packet) {
        HHSoftLogUtils.i(TAG, "handleIQStanza==type==" + packet.getType());
        // Only result IQs are handled, and get, set and error IQs are ignored.
        switch (packet.getType()) {
            case result:
                handleIQResultStanza(packet);
                break;
        }
    }

    private void handleIQResultStanza(final IQ packet) {
        if (packet instanceof OMAmount) {//有离线消息
            // The amount is compared as a string, so any value other than the exact text "0"
            // starts the offline fetch from version "0".
            if (!"0".equals(((OMAmount) packet).getAmount())) {
                SmackIMClient.getInstance().sendOfflineStanza("0");
            }
        }
        if (packet instanceof OfflineMessageItems) {

            OfflineMessageItems offlineMessageItems = (OfflineMessageItems) packet;
            // An empty page is the end of the paging loop that the OMAmount branch started.
            if (offlineMessageItems.getCount() == 0) {//已经取完所有离线消息
                return;
            }
            // The last item's version becomes the cursor for the next request. For example, a
            // count of 20 gives index 19, and item 19's version is sent next.
            int index = offlineMessageItems.getCount() - 1;
            String index_version = StanzaUtils.getVersion(offlineMessageItems.getOfflineMessageItems().get(index));
            SmackIMClient.getInstance().saveOfflineMessage(offlineMessageItems.getOfflineMessageItems(), new ISmackCallback.IBaseCallback() {
                @Override
                public void onSuccess() {
                    // The next page is asked for only after the save succeeds. onError sends
                    // nothing, so a failed save stops the sync.
                    SmackIMClient.getInstance().sendOfflineStanza(index_version);
                }

                @Override
                public void onError(int errorCode) {

                }
            });
        }
        if (packet instanceof Registration) {
            // A Registration result is answered with the group join form.
            SmackIMClient.getInstance().sendJoinGroupFormStanza(packet, null);
        }
        // An IQ result that has no child element and comes from the domain "conference.sx" is
        // answered with the group join presence.
        if (packet.getChildElementName() == null && packet.getFrom() != null && "conference.sx".equals(packet.getFrom().getDomain().toString())) {
            SmackIMClient.getInstance().sendJoinGroupPresenceStanza(packet, null);
        }
    }

    private void handleMessageStanza(final Message message) throws SmackException.NotConnectedException, InterruptedException {
        HHSoftLogUtils.i("xiao", "handleMessageStanza==" + message.getType());
        // A message with no sender is only forwarded when it is an error with code "406". Every
        // other message without a sender is dropped, and no Fin is sent for it.
        if (message.getFrom() == null) {
            if (Message.Type.error == message.getType()) {
                XMPPError xmppError = message.getError();
                if ("406".equals(StanzaUtils.getCode(xmppError))) {
                    SmackIMClient.getInstance().handleReceiveErrorMessage(StanzaUtils.getCode(xmppError), message);
                }
            }
            return;
        }
        // Messages whose sender is exactly "sx" are ignored, and no Fin is sent for them.
        if ("sx".equals(message.getFrom().toString())) {
            return;
        }
        // The Fin is sent before the type checks, so it also goes out for messages that are later
        // dropped or fail to save.
        sendFinMessage(StanzaUtils.getVersion(message));

        if (message.getType() == Message.Type.chat) {
            SmackIMClient.getInstance().saveReceiveMessage(message);
        } else if (message.getType() == Message.Type.groupchat) {
            // The quit extension deletes the group record on SmackIMClient's executor, keyed by
            // the sender's local part. The message itself is not stored.
            if (message.hasExtension("quit", "sx:muc#user")) {
                SmackIMClient.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        TableGroupOper.getInstance().delOperFromDB(2,
                                message.getFrom().getLocalpartOrNull().toString());
                    }
                });
                return;
            }
            SmackIMClient.getInstance().saveReceiveMessage(message);
        } else if (message.getType() == Message.Type.error) {
            XMPPError xmppError = message.getError();
            // Only errors of type CANCEL with code "503" are forwarded.
            if (XMPPError.Type.CANCEL == xmppError.getType() && "503".equals(StanzaUtils.getCode(xmppError))) {
                SmackIMClient.getInstance().handleReceiveErrorMessage(StanzaUtils.getCode(xmppError), message);
            }
        } else if (Message.Type.normal == message.getType() && message.hasExtension("x", "http://jabber.org/protocol/muc#user")) {
            // A normal message with the muc#user extension makes the client join the group named
            // by the sender's local part. Both callbacks only log.
            SmackIMClient.getInstance().sendGroupJoinPresenceStanza(message.getFrom().getLocalpartOrNull().toString(),
                    new SmackIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            HHSoftLogUtils.i("xiao", "sendGroupJoinPresenceStanza==onSuccess==");
                        }

                        @Override
                        public void onError(SmackIMClient.ErrorCode errorCode) {
                            HHSoftLogUtils.i("xiao", "sendGroupJoinPresenceStanza==onError==");
                        }
                    });
        }
    }

    private static class SingletonHolder {
        static SmackStanzaListener mInstance = new SmackStanzaListener();
    }

    private void sendFinMessage(String version) throws SmackException.NotConnectedException, InterruptedException {
        Fin fin = new Fin();
        // The version text is turned into a long, with -1L passed as the fallback value.
        fin.setVersion(NumberUtils.getLong(version, -1L));
        SmackIMClient.getInstance().getConnection().sendStanza(fin);
        HHSoftLogUtils.i(TAG, "sendFinMessage==");
    }
}
