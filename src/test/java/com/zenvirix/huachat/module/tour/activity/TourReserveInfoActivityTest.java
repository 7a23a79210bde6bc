/*
 * Opens a reservation's detail by reserveId and checks it against the myscheduledprojectinfo
 * reply. For scheduled_state 1, the tv_tour_my_reserve_cancel button cancels through two steps. A
 * confirm dialog comes first, then a pay password dialog whose six-digit entry sends
 * cancelscheduled and closes the screen with an OK result. For state 3, the same button opens the
 * comment page for the reservation instead and shows no dialog.
 */
package com.zenvirix.huachat.module.tour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TourReserveInfoActivityTest extends AppTest {

    @Test
    public void showsTheReservationAndCancelsItWithThePayPassword() throws Exception {
        loginAs("7");
        reply("myscheduledprojectinfo", "{\"scheduled_id\":\"" + b64("77") + "\",\"scheduled_state\":\"" + b64("1")
                + "\",\"project_id\":\"" + b64("12") + "\",\"project_name\":\"" + b64("Jeju 3 days")
                + "\",\"consignee\":\"" + b64("Li Lei") + "\",\"consignee_tel\":\"" + b64("12345") + "\",\"peers_num\":\""
                + b64("2") + "\",\"member_list\":[{\"member_id\":\"" + b64("51") + "\",\"member_name\":\"" + b64("Han Mei")
                + "\"}]}");
        TourReserveInfoActivity activity = start(TourReserveInfoActivity.class, new Intent().putExtra("reserveId", "77"));
        waitForCall("myscheduledprojectinfo");
        // The detail request names the id schedule_id, while the cancel request below uses
        // scheduled_id.
        assertEquals("77", params("myscheduledprojectinfo").get("schedule_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Jeju 3 days") && shown.contains("12345"));
        ListView travellers = activity.findViewById(R.id.lv_tour_reserve_info_traveller_list);
        // Travellers come from member_list, and its one entry is the first row.
        assertTrue(texts(Screens.row(travellers, 0)).contains("Han Mei"));

        reply("cancelscheduled", "\"\"");
        activity.findViewById(R.id.tv_tour_my_reserve_cancel).performClick();
        idle();
        // idle lets the confirm dialog show before it is looked up; confirming it opens the
        // password dialog.
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        idle();
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("135792");
        waitForCall("cancelscheduled");
        assertEquals("77", params("cancelscheduled").get("scheduled_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEvaluateButtonOpensTheCommentPage() throws Exception {
        loginAs("7");
        reply("myscheduledprojectinfo", "{\"scheduled_id\":\"" + b64("78") + "\",\"scheduled_state\":\"" + b64("3")
                + "\",\"project_id\":\"" + b64("12") + "\",\"project_name\":\"" + b64("Jeju 3 days")
                + "\",\"member_list\":[]}");
        TourReserveInfoActivity activity = start(TourReserveInfoActivity.class, new Intent().putExtra("reserveId", "78"));
        waitForCall("myscheduledprojectinfo");
        tap(activity.findViewById(R.id.tv_tour_my_reserve_cancel));
        Intent next = nextStarted(activity);
        assertEquals(TourCommentAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("78", next.getStringExtra("reserveId"));
        // No dialog may be showing: either none was made or the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
