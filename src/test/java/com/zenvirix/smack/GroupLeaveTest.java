/*
 * The app's user makes a room with one member, who joins it. The test then stores an exit for that
 * room among the kept group operations and runs the chat service work again. The service sends the
 * exit, the room sends its members a quit notice naming who left, and the kept row disappears once
 * that notice comes back.
 */
package com.zenvirix.smack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvirix.smack.dbtable.TableGroupOper;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.stanza.packet.MUCMemberLeaveQuitExtension;

import java.util.Collections;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Leaving a group: the chat service resends the exit the app keeps, the room tells its members who left, and the
 * app drops the kept exit when the room's notice comes back.
 */
public class GroupLeaveTest extends ChatTest {

    @Test
    public void leavingTheRoomNoticesMembersAndDropsTheKeptExit() throws Exception {
        loginChat("ann");
        // The name is new in each run, so the room is made fresh on a server that stays up for the
        // whole test run.
        String group = "q" + System.nanoTime();
        boolean[] made = {false};
        SmackIMClient.getInstance().createGroupRoom(group, Collections.singletonList("bob"),
                new SmackIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        made[0] = true;
                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode code) {
                    }
                });
        waitFor(() -> made[0]);
        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer("bob"))
                .getMultiUserChat(JidCreate.entityBareFrom(group + "@conference.sx"));
        room.join(Resourcepart.from("bob"));
        onDatabaseThread(() -> {
            // This row is the kept exit that the service is expected to resend; like every table
            // access in these tests, it is written on the database thread.
            TableGroupOper.getInstance().insertGroupOper(2, group, "");
            return null;
        });

        runChatService();
        // An empty table shows that the app received the room's notice back and dropped the row.
        waitFor(() -> onDatabaseThread(() -> TableGroupOper.getInstance().getOperListFromDB()).isEmpty());
        assertTrue(onDatabaseThread(() -> TableGroupOper.getInstance().getOperListFromDB()).isEmpty());
        waitFor(() -> peerReceived.stream().anyMatch(m -> m.hasExtension("quit", "sx:muc#user")));
        Message notice = peerReceived.stream().filter(m -> m.hasExtension("quit", "sx:muc#user")).findFirst().get();
        assertEquals(group + "@conference.sx", notice.getFrom().toString());
        // The notice comes from the room's bare address, and its quit extension names the leaver
        // by bare address.
        assertEquals("ann@sx", ((MUCMemberLeaveQuitExtension) notice.getExtension("quit", "sx:muc#user")).getJid());
    }
}
