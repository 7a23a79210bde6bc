/*
 * Tests of grabbing red packets from the list that the red packet home opens. openAndGrab reaches
 * the list through PacketMainActivity, so the list receives exactly the intent the home sends. It
 * checks the first page, then taps the grab area of the first row and waits for the
 * redpacketsisfinish check. Each test then answers the dialog that the check raises: grab the
 * packet, follow the publisher first, or see the server's refusal.
 */
package com.zenvirix.huachat.module.packet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PacketListActivityTest extends AppTest {

    /**
     * Set by openAndGrab and used by every test afterwards, so each test must call openAndGrab
     * first.
     */
    private PacketListActivity list;

    /**
     * The packet list as the red packet home opens it, with one packet still to grab and one grabbed up; the
     * first row's grab button is tapped.
     */
    private void openAndGrab(String follow) throws Exception {
        loginAs("7");
        PacketMainActivity main = start(PacketMainActivity.class);
        main.findViewById(R.id.tv_packet_rob).performClick();
        reply("redpacketslist", "[{\"red_packets_id\":\"" + b64("41") + "\",\"red_packets_state\":\"" + b64("0")
                + "\",\"red_packets_source\":\"" + b64("2") + "\",\"red_packets_desc\":\"" + b64("Lucky day")
                + "\"},{\"red_packets_id\":\"" + b64("42") + "\",\"red_packets_state\":\"" + b64("2")
                + "\",\"red_packets_source\":\"" + b64("1") + "\",\"red_packets_desc\":\"" + b64("Old one") + "\"}]");
        // Starts the list from the intent the home tried to start, not from one built here.
        list = start(PacketListActivity.class, nextStarted(main));
        waitForCall("redpacketslist");
        assertEquals("1", params("redpacketslist").get("page"));
        String second = texts(Screens.row(Screens.list(list), 1));
        // The second packet has state "2", so its row must show packet_finish_yes.
        assertTrue(second, second.contains("Old one") && second.contains(list.getString(R.string.packet_finish_yes)));

        // The follow argument becomes is_follow: "0" leads to the grab dialog, and "1" to a dialog
        // that sends the user to the publisher first. publish_user_id 8 is the id that screen must
        // receive.
        reply("redpacketsisfinish", "{\"is_follow\":\"" + b64(follow) + "\",\"is_finish\":\"" + b64("0")
                + "\",\"publish_user_id\":\"" + b64("8") + "\"}");
        View first = Screens.list(list).getChildAt(0);
        assertTrue(texts(first).contains("Lucky day"));
        tap(first.findViewById(R.id.fl_packet_rob));
        waitForCall("redpacketsisfinish");
        assertEquals("41", params("redpacketsisfinish").get("red_packets_id"));
    }

    @Test
    public void grabsAPacketAndOpensItsDetail() throws Exception {
        openAndGrab("0");
        reply("addredpacketsreceive", "{\"is_last_red_packet\":\"" + b64("0") + "\"}");
        // The grab button in the dialog sends addredpacketsreceive for the same packet id 41, then
        // opens its detail with that id in the "id" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_packet_rob).performClick();
        waitForCall("addredpacketsreceive");
        assertEquals("41", params("addredpacketsreceive").get("red_packets_id"));
        Intent detail = nextStarted(list);
        assertEquals(PacketInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("41", detail.getStringExtra("id"));
        // the grabbed packet now shows as being received
        assertTrue(texts(Screens.row(Screens.list(list), 0)).contains(list.getString(R.string.packet_receive_yes)));
    }

    @Test
    public void aPublisherNotFollowedIsToBeFollowedFirst() throws Exception {
        openAndGrab("1");
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        // Confirming the follow dialog must not grab, so no addredpacketsreceive request is
        // recorded.
        assertNull(api.server.lastParams("addredpacketsreceive"));
        Intent friend = nextStarted(list);
        assertEquals(UserFriendInfoActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("8", friend.getStringExtra("id"));
    }

    @Test
    public void aRefusedCheckShowsTheServersMessage() throws Exception {
        openAndGrab("0");
        ShadowDialog.getLatestDialog().dismiss();
        // The helper's check already consumed a success reply, so the refusal is queued after it
        // and the grab area is tapped a second time.
        api.server.reply("redpacketsisfinish", "{\"code\":103,\"msg\":\"Packet closed\",\"result\":\"\"}");
        tap(Screens.list(list).getChildAt(0).findViewById(R.id.fl_packet_rob));
        // Polls until the server's msg shows as a toast, because the refusal is handled after the
        // tap returns.
        waitFor(() -> "Packet closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Packet closed", ShadowToast.getTextOfLatestToast());
    }
}
