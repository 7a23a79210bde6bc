/*
 * Covers the duty-free record list. It requests the logged-in user's records for the countryId in
 * the intent and shows each record's name, back-home date, deal state text and amounts. Tapping a
 * row opens the cash-back detail for that record. The second test checks that a whole amount is
 * shown without decimals.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class FreeShopRecordListActivityTest extends AppTest {

    @Test
    public void recordsShowTheirAmountsAndOpenTheCashBack() throws Exception {
        loginAs("7");
        reply("userdutyfreelist", "[{\"duty_free_id\":\"" + b64("5") + "\",\"user_name\":\"" + b64("Li Lei")
                + "\",\"deal_state\":\"" + b64("1") + "\",\"cash_back\":\"" + b64("12.50") + "\",\"cash_back_hx_coin\":\""
                + b64("80.00") + "\",\"buy_total_price\":\"" + b64("300.00") + "\",\"back_home_time\":\""
                + b64("2024-03-04") + "\"}]");
        FreeShopRecordListActivity activity = start(FreeShopRecordListActivity.class,
                new Intent().putExtra("countryId", "3"));
        waitForCall("userdutyfreelist");
        // The intent extra countryId is sent as country_id.
        assertEquals("3", params("userdutyfreelist").get("country_id"));

        android.view.View row = Screens.row(Screens.list(activity), 0);
        String shown = texts(row);
        assertTrue(shown, shown.contains("Li Lei") && shown.contains("2024-03-04")
                && shown.contains(activity.getString(R.string.fs_state_wait_deal)));
        String shopping = ((TextView) row.findViewById(R.id.tv_freeshop_record_shopping_money)).getText().toString();
        // endsWith leaves room for any text that comes before the amount in the same view.
        assertTrue(shopping, shopping.endsWith("300.00"));

        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(FreeShopCashBackInfoActivity.class.getName(), next.getComponent().getClassName());
        // The record's duty_free_id "5" is passed on as the dutyFreeId extra.
        assertEquals("5", next.getStringExtra("dutyFreeId"));
    }

    @Test
    public void wholeAmountsShowWithoutADecimalPoint() throws Exception {
        loginAs("7");
        // The second record's buy_total_price is "300" with no decimals, while the first record's
        // is "300.00".
        reply("userdutyfreelist", "[{\"duty_free_id\":\"" + b64("5") + "\",\"user_name\":\"" + b64("Li Lei")
                + "\",\"deal_state\":\"" + b64("1") + "\",\"cash_back\":\"" + b64("12.50") + "\",\"cash_back_hx_coin\":\""
                + b64("80.00") + "\",\"buy_total_price\":\"" + b64("300.00") + "\"},{\"duty_free_id\":\"" + b64("6")
                + "\",\"user_name\":\"" + b64("Han Mei") + "\",\"deal_state\":\"" + b64("0") + "\",\"cash_back\":\""
                + b64("0") + "\",\"cash_back_hx_coin\":\"" + b64("0") + "\",\"buy_total_price\":\"" + b64("300") + "\"}]");
        FreeShopRecordListActivity activity = start(FreeShopRecordListActivity.class,
                new Intent().putExtra("countryId", "3"));
        waitForCall("userdutyfreelist");

        android.view.View row = Screens.row(Screens.list(activity), 1);
        assertTrue(texts(row), texts(row).contains("Han Mei"));
        String shopping = ((TextView) row.findViewById(R.id.tv_freeshop_record_shopping_money)).getText().toString();
        // endsWith("300") would fail on "300.00", so this proves the whole amount is not padded to
        // two decimals.
        assertTrue(shopping, shopping.endsWith("300"));
        // Row 0 is checked too, proving the rows keep the reply's order.
        assertTrue(texts(Screens.row(Screens.list(activity), 0)).contains("Li Lei"));
    }
}
