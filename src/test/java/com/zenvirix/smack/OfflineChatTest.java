/*
 * Twelve messages are sent to an account while it is offline. That account then logs in, and the
 * test waits until its conversation with sender 22 shows all twelve as unread and the last message
 * appears on the list screen.
 */
package com.zenvirix.smack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.message.HMConversation;

import org.jivesoftware.smackx.ping.PingManager;
import org.junit.Test;

/**
 * Offline messages: what the peer sends while the app's user is away waits on the server, and the app pages it
 * (sx:snyc, ten a page) into the conversation list after its login.
 */
public class OfflineChatTest extends ChatTest {

    @Test
    public void messagesSentWhileAwayArePagedIntoTheList() throws Exception {
        // Logging out the earlier user first keeps the target account offline while the peer
        // sends.
        logoutEarlierUser();
        peer("bob");
        // Twelve is more than one page of ten, so the paging has to fetch a second page.
        for (int i = 1; i <= 12; i++) {
            peer.sendStanza(peerMessage("carl", "22", 0, "while away " + i));
        }
        // The ping's reply comes back only after the server has handled the messages sent before
        // it, so all twelve are waiting there before the login.
        PingManager.getInstanceFor(peer).pingMyServer();

        loginChat("carl");
        waitFor(() -> unread() == 12);
        assertEquals(12, unread());
        main.findViewById(2).performClick();
        waitFor(() -> texts(main).contains("while away 12"));
        assertTrue(texts(main).contains("while away 12"));
    }

    /** The unread count of the peer's conversation in the list, -1 while there is none. */
    private static int unread() {
        return onDatabaseThread(() -> TableLastMsg.getInstance().getAllConversation()).stream()
                .filter(c -> "22".equals(c.getTargetId())).mapToInt(HMConversation::getUnreadMessageCount)
                .findFirst().orElse(-1);
    }
}
