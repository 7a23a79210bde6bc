/*
 * Covers the hotel order list reached from the home page's reserve entry: listing the user's
 * orders, opening one, and reloading the list with a filter from the order search screen.
 * openOrders() logs in as user 7, answers "hotelindex" and "hotelorderlist" with one unpaid order
 * "SN88", taps reserve and waits for the list request. find() walks the window's view tree for the
 * first visible ListView, so a test never needs the list's id. It is package-visible so other
 * tests in this package can share it.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.activity.HotelIndexActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelOrderInfoActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelOrderSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HotelOrderListFragmentTest extends AppTest {

    private HotelIndexActivity openOrders() throws Exception {
        loginAs("7");
        reply("hotelindex", "{\"city_id\":\"" + b64("12") + "\"}");
        reply("hotelorderlist", "[{\"order_id\":\"" + b64("88") + "\",\"order_sn\":\"" + b64("SN88")
                + "\",\"hotel_name_chn\":\"" + b64("Grand") + "\",\"order_state\":\"" + b64("0")
                + "\",\"order_state_name\":\"" + b64("Unpaid") + "\",\"total_amount\":\"" + b64("900")
                + "\",\"check_in_date\":\"" + b64("2030-05-01") + "\",\"check_out_date\":\"" + b64("2030-05-04")
                + "\"}]");
        HotelIndexActivity activity = start(HotelIndexActivity.class);
        // idle() lets the tap's switch to the order page run before the test waits for the list
        // request that the page makes.
        activity.findViewById(R.id.ll_hotel_index_reserve).performClick();
        idle();
        waitForCall("hotelorderlist");
        return activity;
    }

    @Test
    public void ordersListAndOpenTheChosenOrder() throws Exception {
        HotelIndexActivity activity = openOrders();

        assertEquals("7", params("hotelorderlist").get("user_id"));
        assertTrue(texts(activity).contains("SN88"));
        ListView list = find(activity);
        // Position 0 of the data sits after any header rows, hence the offset by the header count.
        // The view argument is null because only the started intent is checked.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = nextStarted(activity);
        assertEquals(HotelOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("id"));
    }

    @Test
    public void searchReloadsTheOrdersWithTheFilter() throws Exception {
        HotelIndexActivity activity = openOrders();
        // The fragment tagged "2" holds the order list. Its top-bar button opens the search
        // screen.
        activity.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.hh_tv_top_more)
                .performClick();
        Intent search = nextStarted(activity);
        assertEquals(HotelOrderSearchActivity.class.getName(), search.getComponent().getClassName());

        // The search screen is started with the exact intent the list sent, so it sees the same
        // extras it would get in the app.
        HotelOrderSearchActivity filter = start(HotelOrderSearchActivity.class, search);
        ((EditText) filter.findViewById(R.id.et_hotel_input_name)).setText("Grand");
        tap(filter.findViewById(R.id.tv_hotel_order_state));
        AlertDialog states = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) shadowOf(states).getView()).setValue(2);
        states.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        filter.findViewById(R.id.hh_tv_top_more).performClick();
        // The reload answer carries code 101 and an empty result. Only the request parameters are
        // checked afterwards.
        api.server.reply("hotelorderlist", "{\"code\":101,\"msg\":\"none\",\"result\":[]}");
        // Handing the search screen's result intent back to the index activity stands in for
        // returning from that screen.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // params() may throw or still show the first load until the reload arrives. Both count as
        // "not yet", so the loop ends only on a request that carries hotel_name "Grand".
        waitFor(() -> {
            try {
                return "Grand".equals(params("hotelorderlist").get("hotel_name"));
            } catch (Exception e) {
                return false;
            }
        });
        // A filtered reload starts again at page 1, and dates left unset are sent as empty
        // strings.
        assertEquals("1", params("hotelorderlist").get("page"));
        assertEquals("", params("hotelorderlist").get("add_time_start"));
        assertEquals("", params("hotelorderlist").get("check_in_date_end"));
        assertEquals("1", params("hotelorderlist").get("state_mark"));
    }

    static ListView find(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * The search is depth-first in child order and returns the first ListView that is shown.
     * Hidden lists are skipped, and the result is null when no shown list exists.
     */
    private static ListView find(android.view.View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
