/*
 * Checks the friend picker opened from chat settings. Opened with a TransferParaModel for a chat
 * partner, it lists friends from userrelationlist, keeps the partner selected and creates a
 * discuss group with the friends ticked. Opened with chatType 1 and a group model, it lists
 * friends from getuserlistforgroup and adds the ticked ones to the group. Each test stubs a list,
 * ticks a row's box, confirms with the top bar button and checks the request parameters.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.model.TransferParaModel;

import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

public class ChatFriendListActivityTest extends ChatTest {

    /**
     * One friend as JSON. The login name is the name in lower case, the shorthand is the name
     * itself, and every value goes through b64.
     */
    private static String friend(String id, String name) {
        return "{\"id\":\"" + b64(id) + "\",\"nick_name\":\"" + b64(name) + "\",\"login_name\":\""
                + b64(name.toLowerCase()) + "\",\"sex\":\"" + b64("1") + "\",\"shorthand\":\"" + b64(name) + "\"}";
    }

    /** Ticks the friend's box in the row, as a person does. */
    private static void tick(ChatFriendListActivity activity, int row) {
        AbsListView list = activity.findViewById(R.id.listview);
        // Clicks the row's checkbox rather than the row itself.
        Screens.row(list, row).findViewById(R.id.cb_add_member).performClick();
    }

    /**
     * The top bar's right-hand button confirms the selection.
     */
    private static void sure(Activity activity) {
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
    }

    /**
     * From a private chat's settings with Bob (preselected), ticking Carl creates a group of the two, whose room
     * Bob may join, and opens its chat.
     */
    @Test
    public void tickingAFriendCreatesAGroupChat() throws Exception {
        loginChat("ann");
        reply("userrelationlist", "[" + friend("22", "Bob") + "," + friend("33", "Carl") + "]");
        ChatFriendListActivity friends = start(ChatFriendListActivity.class,
                new Intent().putExtra("model", new TransferParaModel("22", "Bob", "bob", "1")));
        waitForCall("userrelationlist");
        // Row 1 is Carl; Bob in row 0 is already selected through the model.
        tick(friends, 1);
        reply("creatediscussgroup", "{\"group_id\":\"" + b64("g9") + "\"}");
        sure(friends);
        waitForCall("creatediscussgroup");
        waitFor(friends::isFinishing);

        // Member ids are joined with "^" and the partner comes first: "22^33".
        assertEquals("22^33", params("creatediscussgroup").get("group_member"));
        Intent chat = nextStarted(friends);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The group id from the reply becomes the new chat's targetId.
        assertEquals("g9", chat.getStringExtra("targetId"));
        // the room is members-only: Bob joins it as a member
        MultiUserChatManager.getInstanceFor(peer("bob")).getMultiUserChat(JidCreate.entityBareFrom("g9@conference.sx"))
                .join(Resourcepart.from("bob"));
    }

    /**
     * From a group's settings, ticking a friend not in the group sends the request to add them.
     */
    @Test
    public void tickingAFriendAddsThemToTheGroup() throws Exception {
        loginChat("ann");
        reply("getuserlistforgroup", "[" + friend("33", "Carl") + "]");
        ChatFriendListActivity friends = start(ChatFriendListActivity.class, new Intent().putExtra("chatType", 1)
                .putExtra("model", new TransferParaModel("g8", "Hikers")));
        waitForCall("getuserlistforgroup");
        tick(friends, 0);
        // The add reply is an empty JSON string.
        reply("adddiscussgroupmember", "\"\"");
        sure(friends);
        waitForCall("adddiscussgroupmember");

        assertEquals("g8", params("adddiscussgroupmember").get("msg_group_id"));
        // Only the ticked friend's id is sent in puser_ids.
        assertEquals("33", params("adddiscussgroupmember").get("puser_ids"));
        // The picker returns RESULT_OK to the settings that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
    }

    /**
     * A keyword search that lists the preselected partner again keeps them once among the members sent.
     */
    @Test
    public void aSearchKeepsThePreselectedPartnerOnce() throws Exception {
        loginChat("ann");
        reply("userrelationlist", "[" + friend("22", "Bob") + "," + friend("33", "Carl") + "]");
        ChatFriendListActivity friends = start(ChatFriendListActivity.class,
                new Intent().putExtra("model", new TransferParaModel("22", "Bob", "bob", "1")));
        waitForCall("userrelationlist");
        friends.findViewById(R.id.tv_cp_remind_search).performClick();
        // The search screen's result carries the key "b". The list reloads with it, and the test
        // waits for that request.
        shadowOf(friends).receiveResult(nextStarted(friends), Activity.RESULT_OK, new Intent().putExtra("key", "b"));
        idle();
        waitForCall("userrelationlist");
        // The stubbed reply is unchanged, so row 1 is still Carl.
        tick(friends, 1);
        reply("creatediscussgroup", "{\"group_id\":\"" + b64("g9") + "\"}");
        sure(friends);
        waitForCall("creatediscussgroup");
        waitFor(friends::isFinishing);

        // Bob is listed again by the search but is sent only once, so the members stay "22^33".
        assertEquals("22^33", params("creatediscussgroup").get("group_member"));
    }
}
