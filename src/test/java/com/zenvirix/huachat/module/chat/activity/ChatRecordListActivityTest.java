/*
 * Tests the chat record list and its search screen, both fed from messages in the chat database.
 * Messages either come from a peer connection sending stanzas to ann or are inserted straight into
 * the message table. Each test waits until the database holds them before opening a screen. The
 * record list's search entry starts ChatSearchListActivity; tapping a hit sets an OK result
 * carrying the message's key_id, which the record list receives back to jump to that message.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.R;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.dbtable.TableChatMsg;
import com.zenvirix.smack.imkit.model.UIHMMessage;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

import org.junit.Test;

public class ChatRecordListActivityTest extends ChatTest {

    /**
     * The chat records of a private chat (as its settings open them) list the messages kept in the database; the
     * search finds the one with the word and hands its key back.
     */
    @Test
    public void searchFindsTheMessageWithTheWord() throws Exception {
        loginChat("ann");
        peer("bob").sendStanza(peerMessage("ann", "22", 0, "lunch at noon"));
        peer.sendStanza(peerMessage("ann", "22", 0, "bring the map"));
        // The messages are stored as they arrive through the connection, so the test polls the
        // database query until both are there.
        waitFor(() -> onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20)).size() == 2);
        TransferParaModel bob = new TransferParaModel("22", "Bob", "bob", "1");

        ChatRecordListActivity records = start(ChatRecordListActivity.class,
                new Intent().putExtra("model", bob).putExtra("chat_type", 0));
        ListView list = records.findViewById(R.id.listview);
        // The list fills after the screen starts, so its count is awaited before it is checked.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        tap(records.findViewById(R.id.ll_base_search));
        Intent intent = nextStarted(records);
        assertEquals(ChatSearchListActivity.class.getName(), intent.getComponent().getClassName());

        ChatSearchListActivity search = start(ChatSearchListActivity.class, intent);
        ((EditText) search.findViewById(R.id.et_search)).setText("map");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.listview);
        // The result list has no adapter until a search has run, so a non-null adapter marks the
        // first results.
        waitFor(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(texts(found).contains("bring the map"));
        found.performItemClick(found.getChildAt(0), 0, 0);

        List<HMMessage> kept = onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20));
        // The test does not rely on the order of the two stored messages: whichever body contains
        // "map" is the expected hit.
        HMMessage map = kept.get(0).getBody().toMsgBody().contains("map") ? kept.get(0) : kept.get(1);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // getIntExtra falls back to 0, so a matching key shows the result really carries the hit's
        // key.
        assertEquals(map.getKeyId(), shadowOf(search).getResultIntent().getIntExtra("key_id", 0));
    }

    /**
     * A search that finds nothing after one that found a message leaves no rows of the earlier search to tap.
     */
    @Test
    public void searchWithNoMatchLeavesNoRows() throws Exception {
        loginChat("ann");
        peer("bob").sendStanza(peerMessage("ann", "22", 0, "bring the map"));
        waitFor(() -> onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20)).size() == 1);
        ChatSearchListActivity search = start(ChatSearchListActivity.class, new Intent()
                .putExtra("model", new TransferParaModel("22", "Bob", "bob", "1")).putExtra("chat_type", 0));
        EditText word = search.findViewById(R.id.et_search);
        ListView found = search.findViewById(R.id.listview);
        word.setText("map");
        search.findViewById(R.id.tv_search).performClick();
        // Waiting for the first search's rows makes the second search replace real rows instead of
        // an empty list.
        waitFor(() -> found.getAdapter() != null);
        word.setText("boat");
        search.findViewById(R.id.tv_search).performClick();
        // Either no adapter or an empty one counts as no rows, and the assert below treats both
        // the same way.
        waitFor(() -> found.getAdapter() == null || found.getAdapter().getCount() == 0);

        assertEquals(0, found.getAdapter() == null ? 0 : found.getAdapter().getCount());
    }

    /**
     * In a service chat's records, the older messages a search jump loads keep the chat's group as their target.
     */
    @Test
    public void searchJumpInAServiceChatKeepsTheGroup() throws Exception {
        loginChat("ann");
        onDatabaseThread(() -> {
            // Inserts 17 sent messages of chat type 2 to group g5; only the first (i == 0) has the
            // text "first", the rest say "more".
            for (int i = 0; i < 17; i++) {
                HMMessage message = HMMessage.createSendMessage();
                message.setChatType(2);
                message.setToInfo(new TransferParaModel("g5", "Club"));
                message.setBody(new HMTextMessageBody(i == 0 ? "first" : "more"));
                TableChatMsg.getInstance().insertChatMsg(message);
            }
            return null;
        });
        ChatRecordListActivity records = start(ChatRecordListActivity.class, new Intent()
                .putExtra("model", new TransferParaModel("g5", "Club")).putExtra("chat_type", 2));
        ListView list = records.findViewById(R.id.listview);
        // The record list opens with 15 of the 17, so two messages are not loaded yet.
        waitFor(() -> list.getAdapter().getCount() == 15);
        tap(records.findViewById(R.id.ll_base_search));
        Intent intent = nextStarted(records);
        ChatSearchListActivity search = start(ChatSearchListActivity.class, intent);
        ((EditText) search.findViewById(R.id.et_search)).setText("first");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.listview);
        waitFor(() -> found.getAdapter() != null);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // The search's result intent is handed to the record list as the answer to the intent it
        // started, as the system would do.
        shadowOf(records).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor(() -> list.getAdapter().getCount() == 16);

        // After the jump loads one older message the list holds 16 rows, and the row at position 0
        // must still carry the group g5 as its oper id.
        assertEquals("g5", ((UIHMMessage) list.getAdapter().getItem(0)).getMessage().getOperId());
    }
}
