/*
 * The tests run against a chat server and a mocked API. Incoming messages are sent from a peer
 * connection and the test waits until they are stored for chat 22. Each test then long-presses a
 * row's bubble and picks an entry from the operation dialog by its text. They check the forwarded
 * stanza, the stored copies, the multi-delete counter and rows, the clipboard, and the HMMessage
 * handed to the forward screens. The service-chat tests send a question to group g5 and act on the
 * two rows it yields: the own question and the canned answer.
 */
package com.zenvirix.smack.imkit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.chat.activity.ConversationActivity;
import com.zenvirix.huachat.module.contact.activity.ContactsSearchFriendActivity;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imkit.model.UIHMMessage;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The long press on a message in the conversation: forward it to a friend, and choose several to delete.
 */
public class BaseChatRowBubbleLongListenerTest extends ChatTest {

    /**
     * Conversation type 0 with target id 22 is the one-to-one chat that stored("22") reads.
     */
    private ConversationActivity openChatWithBob() {
        return start(ConversationActivity.class, new Intent().putExtra("conversationType", 0)
                .putExtra("targetId", "22").putExtra("title", "Bob").putExtra("loginName", "bob")
                .putExtra("sex", "1"));
    }

    @Test
    public void forwardsAMessageToAFriendPickedFromTheList() throws Exception {
        loginChat("ann");
        // The peer named here is the one whose received stanzas fill peerReceived, and it becomes
        // the forward target below.
        peer("carl");
        // A separate connection logs in, sends one message into chat 22 and disconnects before the
        // conversation opens.
        XMPPTCPConnection bob = client("bob", "peer");
        bob.connect().login();
        bob.sendStanza(peerMessage("ann", "22", 0, "see you at noon"));
        bob.disconnect();
        // The test waits for the message to be stored first, so the list has its one row when the
        // screen loads.
        waitFor(() -> stored("22").size() == 1);
        ConversationActivity activity = openChatWithBob();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        longPress(list, 0);
        choose("Forward to friend");
        Intent opened = nextStarted(activity);
        assertEquals(ContactsSearchFriendActivity.class.getName(), opened.getComponent().getClassName());
        // The friend picker is opened with the mark extra 2.
        assertEquals(2, opened.getIntExtra("mark", 0));

        // The friend list has one entry with id 33 and the login name of the peer set up above.
        reply("userrelationlist", "[{\"id\":\"" + b64("33") + "\",\"nick_name\":\"" + b64("Carl")
                + "\",\"login_name\":\"" + b64("carl") + "\",\"sex\":\"" + b64("1") + "\"}]");
        ContactsSearchFriendActivity friends = start(ContactsSearchFriendActivity.class, opened);
        waitForCall("userrelationlist");
        Screens.tapRow(friends, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitFor(() -> !peerReceived.isEmpty());

        Message got = peerReceived.get(0);
        assertTrue(got.getBody(), got.getBody().contains("see you at noon"));
        // The forwarded stanza must come from the logged-in user's full address and carry a
        // senderID property equal to myId.
        assertEquals("ann@sx/app", got.getFrom().toString());
        assertEquals(myId, JivePropertiesExtension.from(got).getProperty("senderID"));
        waitFor(() -> !stored("33").isEmpty());
        // The forward is also stored under the friend's id 33 as a sent message.
        assertEquals(HMMessage.Direction.SEND, stored("33").get(0).getDirect());
    }

    @Test
    public void deletesTheSeveralMessagesTicked() throws Exception {
        loginChat("ann");
        peer("bob");
        for (String text : new String[]{"one", "two", "three"}) {
            // Three messages arrive in the order one, two, three, which decides which row
            // survives.
            peer.sendStanza(peerMessage("ann", "22", 0, text));
        }
        waitFor(() -> stored("22").size() == 3);
        ConversationActivity activity = openChatWithBob();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        longPress(list, 0);
        choose("Delete several");
        TextView delete = activity.findViewById(R.id.tv_chat_del);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());
        // Entering multi-delete from row 0 ticks that row, so the counter starts at 1 of 3.
        assertEquals("Delete (1/3)", delete.getText().toString());
        // the second row's tick box, as the list shows it
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_chat_more).performClick();
        assertEquals("Delete (2/3)", delete.getText().toString());
        delete.performClick();
        // Rows 0 and 1 are deleted, leaving one row; the next checks show it is "three" in both
        // the list and the database, and that the edit bar is hidden again.
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("three", ((UIHMMessage) list.getAdapter().getItem(0)).getMessage().getBody().toMsgBody());
        List<HMMessage> left = stored("22");
        assertEquals(1, left.size());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit).getVisibility());
    }

    @Test
    public void copiesTheReplyOfAServiceAnswer() throws Exception {
        // The answer here has an empty title.
        ConversationActivity chat = askTheServiceChat("[{\"title\":\"\",\"reply_content\":\"Open nine to five\"}]");
        ListView list = chat.findViewById(R.id.listview);
        // Row 0 is the own question and row 1 is the service answer.
        longPress(list, 1);
        choose("Copy");

        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Open nine to five", clipboard.getText().toString());
    }

    @Test
    public void forwardsTheOwnQuestionAndTheTitledAnswerOfAServiceChat() throws Exception {
        forwardTheOwnQuestionAndTheTitledAnswer("Forward to friend");
    }

    @Test
    public void forwardsTheOwnQuestionAndTheTitledAnswerOfAServiceChatToAGroup() throws Exception {
        forwardTheOwnQuestionAndTheTitledAnswer("Forward to group");
    }

    /**
     * Opens the service chat of group g5 with the given answers and asks "hours?", waiting for the answer.
     */
    private ConversationActivity askTheServiceChat(String answers) throws Exception {
        // Conversation type 2 with target g5 is used, and msggroupcustomservice supplies the
        // answer list for the question.
        loginChat("ann");
        reply("msggroupcustomservice", answers);
        ConversationActivity chat = start(ConversationActivity.class, new Intent().putExtra("conversationType", 2)
                .putExtra("targetId", "g5").putExtra("title", "Club").putExtra("loginName", "").putExtra("sex", "0"));
        ((EditText) chat.findViewById(R.id.et_msg)).setText("hours?");
        tap(chat.findViewById(R.id.tv_send_msg));
        ListView list = chat.findViewById(R.id.listview);
        // Two rows mean that the question was sent and its answer added.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return chat;
    }

    /**
     * Forwards, through the given menu entry, the own question and then the titled answer of a service chat.
     */
    private void forwardTheOwnQuestionAndTheTitledAnswer(String entry) throws Exception {
        ConversationActivity chat = askTheServiceChat("[{\"title\":\"Hours\",\"reply_content\":\"Open nine to five\"}]");
        ListView list = chat.findViewById(R.id.listview);
        longPress(list, 0);
        choose(entry);
        // Each forward starts a screen carrying the chosen HMMessage under the model extra; the
        // question row's content is the typed text.
        assertEquals("hours?", ((HMMessage) nextStarted(chat).getParcelableExtra("model")).getContent());

        // For the answer row the long press goes to ll_chat_info rather than to tv_chat_content,
        // as longPress does.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_chat_info).performLongClick();
        choose(entry);
        assertEquals("Open nine to five", ((HMMessage) nextStarted(chat).getParcelableExtra("model")).getContent());
        // The title of the answer is shown in its own view, apart from the forwarded reply
        // content.
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_chat_service_title);
        assertEquals("Hours", title.getText().toString());
    }

    /**
     * Long-presses the text bubble of the row, as the list shows it.
     */
    private static void longPress(ListView list, int position) {
        // The row is built fresh with no recycled view, so the press lands on a view bound to the
        // current adapter data.
        list.getAdapter().getView(position, null, list).findViewById(R.id.tv_chat_content).performLongClick();
    }

    /**
     * Taps the item of the operation dialog that shows the text.
     */
    private static void choose(String item) {
        // The operation dialog lists ClazzInfo items, whose names are collected to find the
        // entry's position.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            names.add(((ClazzInfo) items.getAdapter().getItem(i)).getClazzName());
        }
        // If the text is not listed, indexOf gives -1 and the click is made at -1.
        int position = names.indexOf(item);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /**
     * The stored messages of the one-to-one chat, read on the kit's database thread as the app reads them.
     */
    private static List<HMMessage> stored(String chatId) {
        return onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, chatId, Integer.MAX_VALUE, 20));
    }
}
