/*
 * Checks the report screen that user 40 opens for peer 22. A reason must be chosen before the
 * top-right button sends adduserreportinfo, and a second tap on the same reason clears it. Code
 * 100 closes the screen; any other code shows the server's message and keeps the screen open.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChatUserReportActivityTest extends AppTest {

    private ChatUserReportActivity open() {
        loginAs("40");
        // as the private chat settings open it
        return start(ChatUserReportActivity.class, new Intent().putExtra("puser_id", "22"));
    }

    private static void pick(ChatUserReportActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        // getChildAt(position) matches the adapter position only while the list is unscrolled, as
        // it is here.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void reportsTheUserWithTheChosenReason() throws Exception {
        ChatUserReportActivity activity = open();
        api.server.reply("adduserreportinfo", "{\"code\":100,\"msg\":\"reported\"}");
        // the first row is the header, the second reason is row 2
        pick(activity, 2);
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("adduserreportinfo");

        // Choosing row 2 sends reason "2", along with both user ids.
        assertEquals("2", params("adduserreportinfo").get("reason"));
        assertEquals("22", params("adduserreportinfo").get("puser_id"));
        assertEquals("40", params("adduserreportinfo").get("auser_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noReasonSendsNothingAndARefusalKeepsTheScreen() throws Exception {
        ChatUserReportActivity activity = open();
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        assertEquals(activity.getString(R.string.select_report_reason), ShadowToast.getTextOfLatestToast());
        // A null lastParams shows that no request was made at all.
        assertNull(api.server.lastParams("adduserreportinfo"));

        // a second tap on the same reason takes it back
        pick(activity, 1);
        pick(activity, 1);
        api.server.reply("adduserreportinfo", "{\"code\":101,\"msg\":\"already reported\"}");
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        // After the second tap nothing is selected, so still no request goes out.
        assertNull(api.server.lastParams("adduserreportinfo"));

        pick(activity, 1);
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("adduserreportinfo");
        // Code 101 is not a success: the server's msg shows as a toast and the screen stays open.
        assertEquals("already reported", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
