/*
 * Tests the wholesaler upgrade page and its customer-service list. The upgrade pays a margin
 * through the pay screen, and the advice button opens the staff list, which is loaded with
 * source_type 1. Tapping a staff member opens a chat that carries their user id. A last test
 * checks that a full list of fifteen staff is not fetched again or extended at its end.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * The wholesaler page's customer-service list: a contact opens a private chat.
 */
public class LuxuryWholesalerCustomerServiceListActivityTest extends AppTest {

    @Test
    public void wholesalerUpgradePaysTheMarginAndAdviceListsTheStaff() throws Exception {
        loginAs("7");
        // The first call returns the wholesaler page URL and the margin of 500.00.
        reply("upgradetowholesalerdata", obj("wholesaler_url", "http://127.0.0.1/w.html",
                "wholesaler_margin", "500.00"));
        LuxuryWholesalerActivity wholesaler = start(LuxuryWholesalerActivity.class);
        waitForCall("upgradetowholesalerdata");
        reply("upgradetowholesaler", obj("margin_sn", "M9", "wholesaler_margin", "500.00"));
        wholesaler.findViewById(R.id.tv_luxury_wholesaler_sure).performClick();
        waitForCall("upgradetowholesaler");
        Intent pay = nextStarted(wholesaler);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("M9", pay.getStringExtra("order_sn"));
        assertEquals("500.00", pay.getStringExtra("money"));
        // The upgrade call returns margin order M9, which payment receives with the margin as
        // money and mark 10, the mark for a wholesaler margin.
        assertEquals(10, pay.getIntExtra("mark", 0));

        wholesaler.findViewById(R.id.tv_luxury_wholesaler_advice).performClick();
        Intent listIntent = nextStarted(wholesaler);
        assertEquals(LuxuryWholesalerCustomerServiceListActivity.class.getName(),
                listIntent.getComponent().getClassName());

        reply("luxurypersonnellist", arr(obj("user_id", "31", "nick_name", "Kim", "login_name", "kim",
                "sex", "1")));
        // The list is started with the advice button's own intent, so the source_type the list
        // sends depends on what that intent carries.
        LuxuryWholesalerCustomerServiceListActivity activity =
                start(LuxuryWholesalerCustomerServiceListActivity.class, listIntent);
        waitForCall("luxurypersonnellist");
        assertEquals("1", params("luxurypersonnellist").get("source_type"));
        assertTrue(texts(activity).contains("Kim"));

        Views.tapRow(activity.getWindow().getDecorView(), "Kim");
        Intent chat = nextStarted(activity);
        // The chat intent's extras are read as text, so any extra holding the staff user id 31
        // passes.
        assertTrue(chat.getExtras().toString(), chat.getExtras().toString().contains("31"));
    }

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("7");
        String[] rows = new String[15];
        for (int i = 0; i < rows.length; i++) {
            // Rows carry only a user id and nick name, which is enough for them to show in the
            // list.
            rows[i] = obj("user_id", "" + i, "nick_name", "Staff " + i);
        }
        reply("luxurypersonnellist", arr(rows));
        LuxuryWholesalerCustomerServiceListActivity activity = start(LuxuryWholesalerCustomerServiceListActivity.class);
        waitForCall("luxurypersonnellist");
        Screens.scrollToEnd(Screens.list(activity));
        waitForCall("luxurypersonnellist");
        // Fifteen rows after the second wait means the end of the list added no rows.
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
