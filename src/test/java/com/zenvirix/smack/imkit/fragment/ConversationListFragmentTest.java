package com.zenvirix.smack.imkit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.message.HMConversation;

import java.util.List;

import org.junit.Test;

public class ConversationListFragmentTest extends ChatTest {

    @Test
    public void receivedTextShowsInTheListWithItsUnreadCount() throws Exception {
        loginChat("ann");
        peer("bob").sendStanza(peerMessage("ann", "22", 0, "hi ann"));
        peer.sendStanza(peerMessage("ann", "22", 0, "are you there"));
        main.findViewById(2).performClick();
        waitFor(() -> texts(main).contains("are you there"));

        List<HMConversation> list = onDatabaseThread(() -> TableLastMsg.getInstance().getAllConversation());
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getUnreadMessageCount());
        assertTrue(texts(main).contains("are you there"));
    }
}
