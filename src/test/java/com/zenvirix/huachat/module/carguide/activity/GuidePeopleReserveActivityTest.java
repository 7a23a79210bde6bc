/*
 * Checks the guide reservation form. The form opens with a GuidePeopleReserveReq in the model
 * extra, takes a contact and a phone, asks for the pay password in a dialog and sends
 * addtranslatescheduled. On success it opens the guide home. When the server refuses, it toasts
 * the server's message and starts nothing.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleReserveReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuidePeopleReserveActivityTest extends AppTest {

    /**
     * Builds the request the detail screen hands over: guide 41, type "2", price 300 and a fixed
     * reserve time in seconds. It logs in as user 7 first.
     */
    private GuidePeopleReserveActivity open() {
        loginAs("7");
        GuidePeopleReserveReq req = new GuidePeopleReserveReq();
        req.setGuideType("2");
        req.setGuideUserId("41");
        req.setPrice("300");
        req.setServiceName("Old town walk");
        req.setReserveTime("1900000000");
        return start(GuidePeopleReserveActivity.class, new Intent().putExtra("model", req));
    }

    /**
     * Fills the contact and phone, taps pay, and types six digits into the first child of the
     * password grid; the test expects a full entry to send the request, and waits for it. The
     * reply must be stubbed before this runs.
     */
    private void pay(GuidePeopleReserveActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.et_guide_people_reserve_contact)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.et_guide_people_reserve_phone)).setText("12345");
        activity.findViewById(R.id.tv_guide_people_reserve_pay).performClick();
        idle();
        // The password dialog appears only after the idle, so it is looked up afterwards.
        android.view.ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
        waitForCall("addtranslatescheduled");
    }

    @Test
    public void reserveAGuideWithThePayPassword() throws Exception {
        GuidePeopleReserveActivity activity = open();
        reply("addtranslatescheduled", "{}");
        pay(activity);

        assertEquals("41", params("addtranslatescheduled").get("guide_user_id"));
        // The phone goes out with "86" in front: "12345" becomes "8612345".
        assertEquals("8612345", params("addtranslatescheduled").get("user_tel"));
        // The reserve time from the request is sent unchanged as scheduled_time.
        assertEquals("1900000000", params("addtranslatescheduled").get("scheduled_time"));
        assertEquals(GuideIndexActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aRefusedReservationStaysWithTheServersMessage() throws Exception {
        GuidePeopleReserveActivity activity = open();
        // Tapping pay before the contact fields are filled shows the hint_add_member toast and
        // sends nothing.
        activity.findViewById(R.id.tv_guide_people_reserve_pay).performClick();
        assertEquals(activity.getString(R.string.hint_add_member), ShadowToast.getTextOfLatestToast());
        // The whole reply envelope, with code 103 and its msg, is set on api.server.
        api.server.reply("addtranslatescheduled", "{\"code\":103,\"msg\":\"Wrong password\",\"result\":{}}");
        pay(activity);

        // The server's msg is what the user sees.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }
}
