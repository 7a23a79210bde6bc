/*
 * Test of the red packet record list and its two popup filters. The first request must ask for
 * change_type 1. Choosing the second row of the type popup asks again with change_type 2 and shows
 * "Tester sent", built from the reply's nick_name. Choosing the second row of the year popup sends
 * the previous year as change_time and keeps the type.
 */
package com.zenvirix.huachat.module.packet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PacketRecordListActivityTest extends AppTest {

    /**
     * Both filters open a popup window whose content holds a listview, so the latest popup is read
     * each time.
     */
    private static ListView popupList() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
    }

    /**
     * params throws a checked exception, so it is rethrown as an AssertionError to let sent be
     * called inside the waitFor lambdas.
     */
    private String sent(String key) {
        try {
            return params("userredrecordlist").get(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void recordsFilterByTypeAndByYear() throws Exception {
        loginAs("42");
        reply("userredrecordlist", "{\"nick_name\":\"" + b64("Tester") + "\",\"red_packets_list\":[{\"red_packets_id\":\""
                + b64("1") + "\",\"nick_name\":\"" + b64("Ann") + "\"},{\"red_packets_id\":\"" + b64("2")
                + "\",\"nick_name\":\"" + b64("Bob") + "\"}]}");
        PacketRecordListActivity activity = start(PacketRecordListActivity.class);
        waitForCall("userredrecordlist");
        assertEquals("1", sent("change_type"));

        tap(activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        ListView types = popupList();
        View sentPackets = types.getChildAt(1);
        tap(sentPackets);
        types.performItemClick(sentPackets, 1, 1);
        waitFor(() -> "2".equals(sent("change_type")) && texts(activity).contains("Tester sent"));
        assertEquals("2", sent("change_type"));

        tap(activity.findViewById(R.id.tv_packet_record_time));
        // Row 1 of the year popup must send the current year minus one, computed from the device
        // clock.
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        tap(popupList().getChildAt(1).findViewById(R.id.ll_time));
        waitFor(() -> lastYear.equals(sent("change_time")));
        assertEquals(lastYear, sent("change_time"));
        // Changing the year must keep the type chosen earlier.
        assertEquals("2", sent("change_type"));
    }
}
