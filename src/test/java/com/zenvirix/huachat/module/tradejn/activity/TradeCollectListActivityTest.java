/*
 * Checks that the collected-districts list loads for a logged-in user, opens the district in a
 * tapped row and loads the list again when the opened screen comes back with RESULT_OK. The second
 * list reply is queued before the result is delivered, so the reload gets the new district rather
 * than the first one.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class TradeCollectListActivityTest extends AppTest {

    @Test
    public void collectedDistrictsReloadAfterAChange() throws Exception {
        loginAs("42");
        reply("mycollectdistrictlist", "[" + TradeIndexActivityTest.district("12", "Old Town") + "]");
        TradeCollectListActivity activity = start(TradeCollectListActivity.class);
        waitForCall("mycollectdistrictlist");
        assertTrue(texts(activity).contains("Old Town"));

        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals("12", next.getStringExtra("tradeId"));
        reply("mycollectdistrictlist", "[" + TradeIndexActivityTest.district("13", "New Quay") + "]");
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        waitForCall("mycollectdistrictlist");
        // The call alone does not mean the rows are redrawn yet, so the test also polls until the
        // new name is on screen.
        waitFor(() -> texts(activity).contains("New Quay"));
        assertTrue(texts(activity).contains("New Quay"));
    }
}
