/*
 * The app's user makes room g1 with two members, and both members join through plain Smack
 * clients. One member sends to the room, and the test follows that message into the conversation
 * table and then onto the conversation screen. It then sends a reply from that screen. Both
 * members collect into the shared peerReceived list, so the reply is counted twice.
 */
package com.zenvirix.smack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.chat.activity.ConversationActivity;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMConversation;

import java.util.Arrays;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Group chat over multi-user chat: the app makes the group's room (as the friend list does after the group is
 * created), a member joins it, and messages go both ways.
 */
public class GroupChatTest extends ChatTest {

    @Test
    public void groupRoomCarriesMessagesBothWays() throws Exception {
        loginChat("ann");
        // A one-element array lets the callback set the flag; onError leaves it false, so a failed
        // creation makes the wait below run out.
        boolean[] made = {false};
        SmackIMClient.getInstance().createGroupRoom("g1", Arrays.asList("bob", "carl"),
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
        assertTrue(made[0]);

        MultiUserChat room = MultiUserChatManager.getInstanceFor(peer("bob"))
                .getMultiUserChat(JidCreate.entityBareFrom("g1@conference.sx"));
        // The room's address is the group name at the conference service, and the member joins
        // with its account name as nickname.
        room.join(Resourcepart.from("bob"));
        // each member picked joins, not only the first
        XMPPTCPConnection carl = client("carl", "peer");
        carl.addSyncStanzaListener(stanza -> peerReceived.add((Message) stanza), stanza -> stanza instanceof Message);
        carl.connect().login();
        MultiUserChatManager.getInstanceFor(carl).getMultiUserChat(room.getRoom()).join(Resourcepart.from("carl"));
        Message fromBob = peerMessage("ann", "22", 0, "hello group");
        // peerMessage addresses a message to one user, so it is readdressed here to the room and
        // typed groupchat.
        fromBob.setTo(room.getRoom());
        fromBob.setType(Message.Type.groupchat);
        room.sendMessage(fromBob);
        // The group message makes a single conversation whose target id is the group name, not the
        // sender's id.
        waitFor(() -> onDatabaseThread(() -> TableLastMsg.getInstance().getAllConversation()).size() == 1);
        HMConversation conversation = onDatabaseThread(() -> TableLastMsg.getInstance().getAllConversation()).get(0);
        assertEquals("g1", conversation.getTargetId());

        ConversationActivity activity = start(ConversationActivity.class, new Intent()
                .putExtra("conversationType", 1).putExtra("targetId", "g1").putExtra("title", "Group"));
        waitFor(() -> texts(activity).contains("hello group"));
        assertTrue(texts(activity).contains("hello group"));
        ((EditText) activity.findViewById(R.id.et_msg)).setText("hello bob");
        tap(activity.findViewById(R.id.tv_send_msg));
        // The room sends each member its own copy, so two copies are expected; the body filter
        // leaves out the earlier group message and any message without a body.
        waitFor(() -> peerReceived.stream().filter(m -> m.getBody() != null && m.getBody().contains("hello bob"))
                .count() == 2);
        for (String member : new String[]{"bob", "carl"}) {
            // Each copy comes from the app user's nickname in the room and goes to one member's
            // full address.
            assertTrue(peerReceived.stream().anyMatch(m -> "g1@conference.sx/ann".equals(m.getFrom().toString())
                    && m.getTo().toString().startsWith(member + "@") && m.getBody().contains("hello bob")));
        }
        carl.disconnect();
    }
}
