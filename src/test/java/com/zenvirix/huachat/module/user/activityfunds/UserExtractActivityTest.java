/*
 * Tests withdrawing from the balance with UserExtractActivity and deleting from the withdrawal
 * record list. The shared stub gives a balance of 100.00, stored account 3, a fee rate of 0.01, a
 * multiple of 10 and a minimum of 10. The tests check the fee shown, the checks on the amount, and
 * the pay-password dialog that sends adduserapplytakemoney.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.huachat.utils.MD5;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.user.activityrecord.UserExtractRecordListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserExtractActivityTest extends AppTest {

    @Before
    public void user() throws Exception {
        loginAs("42");
        // Each test loads the same withdrawal terms and stored account from getuserapplydata.
        reply("getuserapplydata", "{\"user_fees\":\"" + b64("100.00") + "\",\"account_id\":\"" + b64("3") + "\",\"account_type\":\""
                + b64("Bank") + "\",\"user_account\":\"" + b64("6222") + "\",\"cash_withdrawal_fee\":\"" + b64("0.01")
                + "\",\"cash_withdrawal_multiple\":\"" + b64("10") + "\",\"cash_withdrawal_min_amount\":\"" + b64("10")
                + "\",\"arrival_time\":\"" + b64("2 days") + "\",\"no_take_out_fees\":\"" + b64("0.00") + "\"}");
    }

    /**
     * Waits for the terms to load, since the checks and the fee all depend on them.
     */
    private UserExtractActivity open() throws Exception {
        UserExtractActivity extract = start(UserExtractActivity.class);
        waitForCall("getuserapplydata");
        return extract;
    }

    @Test
    public void withdrawIsSentToTheStoredAccountWithThePayPassword() throws Exception {
        reply("adduserapplytakemoney", "\"\"");
        UserExtractActivity extract = open();
        assertTrue(texts(extract).contains("6222"));
        ((EditText) extract.findViewById(R.id.et_extract_money)).setText("20");
        // The fee is the amount times the rate: 20 × 0.01 = 0.20, shown in tv_extract_rate_fees as
        // soon as the amount is typed.
        assertTrue(((TextView) extract.findViewById(R.id.tv_extract_rate_fees)).getText().toString().contains("0.20"));
        extract.findViewById(R.id.tv_extract_submit).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).getChildAt(0)).setText("135792");
        waitForCall("adduserapplytakemoney");
        assertEquals("3", params("adduserapplytakemoney").get("account_id"));
        assertEquals("20", params("adduserapplytakemoney").get("apply_take_money"));
        // The password is sent as the MD5 of its MD5, never as the typed digits.
        assertEquals(MD5.getMD5(MD5.getMD5("135792")), params("adduserapplytakemoney").get("apply_take_pwd"));
        // The screen finishes with RESULT_OK only after the response arrives, so the test waits
        // for it.
        waitFor(extract::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(extract).getResultCode());
    }

    @Test
    public void amountMustBeAMultipleAndWithinTheBalance() throws Exception {
        UserExtractActivity extract = open();
        EditText money = extract.findViewById(R.id.et_extract_money);
        money.setText("15");
        extract.findViewById(R.id.tv_extract_submit).performClick();
        // 15 is not a multiple of 10, so the rule toast is shown with the multiple formatted as
        // "10.0".
        assertEquals(String.format(extract.getString(R.string.format_extract_rule), "10.0"), ShadowToast.getTextOfLatestToast());
        money.setText("250");
        // An amount above the balance is rewritten in the field to the balance, "100.0".
        assertEquals("100.0", money.getText().toString());
        extract.findViewById(R.id.tv_extract_submit).performClick();
        // Even the capped 100.0 is refused with extract_rule_balance_no, and no withdrawal request
        // is ever sent.
        assertEquals(extract.getString(R.string.extract_rule_balance_no), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("adduserapplytakemoney"));
    }

    @Test
    public void withdrawRecordsAreListedAndDeleted() throws Exception {
        reply("userapplytakemoneylist", "[{\"user_apply_id\":\"" + b64("8") + "\",\"take_money\":\"" + b64("20.00")
                + "\",\"account_type\":\"" + b64("Bank") + "\",\"deal_state\":\"" + b64("1") + "\",\"apply_time\":\""
                + b64("2024-05-01") + "\",\"apply_time_str\":\"" + b64("2024-05-01") + "\",\"take_desc\":\"" + b64("To bank") + "\"}]");
        reply("deleteuserapplytakemoney", "\"\"");
        UserExtractRecordListActivity records = start(UserExtractRecordListActivity.class);
        waitForCall("userapplytakemoneylist");
        assertTrue(texts(records).contains("20.00"));
        ListView list = (ListView) Screens.list(records);
        // The long-click listener is called directly, with the position shifted by the header
        // count. The positive button of the confirm dialog then deletes user_apply_id 8.
        list.getOnItemLongClickListener().onItemLongClick(list, Screens.row(list, 0), list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        waitForCall("deleteuserapplytakemoney");
        assertEquals("8", params("deleteuserapplytakemoney").get("user_apply_id"));
    }
}
