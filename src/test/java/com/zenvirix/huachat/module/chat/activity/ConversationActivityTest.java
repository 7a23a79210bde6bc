package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.R;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imkit.model.UIHMMessage;
import com.zenvirix.smack.message.HMMessage;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.junit.Test;

public class ConversationActivityTest extends ChatTest {

    private ConversationActivity openChatWithBob() {
        return start(ConversationActivity.class, new Intent().putExtra("conversationType", 0)
                .putExtra("targetId", "22").putExtra("title", "Bob").putExtra("loginName", "bob")
                .putExtra("sex", "1"));
    }

    @Test
    public void sendsTextToThePeerAndMarksItSent() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        ((EditText) activity.findViewById(R.id.et_msg)).setText("hello bob");
        activity.findViewById(R.id.tv_send_msg).performClick();
        waitFor(() -> !peerReceived.isEmpty());

        Message got = peerReceived.get(0);
        assertEquals("ann@sx/app", got.getFrom().toString());
        assertTrue(got.getBody(), got.getBody().contains("hello bob"));
        JivePropertiesExtension properties = JivePropertiesExtension.from(got);
        assertEquals("0", properties.getProperty("msgMediaType"));
        assertEquals(myId, properties.getProperty("senderID"));
        waitFor(() -> sendStatus("22") == HMMessage.SendStatus.SEND);
        assertEquals(HMMessage.SendStatus.SEND, sendStatus("22"));
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        UIHMMessage shown = (UIHMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("hello bob", shown.getMessage().getBody().toMsgBody());
    }

    private static HMMessage.SendStatus sendStatus(String chatId) {
        List<HMMessage> list = DBManager.getInstance().getChatMessageList(0, chatId, Integer.MAX_VALUE, 20);
        return list.isEmpty() ? null : list.get(0).getSendStatus();
    }
}
