/*
 * Two tests. In the first, the peer sends a message so that chat 22 is a recent conversation. The
 * share extras start the selection, the test taps that conversation and starts the send screen by
 * hand with the recorded intent, then confirms in its dialog. It checks the body the peer got and
 * the stored send status, then hands the send screen's result back and checks the answer to the
 * other app. In the second, back is pressed at once and the answer reports a cancel.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing from another app (the plug-in's entry hands the share on here): pick a recent chat, confirm, and the
 * share reaches the peer; the other app hears the outcome.
 */
public class ChatHXShareSelectConversationActivityTest extends ChatTest {

    @Test
    public void sharedTextReachesTheChatPickedAndTheAppHearsSuccess() throws Exception {
        loginChat("ann");
        peer("bob");
        // The peer's message creates the one-to-one chat with 22, which the selection lists as a
        // recent conversation.
        peer.sendStanza(peerMessage("ann", "22", 0, "hi ann"));
        waitFor(() -> stored("22").size() == 1);
        // what EntryStubActivity passes on: the other app's share and what the plug-in's check returned
        Intent share = new Intent().putExtra("_hxobject_identifier", "com.albetia.hxhk.model.msg.HXTextObject")
                .putExtra("_hxtextobject_text", "look at this").putExtra("app_package", "com.other.app")
                .putExtra("app_name", "Other").putExtra("app_logo", "http://img.example/logo.png")
                .putExtra("app_id", "a1");
        ChatHXShareSelectConversationActivity select = start(ChatHXShareSelectConversationActivity.class, share);
        ListView list = select.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The first row shows the peer's name.
        assertTrue(texts(Screens.row(list, 0)).contains("Bob"));
        Screens.tapRow(list, 0);
        Intent opened = nextStarted(select);
        // The selection only records the send screen's intent, so the screen is started by hand
        // with it.
        ChatHXShareSendMessageActivity send = start(ChatHXShareSendMessageActivity.class, opened);
        // The send screen opens with a confirm dialog that shows the shared text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("look at this"));
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        // The share reaches the peer as a message whose msgMediaType is "10".
        waitFor(() -> peerReceived.stream().anyMatch(m -> "10".equals(type(m))));

        Message got = peerReceived.stream().filter(m -> "10".equals(type(m))).findFirst().get();
        JSONObject body = new JSONObject(got.getBody());
        assertEquals("look at this", body.getString("content"));
        assertEquals("Other", body.getString("app_name"));
        // The app_id extra is sent as app_scheme.
        assertEquals("a1", body.getString("app_scheme"));
        // The stored copy's status changes to SEND asynchronously, so the test polls before it
        // asserts.
        waitFor(() -> sendStatus() == HMMessage.SendStatus.SEND);
        assertEquals(HMMessage.SendStatus.SEND, sendStatus());

        // The dialog shown after sending has a back button, which closes the send screen; its
        // result is then handed to the selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_back).performClick();
        shadowOf(select).receiveResult(opened, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        Intent answer = nextStarted(select);
        // The answer goes to the sharing app's package plus ".hhapi.HHEntryActivity".
        assertEquals("com.other.app.hhapi.HHEntryActivity", answer.getComponent().getClassName());
        assertEquals("success", answer.getStringExtra("result"));
        // A successful share answers with command_type 3.
        assertEquals(3, answer.getIntExtra("command_type", 0));
        assertTrue(select.isFinishing());
    }

    @Test
    public void backTellsTheOtherAppTheShareWasCancelled() throws Exception {
        loginChat("ann");
        ChatHXShareSelectConversationActivity select = start(ChatHXShareSelectConversationActivity.class,
                new Intent().putExtra("app_package", "com.other.app").putExtra("app_name", "Other"));
        // Back is delivered straight through onKeyDown.
        select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Intent answer = nextStarted(select);
        assertEquals("com.other.app.hhapi.HHEntryActivity", answer.getComponent().getClassName());
        assertEquals("cancel", answer.getStringExtra("result"));
        // The answer's response text is the share_cancel string.
        assertEquals(select.getString(R.string.share_cancel), answer.getStringExtra("response"));
        assertTrue(select.isFinishing());
    }

    /**
     * Reads msgMediaType from the message's Jive properties. It gives null when the message has
     * none, so such messages fail the "10" filters.
     */
    private static Object type(Message message) {
        JivePropertiesExtension properties = JivePropertiesExtension.from(message);
        return properties == null ? null : properties.getProperty("msgMediaType");
    }

    /**
     * Gives the send status of the first stored message of chat 22, or null while none is stored,
     * so polling never throws on an empty list.
     */
    private static HMMessage.SendStatus sendStatus() {
        List<HMMessage> list = stored("22");
        return list.isEmpty() ? null : list.get(0).getSendStatus();
    }

    /**
     * The stored messages of the one-to-one chat, read on the kit's database thread as the app reads them.
     */
    private static List<HMMessage> stored(String chatId) {
        return onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, chatId, Integer.MAX_VALUE, 20));
    }
}
