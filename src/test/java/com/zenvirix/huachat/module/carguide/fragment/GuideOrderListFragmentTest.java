/*
 * Checks the order list on the guide home's order tab. Each test stubs one order with a given
 * source type and state, opens the tab, and uses that row's single operation button. A cancel goes
 * through a confirm dialog, a reason picker and the pay password. Confirming a finished car order
 * goes through the dialog and the password, then reloads the list. A rateable order opens the
 * comment screen. The pay password must reach the server as MD5 applied twice to the digits.
 */
package com.zenvirix.huachat.module.carguide.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideCommentAddActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideIndexActivity;
import com.zenvirix.huachat.utils.MD5;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's own car and guide orders, under the order tab of the guide home.
 */
public class GuideOrderListFragmentTest extends AppTest {

    /**
     * Builds a one-order reply with scheduled id 90 and price 200. The same name fills the guide,
     * translator and driver fields, so the row shows it whichever field the source type uses.
     */
    private static String order(String sourceType, String state) {
        return "[{\"source_type\":\"" + b64(sourceType) + "\",\"scheduled_id\":\"" + b64("90")
                + "\",\"scheduled_state\":\"" + b64(state) + "\",\"guide_user_name\":\"" + b64("Zhao Lei")
                + "\",\"translate_user_name\":\"" + b64("Zhao Lei") + "\",\"driver_user_name\":\"" + b64("Zhao Lei")
                + "\",\"scheduled_price\":\"" + b64("200") + "\"}]";
    }

    /**
     * Set by ordersTab; the tests use it to resolve strings and to read the intents it started.
     */
    private GuideIndexActivity activity;

    /**
     * Opens the order tab and gives back the first page, the list of all orders.
     */
    private View ordersTab(String sourceType, String state) throws Exception {
        loginAs("7");
        reply("myscheduledlist", order(sourceType, state));
        activity = start(GuideIndexActivity.class);
        tap(activity.findViewById(R.id.ll_guide_index_order));
        idle();
        waitForCall("myscheduledlist");
        // The home holds one GuideOrderListFragment per type argument, and type "0" is the
        // all-orders page. If none matches, all stays null and getView throws.
        Fragment all = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuideOrderListFragment && "0".equals(fragment.getArguments().getString("type"))) {
                all = fragment;
            }
        }
        View page = all.getView();
        // The rows fill after the reply arrives, so the test waits until the stubbed name shows.
        waitFor(() -> texts(page).contains("Zhao Lei"));
        return page;
    }

    /**
     * Types the digits into the first child of the latest dialog's password grid; the tests expect
     * a full entry to send the request.
     */
    private static void password(String digits) {
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText(digits);
    }

    /**
     * Presses the positive button of the latest dialog and idles so that whatever follows it has
     * run.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        idle();
    }

    @Test
    public void theUserCancelsAGuideOrderWithAReasonAndThePayPassword() throws Exception {
        View page = ordersTab("3", "1");
        // Source type 3 in state 1 shows reserve_yes, and its operation is cancel.
        assertTrue(texts(page).contains(activity.getString(R.string.reserve_yes)));
        page.findViewById(R.id.tv_guide_order_oper).performClick();
        confirm();
        Intent reasons = nextStarted(activity);
        assertEquals(BaseRegionClassListActivity.class.getName(), reasons.getComponent().getClassName());
        // The reason picker receives the order's source type.
        assertEquals("3", reasons.getStringExtra("sourceType"));

        reply("cancelreasonlist", "[{\"reason_id\":\"" + b64("8") + "\",\"reason\":\"" + b64("Plans changed") + "\"}]");
        // Robolectric records started intents without launching them. So the picker is started by
        // hand from the same intent, after its reason list and the cancel reply are stubbed.
        BaseRegionClassListActivity picker = start(BaseRegionClassListActivity.class, reasons);
        waitForCall("cancelreasonlist");
        reply("canceltranslatescheduled", "{}");
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The picker's result is handed back to the home screen, which then asks for the password.
        shadowOf(activity).receiveResult(reasons, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        password("123456");
        waitForCall("canceltranslatescheduled");

        assertEquals("90", params("canceltranslatescheduled").get("scheduled_id"));
        assertEquals("8", params("canceltranslatescheduled").get("reason_id"));
        // "123456" is sent as the MD5 of its MD5.
        assertEquals(MD5.getMD5(MD5.getMD5("123456")), params("canceltranslatescheduled").get("pay_pwd"));
    }

    @Test
    public void theUserConfirmsACarOrderFinishedAndTheListReloads() throws Exception {
        View page = ordersTab("1", "2");
        reply("confirmvehiclescheduled", "{}");
        // The second list reply has state 3, so after the confirmation the reloaded row should
        // offer evaluation.
        reply("myscheduledlist", order("1", "3"));
        page.findViewById(R.id.tv_guide_order_oper).performClick();
        confirm();
        password("654321");
        waitForCall("confirmvehiclescheduled");

        assertEquals("90", params("confirmvehiclescheduled").get("scheduled_id"));
        assertEquals(MD5.getMD5(MD5.getMD5("654321")), params("confirmvehiclescheduled").get("pay_pwd"));
        // The reload is asynchronous, so the test polls for the new button text first.
        waitFor(() -> texts(page).contains(activity.getString(R.string.evaluation)));
        assertTrue(texts(page).contains(activity.getString(R.string.evaluation)));
    }

    @Test
    public void aTranslatorsOrderIsRatedAsAGuideOrder() throws Exception {
        // For a translator order, source type 4 in state 3, the comment screen is expected to get
        // sourceType "2", the guide type, rather than 4.
        View page = ordersTab("4", "3");
        page.findViewById(R.id.tv_guide_order_oper).performClick();
        Intent comment = nextStarted(activity);
        assertEquals(GuideCommentAddActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("90", comment.getStringExtra("scheduledId"));
        assertEquals("2", comment.getStringExtra("sourceType"));
    }
}
