/*
 * Covers the driver's chartered car order list, loaded for a logged-in driver with one order in
 * state 1. Refusing goes through a confirm dialog and then the shared reason picker. The picker's
 * result is sent back so the screen can post the cancel with the order and reason ids. Completing
 * uses the same dialog and posts a finish request; when the server refuses with its own code, its
 * message must appear as a toast.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuideManagerCharteredCarOrderListActivityTest extends AppTest {

    /**
     * Logs in, scripts the one-order list and starts the screen, returning only after the list
     * request has gone out so that callers can read its parameters and tap the order's buttons.
     */
    private GuideManagerCharteredCarOrderListActivity open() throws Exception {
        loginAs("31");
        reply("driverscheduledlist", "[{\"scheduled_id\":\"" + b64("88") + "\",\"scheduled_state\":\"" + b64("1")
                + "\",\"scheduled_user_name\":\"" + b64("Li Lei") + "\",\"boarding_location\":\"" + b64("Airport")
                + "\",\"charter_days\":\"" + b64("2") + "\",\"scheduled_price\":\"" + b64("1200") + "\"}]");
        GuideManagerCharteredCarOrderListActivity activity = start(GuideManagerCharteredCarOrderListActivity.class);
        waitForCall("driverscheduledlist");
        return activity;
    }

    /**
     * Taps the positive button of the newest dialog, then lets queued work run so that confirming
     * has taken effect before the test goes on.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        idle();
    }

    @Test
    public void theDriverRefusesAnOrderWithAReason() throws Exception {
        GuideManagerCharteredCarOrderListActivity activity = open();
        // The chartered car list asks with driver_type 1, while the transfer list test sees 2 on
        // the same request.
        assertEquals("1", params("driverscheduledlist").get("driver_type"));
        assertTrue(texts(activity).contains("Li Lei"));
        // For a state 1 order, oper1 is the refuse action, and the reason picker is started only
        // after the confirm dialog is accepted.
        activity.findViewById(R.id.tv_guide_order_oper1).performClick();
        confirm();
        Intent reasons = nextStarted(activity);
        assertEquals(BaseRegionClassListActivity.class.getName(), reasons.getComponent().getClassName());

        reply("cancelreasonlist", "[{\"reason_id\":\"" + b64("3") + "\",\"reason\":\"" + b64("Car broke down") + "\"}]");
        BaseRegionClassListActivity picker = start(BaseRegionClassListActivity.class, reasons);
        waitForCall("cancelreasonlist");
        // A source_type of 2 asks for the driver's cancel reasons; the guide screens ask with 4.
        assertEquals("2", params("cancelreasonlist").get("source_type"));
        // The cancel reply is registered before the result is fed back, because that is when the
        // list sends the request.
        reply("drivercancelvehiclescheduled", "{}");
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The picker's result intent, which holds the chosen reason, is handed to the list as the
        // answer to the exact intent the list started.
        shadowOf(activity).receiveResult(reasons, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitForCall("drivercancelvehiclescheduled");

        assertEquals("88", params("drivercancelvehiclescheduled").get("scheduled_id"));
        assertEquals("3", params("drivercancelvehiclescheduled").get("reason_id"));
    }

    @Test
    public void theDriverCompletesAnOrderAndARefusalIsShown() throws Exception {
        GuideManagerCharteredCarOrderListActivity activity = open();
        api.server.reply("driverfinishconfirm", "{\"code\":103,\"msg\":\"Not yet\",\"result\":{}}");
        activity.findViewById(R.id.tv_guide_order_oper2).performClick();
        confirm();
        waitForCall("driverfinishconfirm");

        assertEquals("88", params("driverfinishconfirm").get("scheduled_id"));
        // Code 103 is not a success, so the server's msg is shown as a toast.
        assertEquals("Not yet", ShadowToast.getTextOfLatestToast());
    }
}
