/*
 * Drives the translator's order list against canned server replies through two flows: refusing an
 * order with a reason picked on a second screen, and asking to complete an order that the server
 * refuses. Each test opens the list as user 42 with one order, works the row's buttons and
 * confirms. It then checks the parameters the screen sent, including the order's scheduled id 77.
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
import org.robolectric.shadows.ShadowToast;

public class GuideManagerTranslateOrderListActivityTest extends AppTest {

    /**
     * The list reply is set before the screen starts, and the first request is awaited, so the
     * order row is there before any button is tapped.
     */
    private GuideManagerTranslateOrderListActivity open() throws Exception {
        loginAs("42");
        reply("translatescheduledlist", GuideManagerLeadOrderListActivityTest.orders("1"));
        GuideManagerTranslateOrderListActivity activity = start(GuideManagerTranslateOrderListActivity.class);
        waitForCall("translatescheduledlist");
        return activity;
    }

    @Test
    public void theTranslatorRefusesAnOrderWithAReason() throws Exception {
        GuideManagerTranslateOrderListActivity activity = open();
        assertEquals("2", params("translatescheduledlist").get("guide_type"));
        // The reason list is set before the picker opens, with its fields passed through b64;
        // reason 6 must reach the cancel request.
        reply("cancelreasonlist", "[{\"reason_id\":\"" + b64("6") + "\",\"reason\":\"" + b64("Busy") + "\"}]");
        activity.findViewById(R.id.tv_guide_order_oper1).performClick();
        GuideManagerLeadOrderListActivityTest.confirm();
        Intent reasons = nextStarted(activity);
        assertEquals("4", reasons.getStringExtra("sourceType"));
        // The intent the list launched is started by hand to get the picker activity.
        BaseRegionClassListActivity picker = start(BaseRegionClassListActivity.class, reasons);
        waitForCall("cancelreasonlist");
        reply("guidecancelscheduled", "{}");
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The picker's result intent is handed back to the list by hand, and this is what makes
        // the list send the cancel.
        shadowOf(activity).receiveResult(reasons, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitForCall("guidecancelscheduled");

        assertEquals("77", params("guidecancelscheduled").get("scheduled_id"));
        assertEquals("6", params("guidecancelscheduled").get("reason_id"));
    }

    @Test
    public void theTranslatorCompletesAnOrderAndARefusalIsShown() throws Exception {
        GuideManagerTranslateOrderListActivity activity = open();
        // A full body with code 103 is set here so the screen gets a refusal, and its message must
        // show as a toast.
        api.server.reply("guidefinishconfirm", "{\"code\":103,\"msg\":\"Too early\",\"result\":{}}");
        activity.findViewById(R.id.tv_guide_order_oper2).performClick();
        GuideManagerLeadOrderListActivityTest.confirm();
        waitForCall("guidefinishconfirm");

        assertEquals("77", params("guidefinishconfirm").get("scheduled_id"));
        assertEquals("Too early", ShadowToast.getTextOfLatestToast());
        // After the refusal the row still offers completion.
        assertTrue(texts(activity).contains(activity.getString(R.string.order_state_complete_service)));
    }
}
