/*
 * Checks the packet publish page's two choosers, both served by the same local list page; the
 * second chooser's rows depend on what the first one chose. choose plays one round. It starts the
 * chooser from the intent the publish page started, reads its rows and taps one. It then delivers
 * the result back with that intent, so the publish page's request matches.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.packet.activity.PacketPublishActivity;

import org.junit.Test;

public class BaseStringLocalListActivityTest extends AppTest {

    /** Opens the chooser the publish page started, taps the row and hands the answer back. */
    private static String choose(PacketPublishActivity publish, int row) {
        Intent intent = nextStarted(publish);
        BaseStringLocalListActivity chooser = start(BaseStringLocalListActivity.class, intent);
        // Read before the tap, so it reflects the list as it was offered.
        String shown = texts(chooser);
        Screens.tapRow(chooser, row);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(publish).receiveResult(intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        return shown;
    }

    @Test
    public void thePacketPageChoosesItsSourceThenTheDistanceOrGroupLevel() throws Exception {
        loginAs("7");
        PacketPublishActivity publish = start(PacketPublishActivity.class);

        tap(publish.findViewById(R.id.ll_packet_clazz));
        String sources = choose(publish, 1);
        assertTrue(sources, sources.contains("Friends\nNearby\nGroup\n"));
        assertEquals("Nearby", ((TextView) publish.findViewById(R.id.tv_packet_clazz)).getText().toString());

        tap(publish.findViewById(R.id.ll_packet_select));
        // With Nearby as the source, the second chooser offers distances, and row 2 is "Within 3
        // km".
        String ranges = choose(publish, 2);
        assertTrue(ranges, ranges.contains("Within 1 km\nWithin 2 km\nWithin 3 km\n"));
        assertEquals("Within 3 km", ((TextView) publish.findViewById(R.id.tv_packet_select)).getText().toString());

        tap(publish.findViewById(R.id.ll_packet_clazz));
        // Switching the source to Group (row 2) makes the same second chooser list group levels
        // instead.
        choose(publish, 2);
        tap(publish.findViewById(R.id.ll_packet_select));
        String levels = choose(publish, 0);
        assertTrue(levels, levels.contains("Level 1 groups\nLevel 2 groups\nLevel 3 groups\n"));
        assertEquals("Level 1 groups", ((TextView) publish.findViewById(R.id.tv_packet_select)).getText().toString());
    }
}
