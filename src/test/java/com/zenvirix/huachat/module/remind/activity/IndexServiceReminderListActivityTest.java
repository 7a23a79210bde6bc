/*
 * Drives the service reminder list against canned replies. One test checks that a loaded
 * reminder's row shows its title and that tapping it opens its link in the web page screen. The
 * other checks that long-pressing the reminder and confirming the dialog sends its id to the
 * delete call. After that delete reply, the emptied list shows its no-data text.
 */
package com.zenvirix.huachat.module.remind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IndexServiceReminderListActivityTest extends AppTest {

    private static String notice(String id, String source, String type, String title) {
        return "{\"notice_id\":\"" + b64(id) + "\",\"notice_source\":\"" + b64(source) + "\",\"notice_type\":\""
                + b64(type) + "\",\"notice_title\":\"" + b64(title) + "\",\"link_url\":\""
                + b64("http://127.0.0.1/n/" + id) + "\",\"add_time\":\"" + b64("2024-05-01 10:00:00") + "\"}";
    }

    @Test
    public void reminderOpensItsLink() throws Exception {
        loginAs("42");
        reply("thirdpartyappnoticelist", "[" + notice("4", "1", "9", "Parcel shipped") + "]");
        IndexServiceReminderListActivity activity = start(IndexServiceReminderListActivity.class);
        waitForCall("thirdpartyappnoticelist");
        assertTrue(texts(Screens.row(Screens.list(activity), 0)).contains("Parcel shipped"));

        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(UserWebUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n/4", next.getStringExtra("url"));
    }

    @Test
    public void deletingTheLastReminderLeavesNoData() throws Exception {
        loginAs("42");
        reply("thirdpartyappnoticelist", "[" + notice("4", "1", "9", "Parcel shipped") + "]");
        // The delete call is answered with an empty string result, so a successful delete carries
        // no data here.
        reply("delthirdpartyappnotice", "\"\"");
        IndexServiceReminderListActivity activity = start(IndexServiceReminderListActivity.class);
        waitForCall("thirdpartyappnoticelist");
        AbsListView list = Screens.list(activity);
        // Positions passed to a ListView listener count header views, so the header count is the
        // position of the first reminder row.
        int position = ((android.widget.ListView) list).getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("delthirdpartyappnotice");
        assertEquals("4", params("delthirdpartyappnotice").get("notice_id"));
        // With its only row removed, the list falls back to the no-data load state text.
        assertTrue(texts(activity).contains(activity.getString(R.string.zenvirix_load_state_no_data)));
    }
}
