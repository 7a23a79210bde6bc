/*
 * Tests the tour reservation form opened for project 12 at a price of 100, whose traveller list
 * comes from travelmemberlist. The main test picks one traveller by label and another through the
 * chooser screen, confirms the preset dates, fills in contact and phone, and pays. Typing the
 * six-digit pay password then sends addscheduledinfo and sets an OK result. The other test checks
 * that paying is refused with a toast, first for missing dates and then for no traveller, and that
 * no reservation request goes out.
 */
package com.zenvirix.huachat.module.tour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class TourReserveActivityTest extends AppTest {

    /**
     * Two members, ids 51 and 52, are offered, and the screen counts as ready once
     * travelmemberlist has been requested.
     */
    private TourReserveActivity open() throws Exception {
        loginAs("7");
        reply("travelmemberlist", "[{\"member_id\":\"" + b64("51") + "\",\"member_name\":\"" + b64("Li Lei") + "\"},"
                + "{\"member_id\":\"" + b64("52") + "\",\"member_name\":\"" + b64("Han Mei") + "\"}]");
        TourReserveActivity activity = start(TourReserveActivity.class, new Intent().putExtra("name", "Jeju 3 days")
                .putExtra("price", "100").putExtra("id", "12"));
        waitForCall("travelmemberlist");
        return activity;
    }

    /**
     * Clicks the child at the given index in the traveller label layout.
     */
    private static void tapLabel(TourReserveActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.fl_tour_traveller_label)).getChildAt(index).performClick();
    }

    @Test
    public void reserveSendsTheChosenTravellersAndDates() throws Exception {
        TourReserveActivity activity = open();
        // Label 0 selects Li Lei, member 51.
        tapLabel(activity, 0);
        tap(activity.findViewById(R.id.tv_tour_reserve_traveller_choice));
        Intent choose = nextStarted(activity);
        Parcel parcel = Parcel.obtain(); // the chooser gets its own copy of the extras, as on a device
        choose.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TourTravellerChoiceActivity choice = start(TourTravellerChoiceActivity.class, Intent.CREATOR.createFromParcel(parcel));
        // The chooser loads its own list, so the test waits for Han Mei to appear before looking
        // for her row.
        waitFor(() -> texts(choice).contains("Han Mei"));
        ArrayList<View> found = new ArrayList<>();
        choice.getWindow().getDecorView().findViewsWithText(found, "Han Mei", View.FIND_VIEWS_WITH_TEXT);
        // The check box sits beside the name in the same row, so it is found through the parent of
        // the Han Mei text view.
        tap(((View) found.get(0).getParent()).findViewById(R.id.iv_tour_traveller_check));
        tap(choice.findViewById(R.id.hh_tv_top_more));
        // The chooser's result intent is passed back by hand, as Robolectric delivers no result
        // between screens.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // Two travellers at 100 each give 200.
        assertTrue(((TextView) activity.findViewById(R.id.tv_tour_reserve_price)).getText().toString().contains("200"));

        tap(activity.findViewById(R.id.ll_tour_reserve_time));
        // The date picker is a popup window, and its sure button accepts the preset dates.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_tour_date_select_sure).performClick();
        ((EditText) activity.findViewById(R.id.et_tour_reserve_contact)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.et_tour_reserve_phone)).setText("12345");
        reply("addscheduledinfo", "\"\"");
        activity.findViewById(R.id.tv_tour_reserve_pay).performClick();
        idle();
        // The pay password dialog holds a view whose first child is the text field, and entering
        // six digits there sends the request.
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("135792");
        waitForCall("addscheduledinfo");

        // Each chosen member is sent as id|0 in the order chosen, and peers_num counts them.
        assertEquals("51|0,52|0", params("addscheduledinfo").get("member_ids"));
        assertEquals("2", params("addscheduledinfo").get("peers_num"));
        assertEquals("12", params("addscheduledinfo").get("project_id"));
        long start = Long.parseLong(params("addscheduledinfo").get("departure_time"));
        long end = Long.parseLong(params("addscheduledinfo").get("return_time"));
        // The preset dates lie three days apart, so the return time is 3 × 86400 after departure,
        // which shows both times are in seconds.
        assertEquals(3 * 86400, end - start);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("isSchedule"));
    }

    @Test
    public void noDatesOrNoTravellerIsRefused() throws Exception {
        TourReserveActivity activity = open();
        activity.findViewById(R.id.tv_tour_reserve_pay).performClick();
        // With nothing chosen, the date check fires first.
        assertEquals(activity.getString(R.string.select_start_time), ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.ll_tour_reserve_time));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_tour_date_select_sure).performClick();
        ((EditText) activity.findViewById(R.id.et_tour_reserve_contact)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.et_tour_reserve_phone)).setText("12345");
        activity.findViewById(R.id.tv_tour_reserve_pay).performClick();
        // With dates and contact filled but no traveller picked, paying shows the traveller tip.
        assertEquals(activity.getString(R.string.tour_reserve_traveller_choice_tip), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("addscheduledinfo"));
    }
}
