/*
 * Tests the guide's own order list and lends its order builder and dialog confirm to the
 * translator list test. Refusing a state 1 order runs the confirm dialog, the reason picker and
 * the cancel request. The list is then fetched again and must show the cancelled state from the
 * new reply. Completing an order confirms and posts the finish request with the order id.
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

public class GuideManagerLeadOrderListActivityTest extends AppTest {

    /**
     * The guide's orders list as the server sends it, one order in the given state.
     */
    static String orders(String state) {
        // Only the state varies, so the same order can be served before and after an action to
        // check what the reload shows.
        return "[{\"scheduled_id\":\"" + b64("77") + "\",\"scheduled_state\":\"" + b64(state)
                + "\",\"scheduled_user_name\":\"" + b64("Wang Fang") + "\",\"scheduled_time\":\"" + b64("1900000000")
                + "\",\"scheduled_price\":\"" + b64("500") + "\"}]";
    }

    /**
     * Also used by the translator list test: presses the newest dialog's positive button and lets
     * queued work run.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        idle();
    }

    @Test
    public void theGuideRefusesAnOrderWithAReasonAndTheListReloads() throws Exception {
        loginAs("41");
        reply("translatescheduledlist", orders("1"));
        GuideManagerLeadOrderListActivity activity = start(GuideManagerLeadOrderListActivity.class);
        waitForCall("translatescheduledlist");
        // The lead guide list asks with guide_type 1; the translator list sends 2.
        assertEquals("1", params("translatescheduledlist").get("guide_type"));
        assertTrue(texts(activity).contains("Wang Fang"));

        // This is registered before the refuse tap, but the reason request is only made once the
        // picker is started below.
        reply("cancelreasonlist", "[{\"reason_id\":\"" + b64("4") + "\",\"reason\":\"" + b64("Ill") + "\"}]");
        activity.findViewById(R.id.tv_guide_order_oper1).performClick();
        confirm();
        Intent reasons = nextStarted(activity);
        assertEquals(BaseRegionClassListActivity.class.getName(), reasons.getComponent().getClassName());
        BaseRegionClassListActivity picker = start(BaseRegionClassListActivity.class, reasons);
        waitForCall("cancelreasonlist");
        // Guide cancellations ask for reasons with source_type 4.
        assertEquals("4", params("cancelreasonlist").get("source_type"));
        reply("guidecancelscheduled", "{}");
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The list reply is swapped before the result is fed back, so the reload after the cancel
        // serves the order in state 5.
        reply("translatescheduledlist", orders("5"));
        shadowOf(activity).receiveResult(reasons, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitForCall("guidecancelscheduled");

        assertEquals("77", params("guidecancelscheduled").get("scheduled_id"));
        assertEquals("4", params("guidecancelscheduled").get("reason_id"));
        // State 5 must render as the cancelled label, and waitFor is needed because the reload
        // finishes only after the cancel request.
        waitFor(() -> texts(activity).contains(activity.getString(R.string.order_state_cancel_yes)));
        assertTrue(texts(activity).contains(activity.getString(R.string.order_state_cancel_yes)));
    }

    @Test
    public void theGuideCompletesAnOrder() throws Exception {
        loginAs("41");
        reply("translatescheduledlist", orders("1"));
        GuideManagerLeadOrderListActivity activity = start(GuideManagerLeadOrderListActivity.class);
        waitForCall("translatescheduledlist");
        // On a state 1 order, oper2 is the finish action; after confirming, the finish request
        // carries the order id 77.
        reply("guidefinishconfirm", "{}");
        activity.findViewById(R.id.tv_guide_order_oper2).performClick();
        confirm();
        waitForCall("guidefinishconfirm");

        assertEquals("77", params("guidefinishconfirm").get("scheduled_id"));
    }
}
