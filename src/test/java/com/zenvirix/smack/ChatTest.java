/*
 * Base class of the chat tests. It provides the shared chat server rule, a login that goes through
 * the app's own saved login data and main screen, and a peer connection whose received messages
 * are collected in one list. A test calls loginChat before anything that needs the app connected,
 * and peer before sending as the other side. logoutEarlierUser runs first because one client
 * serves the whole process. Database reads go through onDatabaseThread, and disconnectPeer closes
 * the peer after each test.
 */
package com.zenvirix.smack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.HandlerThread;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.huachat.module.index.MainActivity;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.imlib.SmackIMClient.ConnectionStatusListener.ConnectionStatus;
import com.zenvirix.smack.service.SmackServiceJobIntentService;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.junit.After;
import org.junit.ClassRule;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the chat tests share: the chat server, the app's user logged in to it as the app does it, and a second
 * account ("peer") on a plain Smack connection that plays the other side of the chat.
 */
public abstract class ChatTest extends AppTest {

    @ClassRule
    public static XmppServer xmpp = new XmppServer();

    /**
     * The logged-in user's id, new in each test: the chat database of a user lies under a fixed path
     * (ConstantParam.DB_SAVE_CACHE_CHAT) that outlives the test run.
     */
    protected final String myId = String.valueOf(System.nanoTime());
    protected MainActivity main;
    protected XMPPTCPConnection peer;
    /** What the peer received. */
    protected final List<Message> peerReceived = new CopyOnWriteArrayList<>();

    /**
     * Logs the user in as the login screen leaves it (the user and the account typed), opens the main screen,
     * which logs in to the chat server and queues the chat service, and runs the queued service work.
     */
    protected void loginChat(String loginName) throws Exception {
        // Both the saved login info and the account config carry this id, so the login opens a
        // chat database that is new to this test.
        String userId = myId;
        Context context = RuntimeEnvironment.getApplication();
        // The earlier session is ended before the new user is saved, so the CONNECTED wait below
        // can only be met by the new login.
        logoutEarlierUser();
        LoginInfo info = new LoginInfo();
        info.setUserID(userId);
        info.setNickName(loginName);
        info.setLoginName(loginName);
        UserInfoUtils.saveUserLoginInfo(context, info);
        LoginConfig config = new LoginConfig();
        // The login name is the server account, and the password is the one every account on the
        // test server shares.
        config.setUsername(loginName);
        config.setPassword(XmppServer.PASSWORD);
        config.setUserid(userId);
        UserInfoUtils.saveUserAccountInfo(context, config);
        main = start(MainActivity.class, new Intent().putExtra("source", 1));
        // The main screen connects on its own; the test waits until the shared client reports
        // CONNECTED and only then runs the queued service work.
        waitFor(() -> SmackIMClient.getInstance().getConnectionStatus() == ConnectionStatus.CONNECTED);
        runChatService();
    }

    /**
     * Whoever an earlier test left logged in logs out first, as on the device (the kit is one per process): the
     * kit's user cache drops its login on its own thread, the client closes its connection on its work thread.
     */
    protected static void logoutEarlierUser() throws InterruptedException {
        UserInfoUtils.exitLogin(RuntimeEnvironment.getApplication(), false);
        // The kit queues its logout on a HandlerThread named SmackUserInfoManager; idling that
        // thread's looper runs what it holds before the wait below.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "SmackUserInfoManager".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        // Returns only once the shared client has closed its connection, so the next login starts
        // from DISCONNECTED.
        waitFor(() -> SmackIMClient.getInstance().getConnectionStatus() == ConnectionStatus.DISCONNECTED);
    }

    /**
     * The job scheduler's part: the main screen queues the chat service's work (ServiceUtils.startService) and
     * Robolectric's scheduler runs no job, so the work is handed to the service here, as the scheduler does.
     */
    protected static void runChatService() throws Exception {
        SmackServiceJobIntentService service = Robolectric.buildService(SmackServiceJobIntentService.class)
                .create().get();
        // JobIntentService declares onHandleWork protected, hence the reflection and
        // setAccessible.
        Method work = SmackServiceJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // Every call builds a new service instance and runs the work again, which lets a test make
        // the service resend the work it keeps.
        work.invoke(service, new Intent().putExtra("source", 1));
    }

    /**
     * The other side: a plain Smack client logged in as the given account.
     */
    protected XMPPTCPConnection peer(String loginName) throws Exception {
        peer = client(loginName, "peer");
        // The listener is added before connecting so that no message is missed, and it collects
        // only Message stanzas, in the order they arrive.
        peer.addSyncStanzaListener(stanza -> peerReceived.add((Message) stanza),
                stanza -> stanza instanceof Message);
        peer.connect().login();
        return peer;
    }

    protected static XMPPTCPConnection client(String loginName, String resource) throws Exception {
        // Each client connects on port 5222 in the sx domain with TLS required; the resource tells
        // apart two logins on one account.
        return new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getByName("im.server.example")).setPort(5222).setXmppDomain("sx")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setResource(resource)
                .setUsernameAndPassword(loginName, XmppServer.PASSWORD).build());
    }

    /**
     * A message as the kit sends one (SmackApiImpl.sendStanza), from the peer to the given account.
     */
    protected Message peerMessage(String toLoginName, String senderId, int mediaType, String body)
            throws Exception {
        Message message = new Message(JidCreate.entityBareFrom(toLoginName + "@sx"), Message.Type.chat);
        // One id serves as both the stanza id and the msgID property, so the two match as they do
        // in a message the kit sends.
        String id = "m" + System.nanoTime();
        message.setStanzaId(id);
        message.setBody(body);
        JivePropertiesExtension properties = new JivePropertiesExtension();
        properties.setProperty("msgID", id);
        // Every property goes as a string, so media type 0 is sent as "0" and the send time as its
        // millisecond count.
        properties.setProperty("msgMediaType", "" + mediaType);
        properties.setProperty("sendTimeSpan", "" + System.currentTimeMillis());
        properties.setProperty("senderNickName", "Bob");
        properties.setProperty("senderID", senderId);
        properties.setProperty("senderSex", "1");
        properties.setProperty("readDeleteType", "0");
        message.addExtension(properties);
        return message;
    }

    /**
     * Reads the chat database on the kit's database thread (SmackIMClient.execute), where the app reads it: the
     * tables lock themselves and share one connection, so a read from the test's thread beside the kit's work
     * could deadlock.
     */
    protected static <T> T onDatabaseThread(Callable<T> read) {
        FutureTask<T> task = new FutureTask<>(read);
        // execute queues the task on the kit's database thread, and get waits for it at most 10
        // seconds.
        SmackIMClient.getInstance().execute(task);
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout, an interruption or an exception thrown by read all end up here, wrapped
            // so that callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** The peer leaves; AppTest logs the app's user out. */
    @After
    public void disconnectPeer() {
        // peer stays null in tests that never call peer.
        if (peer != null) {
            peer.disconnect();
        }
    }
}
