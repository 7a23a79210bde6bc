/*
 * Covers the cash-back info of a duty-free id for user 7. open queues a userdutyfreewithinvoice
 * reply with a name, an empty no_cash_back_reason, one invoice and the team numbers of three
 * shops, then waits for the request. The first test checks that the reason is hidden and the team
 * number is shown, and that an invoice row opens FreeShopBrandGoodsListActivity with its time
 * span. The second test checks that only two of the three shops show until "more" is tapped, and
 * that an empty team number reads as the "no" string. It also checks that a RESULT_OK from the
 * upload screen reloads the data and hides sections that come back empty.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class FreeShopCashBackInfoActivityTest extends AppTest {

    /**
     * Builds one team_number entry with each field passed through b64.
     */
    private static String shop(String id, String name, String team) {
        return "{\"shop_id\":\"" + b64(id) + "\",\"shop_name\":\"" + b64(name) + "\",\"team_num\":\"" + b64(team) + "\"}";
    }

    private FreeShopCashBackInfoActivity open() throws Exception {
        loginAs("7");
        // no_cash_back_reason is sent without b64, unlike the other fields, and with it the reason
        // view must stay GONE.
        reply("userdutyfreewithinvoice", "{\"user_name\":\"" + b64("Li Lei") + "\",\"no_cash_back_reason\":\"\","
                + "\"invoice_list\":[{\"invoice_time\":\"" + b64("2024-03-02") + "\",\"invoice_time_span\":\""
                + b64("1709337600") + "\",\"total_price\":\"" + b64("80.00") + "\"}],\"team_number\":["
                + shop("1", "Lotte", "T9") + "," + shop("2", "Shilla", "") + "," + shop("3", "Dongwha", "T3") + "]}");
        FreeShopCashBackInfoActivity activity = start(FreeShopCashBackInfoActivity.class,
                new Intent().putExtra("dutyFreeId", "5"));
        waitForCall("userdutyfreewithinvoice");
        return activity;
    }

    @Test
    public void showsTeamsAndInvoicesAndOpensAnInvoicesGoods() throws Exception {
        FreeShopCashBackInfoActivity activity = open();
        assertEquals("7", params("userdutyfreewithinvoice").get("user_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Li Lei") && shown.contains("T9"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_fs_cash_back_reason).getVisibility());

        ListView invoices = activity.findViewById(R.id.lv_fs_cash_back_invoice);
        // The invoice row shows its total_price of 80.00.
        assertTrue(texts(Screens.row(invoices, 0)).contains("80.00"));
        Screens.tapRow(invoices, 0);
        Intent next = nextStarted(activity);
        assertEquals(FreeShopBrandGoodsListActivity.class.getName(), next.getComponent().getClassName());
        // The invoice's invoice_time_span becomes the timeSpan extra, and the screen's own
        // duty-free id is passed on as dutyFreeId.
        assertEquals("1709337600", next.getStringExtra("timeSpan"));
        assertEquals("5", next.getStringExtra("dutyFreeId"));
    }

    @Test
    public void moreThanTwoShopsCollapseAndAnUploadReloads() throws Exception {
        FreeShopCashBackInfoActivity activity = open();
        // Only the first two shops show at first, so Dongwha, the third, is absent until the
        // team-number more view is tapped.
        assertFalse(texts(activity).contains("Dongwha"));
        activity.findViewById(R.id.tv_fs_cash_back_team_num_more).performClick();
        String shown = texts(activity);
        // Shilla's empty team number is shown as the fs_team_num_hint text directly followed by
        // the "no" string.
        assertTrue(shown, shown.contains("Dongwha") && shown.contains("Shilla" + activity.getString(R.string.fs_team_num_hint)
                + activity.getString(R.string.no)));

        // This is the library kit's top-bar more button, distinct from the team-number more view
        // tapped above.
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        Intent upload = nextStarted(activity);
        assertEquals(FreeShopInvoiceAddActivity.class.getName(), upload.getComponent().getClassName());
        // The new reply is queued before the result is delivered, because a RESULT_OK from the
        // upload screen makes this screen request its data again.
        reply("userdutyfreewithinvoice", "{\"user_name\":\"" + b64("Han Mei") + "\",\"invoice_list\":[],\"team_number\":[]}");
        shadowOf(activity).receiveResult(upload, Activity.RESULT_OK, null);
        waitFor(() -> texts(activity).contains("Han Mei"));
        // With an empty invoice_list and team_number, both the invoice list and the team block are
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lv_fs_cash_back_invoice).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fs_cash_back_team_num).getVisibility());
    }
}
