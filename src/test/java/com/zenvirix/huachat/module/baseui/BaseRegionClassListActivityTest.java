/*
 * Walks the address region chooser opened from the address-add page. Each tapped region asks
 * "regionlist" for its children, with the tapped id as pid and a layer_id one deeper, and back
 * goes up a level. An answer with code 101 ends the choice. The result is the chosen ids joined by
 * commas, which the address page turns into the joined names, and failing answers keep the current
 * list.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.user.activityaddress.UserAddressAddActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseRegionClassListActivityTest extends AppTest {

    /**
     * Takes id, name pairs: regions("1","China") gives one object with both values passed through
     * b64. An odd number of arguments throws ArrayIndexOutOfBoundsException when reading the last
     * name.
     */
    private static String regions(String... idNames) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < idNames.length; i += 2) {
            out.append(i == 0 ? "" : ",").append("{\"region_id\":\"").append(b64(idNames[i]))
                    .append("\",\"region_name\":\"").append(b64(idNames[i + 1])).append("\"}");
        }
        return out.append("]").toString();
    }

    private BaseRegionClassListActivity openFromTheAddressPage(UserAddressAddActivity add) throws Exception {
        add.findViewById(R.id.tv_address_select).performClick();
        // Started from the intent the address page itself started, so its result can later be
        // handed back with that same intent.
        BaseRegionClassListActivity page = start(BaseRegionClassListActivity.class, nextStarted(add));
        waitForCall("regionlist");
        return page;
    }

    @Test
    public void theAddressIsChosenLevelByLevelAndALevelWithoutChildrenEndsTheChoice() throws Exception {
        loginAs("7");
        reply("regionlist", regions("1", "China", "2", "Japan"));
        UserAddressAddActivity add = start(UserAddressAddActivity.class);
        BaseRegionClassListActivity page = openFromTheAddressPage(add);
        // The top level is asked for with layer_id 0.
        assertEquals("0", params("regionlist").get("layer_id"));
        assertTrue(texts(page).contains("China\nJapan\n"));

        reply("regionlist", regions("12", "Jiangsu", "13", "Zhejiang"));
        Screens.tapRow(page, 0);
        waitFor(() -> texts(page).contains("Jiangsu"));
        assertEquals("1", params("regionlist").get("pid"));
        assertEquals("1", params("regionlist").get("layer_id"));
        tap(page.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        idle();
        assertTrue(texts(page).contains("China\nJapan\n"));
        // Re-entering China after going back shows its children again.
        Screens.tapRow(page, 0);
        idle();
        assertTrue(texts(page).contains("Jiangsu\nZhejiang\n"));

        // api.server.reply sets the whole answer body. This code 101 answer for Zhejiang's
        // children makes the page finish with the choice so far.
        api.server.reply("regionlist", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        Screens.tapRow(page, 1);
        waitFor(page::isFinishing);
        assertEquals("13", params("regionlist").get("pid"));
        Intent chosen = shadowOf(page).getResultIntent();
        // The ids of each level joined by a comma: China is 1, then Zhejiang is 13.
        assertEquals("1,13", chosen.getStringExtra(BaseRegionClassListActivity.TYPE_ID));
        shadowOf(add).receiveResult(page.getIntent(), Activity.RESULT_OK, chosen);
        // The address page shows the chosen names run together, with no separator.
        assertEquals("ChinaZhejiang", ((TextView) add.findViewById(R.id.tv_address_select)).getText().toString());
    }

    @Test
    public void aFailedDeeperLevelKeepsTheListAndSaysSo() throws Exception {
        reply("regionlist", regions("1", "China"));
        BaseRegionClassListActivity page = openFromTheAddressPage(start(UserAddressAddActivity.class));
        // A code 103 answer gives a net_error toast, and the page stays on its list.
        api.server.reply("regionlist", "{\"code\":103,\"msg\":\"busy\",\"result\":\"\"}");
        Screens.tapRow(page, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aFailedDeeperLevelCanBeTappedAgain() throws Exception {
        reply("regionlist", regions("1", "China", "2", "Japan"));
        BaseRegionClassListActivity page = openFromTheAddressPage(start(UserAddressAddActivity.class));
        api.server.reply("regionlist", "{\"code\":103,\"msg\":\"busy\",\"result\":\"\"}");
        Screens.tapRow(page, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The loading dialog is closed after the failure, so the same row can be tapped again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(page).contains("China\nJapan\n"));

        reply("regionlist", regions("12", "Jiangsu"));
        Screens.tapRow(page, 0);
        waitFor(() -> texts(page).contains("Jiangsu"));
        // The retry asks for the same level as the first try did.
        assertEquals("1", params("regionlist").get("pid"));
        assertEquals("1", params("regionlist").get("layer_id"));
    }
}
