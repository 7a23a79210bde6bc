/*
 * Tests the user's receipt accounts, one row for each region. open logs in, stores the user's
 * certificate state, serves one Yuan account and keeps its first row in the row field. That row's
 * menu opens the account's bill of records, and its withdraw button opens a withdrawal for its
 * region only when the certificate state allows it. Otherwise a dialog leads to real-name
 * authentication. The receive button opens a receipt code for its own region, and a list of
 * fifteen accounts is not fetched again at its end.
 */
package com.zenvirix.huachat.module.receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UserReceiptListActivityTest extends AppTest {

    /**
     * First list row of the account screen last opened through open; only tests that call open may
     * use it.
     */
    private View row;

    /**
     * The certificate value decides whether withdrawing is allowed: the tests pass 2 to reach the
     * withdrawal screen and 0 to get the real-name prompt. Region 3 is served, with a balance of
     * 80.00, income of 120.00 and spending of 40.00.
     */
    private UserReceiptListActivity open(String certificate) throws Exception {
        loginAs("7");
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "user_certificate_state", certificate);
        reply("mymultiareaaccount", "[{\"region_id\":\"" + b64("3") + "\",\"currency_name\":\"" + b64("Yuan")
                + "\",\"currency_unit\":\"" + b64("CNY") + "\",\"user_fees\":\"" + b64("80.00")
                + "\",\"total_income\":\"" + b64("120.00") + "\",\"total_defray\":\"" + b64("40.00") + "\"}]");
        UserReceiptListActivity activity = start(UserReceiptListActivity.class);
        waitForCall("mymultiareaaccount");
        row = Screens.row(Screens.list(activity), 0);
        return activity;
    }

    @Test
    public void accountsOpenTheirBillOfRecords() throws Exception {
        UserReceiptListActivity activity = open("2");
        String shown = texts(row);
        // The row joins currency name and unit as Yuan(CNY) and shows the balance and total
        // income.
        assertTrue(shown, shown.contains("Yuan(CNY)") && shown.contains("80.00") && shown.contains("120.00"));

        // The bottom menu pops up from the row's receipt view, and its first entry opens the bill.
        tap(Screens.list(activity).findViewById(R.id.ll_receipt));
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_ll_bottom_menu);
        menu.getChildAt(0).performClick();
        Intent bill = nextStarted(activity);
        assertEquals(UserReceiptRecordListActivity.class.getName(), bill.getComponent().getClassName());

        reply("usermultiareaaccountchangerecordlist", "[{\"log_id\":\"" + b64("1") + "\",\"log_title\":\""
                + b64("Paid by Li") + "\",\"add_time\":\"" + b64("2024-05-01") + "\",\"is_income\":\"" + b64("1")
                + "\",\"account_balance\":\"" + b64("92.50") + "\",\"account_change_fees\":\"" + b64("+12.50")
                + "\"}]");
        UserReceiptRecordListActivity records = start(UserReceiptRecordListActivity.class, bill);
        waitForCall("usermultiareaaccountchangerecordlist");
        // The bill is for the account's region 3 and starts at page 1.
        assertEquals("3", params("usermultiareaaccountchangerecordlist").get("region_id"));
        assertEquals("1", params("usermultiareaaccountchangerecordlist").get("page"));
        String record = texts(Screens.row(Screens.list(records), 0));
        assertTrue(record, record.contains("Paid by Li") && record.contains("92.50") && record.contains("+12.50"));

        // With certificate state 2 the withdraw button goes straight to the withdrawal screen,
        // with the region as regionID.
        row.findViewById(R.id.tv_receipt_withdrawal).performClick();
        Intent withdraw = nextStarted(activity);
        assertEquals(ReceiptWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("3", withdraw.getStringExtra("regionID"));
    }

    @Test
    public void eachAccountsReceiveOpensItsOwnCode() throws Exception {
        loginAs("7");
        // Each entry is a region id, currency name and unit; two regions, 7 and 9, check that
        // every row uses its own.
        String[][] accounts = {{"7", "Won", "KRW"}, {"9", "Yen", "JPY"}};
        StringBuilder rows = new StringBuilder();
        for (String[] a : accounts) {
            rows.append(rows.length() == 0 ? "" : ",").append(account(a));
        }
        reply("mymultiareaaccount", "[" + rows + "]");
        UserReceiptListActivity activity = start(UserReceiptListActivity.class);
        waitForCall("mymultiareaaccount");
        for (int i = 0; i < accounts.length; i++) {
            // the server answers each region's own code
            reply("defualtuserreceiptqrcode", account(accounts[i]).replace("}", ",\"is_open_receivables\":\""
                    + b64("1") + "\",\"qr_code_id\":\"" + b64("8" + i) + "\"}"));
            tap(Screens.list(activity).getChildAt(i).findViewById(R.id.tv_receipt_receive));
            // The code screen is started from the intent the row's receive button built, so it
            // sees the row's region.
            ReceiptIndexActivity code = start(ReceiptIndexActivity.class, nextStarted(activity));
            String unit = accounts[i][1] + "(" + accounts[i][2] + ")";
            waitFor(() -> texts(code).contains(unit));
            // The code request must name this row's region, 7 for the first row and 9 for the
            // second.
            assertEquals(accounts[i][0], params("defualtuserreceiptqrcode").get("region_id"));
        }
    }

    /**
     * Builds one flat account object with region id, currency name and unit each passed through
     * b64; the receive test relies on it ending in its only closing brace.
     */
    private static String account(String[] a) {
        return "{\"region_id\":\"" + b64(a[0]) + "\",\"currency_name\":\"" + b64(a[1]) + "\",\"currency_unit\":\""
                + b64(a[2]) + "\"}";
    }

    @Test
    public void withdrawWithoutRealNameAsksForIt() throws Exception {
        UserReceiptListActivity activity = open("0");
        row.findViewById(R.id.tv_receipt_withdrawal).performClick();
        // With certificate state 0 the withdraw button starts no screen and shows a dialog.
        assertNull(nextStarted(activity));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        // Confirming the dialog opens real-name authentication.
        assertEquals(UserRealNameAuthenActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("7");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            // The first entry opens the JSON array and every later one is preceded by a comma, so
            // the array closed below holds 15 accounts, ids 0 to 14.
            rows.append(i == 0 ? "[" : ",").append(account(new String[]{"" + i, "Coin " + i, "C" + i}));
        }
        reply("mymultiareaaccount", rows + "]");
        UserReceiptListActivity activity = start(UserReceiptListActivity.class);
        waitForCall("mymultiareaaccount");
        Screens.scrollToEnd(Screens.list(activity));
        waitForCall("mymultiareaaccount");
        // Still 15 rows after the second wait, so reaching the end added no accounts.
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
