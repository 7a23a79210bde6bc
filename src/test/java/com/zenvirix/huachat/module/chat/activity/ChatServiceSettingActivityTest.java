/*
 * Follows a group's service chat (conversation type 2, target g5) from a sent text to its
 * settings, its pin switch and its records. The settings screen is reached through the
 * conversation's top-right button, and the records screen through the settings. Each step is
 * checked by the intent it starts, and that intent is then used to start the next screen.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.R;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.dbtable.TableChatSet;
import com.zenvirix.smack.model.TransferParaModel;

import org.junit.Test;

public class ChatServiceSettingActivityTest extends ChatTest {

    /**
     * A group's service chat (opened as SmackIMUtils.startServiceChat opens it) has its own settings: the pin
     * switch is saved under the service chat type, and its records open for that type.
     */
    @Test
    public void serviceChatIsPinnedAndItsRecordsOpen() throws Exception {
        loginChat("ann");
        // The service chat has an empty login name and sex "0"; only the type and the target id
        // are used in the checks below.
        ConversationActivity chat = start(ConversationActivity.class, new Intent().putExtra("conversationType", 2)
                .putExtra("targetId", "g5").putExtra("title", "Club").putExtra("loginName", "")
                .putExtra("sex", "0"));
        // a text sent there shows in the service chat's own row
        ((EditText) chat.findViewById(R.id.et_msg)).setText("hello service");
        tap(chat.findViewById(R.id.tv_send_msg));
        ListView list = chat.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Lets the new row lay out before its text is read.
        idle();
        assertTrue(texts(list).contains("hello service"));
        tap(chat.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        Intent intent = nextStarted(chat);
        assertEquals(ChatServiceSettingActivity.class.getName(), intent.getComponent().getClassName());

        ChatServiceSettingActivity settings = start(ChatServiceSettingActivity.class, intent);
        waitFor(() -> texts(settings).contains("Club"));
        // The title is the group name followed by the group_service string.
        assertTrue(texts(settings).contains("Club" + settings.getString(R.string.group_service)));
        CheckBox top = settings.findViewById(R.id.cb_top_chat);
        assertFalse(top.isChecked());
        tap(settings.findViewById(R.id.ll_top_chat));
        waitFor(top::isChecked);
        assertTrue(top.isChecked());
        // The pin flag is stored under type 2, not under the private type 0.
        assertEquals(Integer.valueOf(1), onDatabaseThread(() -> TableChatSet.getInstance().getChatSetInfo(2, "g5")).get(0));

        settings.findViewById(R.id.tv_chat_history_look).performClick();
        Intent records = nextStarted(settings);
        assertEquals(ChatRecordListActivity.class.getName(), records.getComponent().getClassName());
        // The records screen receives type 2, and the group id as its model's id.
        assertEquals(2, records.getIntExtra("chat_type", 0));
        assertEquals("g5", ((TransferParaModel) records.getSerializableExtra("model")).getId());
    }
}
