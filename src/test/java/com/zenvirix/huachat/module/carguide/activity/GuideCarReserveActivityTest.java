/*
 * Tests the reservation screen for the driver and price chosen earlier. Contact and phone are
 * checked before any password dialog is shown. Entering the pay password alone sends
 * addvehiclescheduled, and a successful send opens the guide home screen.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuideCarReserveActivityTest extends AppTest {

    /**
     * Each test starts from the shared trip with driver 31 and price 600 while logged in as user
     * 7.
     */
    private GuideCarReserveActivity open() {
        loginAs("7");
        GuideCarReserveReq trip = GuideCarListActivityTest.trip();
        trip.setDriverUserId("31");
        trip.setPrice("600");
        return start(GuideCarReserveActivity.class, new Intent().putExtra("model", trip));
    }

    @Test
    public void reserveWithPayPasswordReturnsToTheGuideHome() throws Exception {
        GuideCarReserveActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_guide_car_reserve_contact)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.et_guide_car_reserve_phone)).setText("12345");
        reply("addvehiclescheduled", "{}");
        activity.findViewById(R.id.tv_guide_car_reserve_pay).performClick();
        // idle lets the pay password dialog appear before the test looks for it.
        idle();
        android.view.ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
        waitForCall("addvehiclescheduled");

        assertEquals("31", params("addvehiclescheduled").get("driver_user_id"));
        // The phone "12345" goes out with "86" put in front.
        assertEquals("8612345", params("addvehiclescheduled").get("user_tel"));
        assertEquals("Li Lei", params("addvehiclescheduled").get("user_name"));
        Intent next = nextStarted(activity);
        assertEquals(GuideIndexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyContactOrPhoneAsksBeforeThePassword() throws Exception {
        GuideCarReserveActivity activity = open();
        activity.findViewById(R.id.tv_guide_car_reserve_pay).performClick();
        // The contact name is checked before the phone.
        assertEquals(activity.getString(R.string.hint_add_member), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_guide_car_reserve_contact)).setText("Li Lei");
        activity.findViewById(R.id.tv_guide_car_reserve_pay).performClick();
        assertEquals(activity.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());
        // No password dialog is ever shown while a field is still missing.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
