package com.zenvirix.smack.listener;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.smack.imlib.SmackIMClient;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 连接(断开或者连接)监听器
 */
public class SmackConnectionListener implements ConnectionListener {
    private static final String TAG = SmackConnectionListener.class.getSimpleName();

    /**
     * Notification that the connection was authenticated.
     *
     * @param connection
     * @param resumed    if the stream was resumed (XEP-198) and thus no resource binding was required.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        HHSoftLogUtils.i(TAG, "authenticated==");
    }

    /**
     * Notification that the connection was successful.
     *
     * @param connection
     */
    @Override
    public void connected(XMPPConnection connection) {
        HHSoftLogUtils.i(TAG, "connected==");
        // Reports CONNECTED as soon as the transport connects, before authentication;
        // authenticated() below only logs.
        SmackIMClient.getInstance().onConnectStatusChange(SmackIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }


    /**
     * Invoked when the connection is closed.
     */
    @Override
    public void connectionClosed() {
        HHSoftLogUtils.i(TAG, "connectionClosed==");
        SmackIMClient.getInstance().onConnectStatusChange(SmackIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        // The listener detaches itself from the current connection, and the stanza listener is
        // removed too, so a new connection has to register both again.
        SmackIMClient.getInstance().getConnection().removeConnectionListener(SmackConnectionListener.this);
        SmackStanzaListener.getInstance().removeStanzaListener();
    }

    /**
     * xmpp连接断开
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        HHSoftLogUtils.i(TAG, "connectionClosedOnError==" + e.getMessage() + "==" + e.getCause());
        String.valueOf(e.getMessage()).contains("conflict");//冲突
        SmackIMClient.getInstance().onConnectStatusChange(SmackIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        // The error path does the same teardown as connectionClosed(), so either way of closing
        // leaves no listeners attached.
        SmackIMClient.getInstance().getConnection().removeConnectionListener(SmackConnectionListener.this);
        SmackStanzaListener.getInstance().removeStanzaListener();
    }


    /**
     * Notification that a reconnection attempt is about to be made. This will give
     * time to listeners to take care of some task before the reconnection.
     */
    @Override
    public void reconnectingIn(int seconds) {
        HHSoftLogUtils.i(TAG, "reconnectingIn==" + seconds);
    }

    @Override
    public void reconnectionSuccessful() {
        // The reconnection callbacks only log; the reported status changes only through
        // connected() and the two close callbacks.
        HHSoftLogUtils.i(TAG, "reconnectionSuccessful==");
        //不用管
    }

    @Override
    public void reconnectionFailed(Exception e) {
        HHSoftLogUtils.i(TAG, "reconnectionFailed==");
        //不用管
    }
}
