/*
 * Tests of the red packet detail screen, opened with the packet id in the "id" extra, which must
 * reach the server as red_packets_id. The first test checks the header lines built from the packet
 * fields and the first row of takers. The second checks that a failed lookup shows the library's
 * no-data text.
 */
package com.zenvirix.huachat.module.packet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class PacketInfoActivityTest extends AppTest {

    @Test
    public void showsWhatWasTakenAndByWhom() throws Exception {
        loginAs("7");
        reply("redpacketsinfo", "{\"nick_name\":\"" + b64("Ann") + "\",\"red_packets_source_str\":\"" + b64("Nearby")
                + "\",\"is_finish\":\"" + b64("0") + "\",\"finish_packets_size\":\"" + b64("1")
                + "\",\"package_size\":\"" + b64("5") + "\",\"finish_red_packets_amount\":\"" + b64("2.50")
                + "\",\"red_packets_amount\":\"" + b64("12.50") + "\",\"receive_amount\":\"" + b64("2.50")
                + "\",\"red_packets_type\":\"" + b64("2") + "\",\"red_packets_desc\":\"" + b64("Lucky day")
                + "\",\"receive_list\":[{\"receive_nick_name\":\"" + b64("Bob") + "\",\"receive_amount\":\""
                + b64("2.50") + "\",\"receive_time\":\"" + b64("12:00") + "\"}]}");
        PacketInfoActivity activity = start(PacketInfoActivity.class, new Intent().putExtra("id", "41"));
        waitForCall("redpacketsinfo");
        assertEquals("41", params("redpacketsinfo").get("red_packets_id"));
        String shown = texts(activity);
        // The header combines finish_packets_size and package_size with finish_red_packets_amount
        // and red_packets_amount: 1, 5, 2.50 and 12.50 give "1 of 5 taken, 2.50 of 12.50", while
        // nick name and source give "Packet from Ann (Nearby)".
        assertTrue(shown, shown.contains("Packet from Ann (Nearby)") && shown.contains("1 of 5 taken, 2.50 of 12.50")
                && shown.contains("Lucky day"));
        String taker = texts(Screens.row(Screens.list(activity), 0));
        assertTrue(taker, taker.contains("Bob") && taker.contains("2.50"));
    }

    @Test
    public void aPacketTheServerNoLongerHasShowsNoData() throws Exception {
        loginAs("7");
        // A code 101 reply whose result is an empty object, sent through api.server as it is, must
        // end in the no-data state rather than a blank header.
        api.server.reply("redpacketsinfo", "{\"code\":101,\"msg\":\"none\",\"result\":{}}");
        PacketInfoActivity activity = start(PacketInfoActivity.class, new Intent().putExtra("id", "41"));
        waitForCall("redpacketsinfo");
        assertTrue(texts(activity).contains(
                activity.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_no_data)));
    }
}
