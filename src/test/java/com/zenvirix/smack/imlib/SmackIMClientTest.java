/*
 * Checks the lifecycle of the shared SmackIMClient connection against the chat server. The tests
 * cover login from the main screen, a new login after the server drops the session for a
 * conflicting login, logout, and a rejected password. All of them read the one instance from
 * SmackIMClient.getInstance(). The waits require both the connection and the client's status to
 * change, so a check can't pass on the old state.
 */
package com.zenvirix.smack.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.imlib.SmackIMClient.ConnectionStatusListener.ConnectionStatus;

import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;

public class SmackIMClientTest extends ChatTest {

    @Test
    public void mainScreenLogsInToTheChatServer() throws Exception {
        loginChat("ann");

        assertTrue(SmackIMClient.getInstance().getConnection().isAuthenticated());
        // The full address carries the domain sx and the app resource.
        assertEquals("ann@sx/app", SmackIMClient.getInstance().getConnection().getUser().toString());
    }

    @Test
    public void chatServiceLogsInAgainWhenTheServerDropsTheConnection() throws Exception {
        loginChat("ann");
        // Kept so that the reconnect can be shown to build another connection object instead of
        // reusing this one.
        AbstractXMPPConnection first = SmackIMClient.getInstance().getConnection();
        // a second login under the app's resource makes the server drop the first one (conflict)
        XMPPTCPConnection other = client("ann", "app");
        other.connect().login();
        other.disconnect();
        long t0 = System.currentTimeMillis();
        // Waits until the old connection is closed and the status has left CONNECTED. Only then
        // does the next wait for CONNECTED prove that a new login happened.
        waitFor(() -> !first.isConnected()
                && SmackIMClient.getInstance().getConnectionStatus() != ConnectionStatus.CONNECTED);
        waitFor(() -> SmackIMClient.getInstance().getConnectionStatus() == ConnectionStatus.CONNECTED);

        // Reference comparison: a reconnect that reused the dropped connection would fail here.
        assertTrue(SmackIMClient.getInstance().getConnection() != first);

        assertTrue(SmackIMClient.getInstance().getConnection().isAuthenticated());
    }

    @Test
    public void logoutClosesTheChatConnection() throws Exception {
        loginChat("ann");
        AbstractXMPPConnection connection = SmackIMClient.getInstance().getConnection();
        // Logs out through the app's own logout path, with main as the context.
        UserInfoUtils.exitLogin(main, true);
        // Waits for both the closed socket and the DISCONNECTED status, because they can change at
        // different moments.
        waitFor(() -> !connection.isConnected()
                && SmackIMClient.getInstance().getConnectionStatus() == ConnectionStatus.DISCONNECTED);

        assertFalse(connection.isConnected());
        assertEquals(ConnectionStatus.DISCONNECTED, SmackIMClient.getInstance().getConnectionStatus());
        assertFalse(SmackIM.getInstance().isUserLogin());
    }

    @Test
    public void wrongPasswordLeavesTheClientDisconnected() throws Exception {
        logoutEarlierUser();
        LoginConfig config = new LoginConfig();
        config.setUsername("ann");
        config.setPassword("wrong");
        // An array so that the anonymous callback can set the flag the waits read.
        boolean[] failed = {false};
        SmackIMClient.login(config, new SmackIMClient.LoginCallback() {
            @Override
            public void onSuccess(Boolean ok) {
            }

            @Override
            public void onError(SmackIMClient.ErrorCode code) {
                // Only the XMPP login error counts as the expected failure. Any other code, a
                // success or an incorrect-account call leaves the flag false, so the wait doesn't
                // finish on it.
                failed[0] = code == SmackIMClient.ErrorCode.XMPP_LOGIN_ERROR;
            }

            @Override
            public void onAccountIncorrect() {
            }
        });
        waitFor(() -> failed[0]);

        assertTrue(failed[0]);
        assertEquals(ConnectionStatus.DISCONNECTED, SmackIMClient.getInstance().getConnectionStatus());
    }
}
