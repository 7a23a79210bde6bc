/*
 * Tests sending money to another user and viewing transfer records. openPayee stubs
 * userinfobyhuaxincode, enters the payee's login name and follows the started intent to
 * UserTransferMoneyActivity. The transfer then goes through the pay-password dialog to
 * transferfees. The record tests follow a list row to its detail screen, and check that a detail
 * reply with code 103 shows the library's failed-load view.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.user.activityrecord.UserTransferRecordInfoActivity;
import com.zenvirix.huachat.module.user.activityrecord.UserTransferRecordListActivity;
import com.zenvirix.huachat.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTransferAccountActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    /**
     * Looks up payee bob7, checks the login name was sent, and returns the money screen started
     * from the intent that came next.
     */
    private UserTransferMoneyActivity openPayee() throws Exception {
        reply("userinfobyhuaxincode", "{\"user_id\":\"" + b64("7") + "\",\"nick_name\":\"" + b64("Bob") + "\",\"login_name\":\""
                + b64("bob7") + "\",\"true_name\":\"" + b64("Bob Li") + "\",\"user_certificate_state\":\"" + b64("2")
                + "\",\"fees\":\"" + b64("80.00") + "\",\"no_take_out_fees\":\"" + b64("0.00") + "\",\"sex\":\"" + b64("1") + "\"}");
        UserTransferAccountActivity account = start(UserTransferAccountActivity.class);
        ((EditText) account.findViewById(R.id.et_transfer_acount)).setText("bob7");
        account.findViewById(R.id.tv_transfer_sure).performClick();
        waitForCall("userinfobyhuaxincode");
        assertEquals("bob7", params("userinfobyhuaxincode").get("login_name"));
        Intent next = nextStarted(account);
        assertEquals(UserTransferMoneyActivity.class.getName(), next.getComponent().getClassName());
        return start(UserTransferMoneyActivity.class, next);
    }

    @Test
    public void moneyIsTransferredFromTheBalance() throws Exception {
        reply("transferfees", "\"\"");
        UserTransferMoneyActivity money = openPayee();
        String shown = texts(money);
        // The payee's nick name and login name from the lookup are shown on the money screen.
        assertTrue(shown, shown.contains("Bob") && shown.contains("bob7"));
        ((EditText) money.findViewById(R.id.et_transfer_money)).setText("12.5");
        ((EditText) money.findViewById(R.id.et_transfer_memo)).setText("Lunch");
        money.findViewById(R.id.tv_transfer_sure).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).getChildAt(0)).setText("135792");
        waitForCall("transferfees");
        // The payee id 7 from the lookup is sent as puser_id. The amount and the memo are sent as
        // typed.
        assertEquals("7", params("transferfees").get("puser_id"));
        assertEquals("12.5", params("transferfees").get("transfer_amount"));
        assertEquals("Lunch", params("transferfees").get("transfer_notes"));
        // The transfer is paid from the balance, and the password is sent as the MD5 of its MD5.
        assertEquals("1", params("transferfees").get("is_use_balance"));
        assertEquals(MD5.getMD5(MD5.getMD5("135792")), params("transferfees").get("pay_pwd"));
        // The screen finishes with RESULT_OK only after the response arrives, so the test waits
        // for it.
        waitFor(money::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(money).getResultCode());
    }

    @Test
    public void emptyPayeeOrAmountIsRefused() throws Exception {
        UserTransferAccountActivity account = start(UserTransferAccountActivity.class);
        account.findViewById(R.id.tv_transfer_sure).performClick();
        // An empty payee is refused before any lookup. The same test then reaches the money screen
        // to check an empty amount.
        assertEquals(account.getString(R.string.input_transfer_account), ShadowToast.getTextOfLatestToast());
        UserTransferMoneyActivity money = openPayee();
        money.findViewById(R.id.tv_transfer_sure).performClick();
        assertEquals(money.getString(R.string.input_transfer_money), ShadowToast.getTextOfLatestToast());
        // No transferfees call was recorded, so the empty amount stopped the transfer before the
        // password step.
        assertNull(api.server.lastParams("transferfees"));
    }

    @Test
    public void transferRecordsOpenTheirDetail() throws Exception {
        // One record's fields are shared by the list reply and the detail reply, so both screens
        // show the same transfer.
        String record = "\"transfer_account_id\":\"" + b64("31") + "\",\"transfer_amount\":\"" + b64("12.50") + "\",\"plogin_name\":\""
                + b64("bob7") + "\",\"transfer_notes\":\"" + b64("Lunch") + "\",\"transfer_timestr\":\"" + b64("Today")
                + "\",\"user_name\":\"" + b64("Bob") + "\"";
        reply("transferlist", "[{" + record + "}]");
        reply("gettransferaccountinfo", "{" + record + "}");
        UserTransferRecordListActivity records = start(UserTransferRecordListActivity.class);
        waitForCall("transferlist");
        assertTrue(texts(records).contains("12.50"));
        Screens.tapRow(records, 0);
        Intent detail = nextStarted(records);
        // The row passes transfer_account_id 31 as the "id" extra, which the detail screen sends
        // as transfer_id.
        assertEquals("31", detail.getStringExtra("id"));
        UserTransferRecordInfoActivity info = start(UserTransferRecordInfoActivity.class, detail);
        waitForCall("gettransferaccountinfo");
        assertEquals("31", params("gettransferaccountinfo").get("transfer_id"));
        assertTrue(texts(info).contains("Lunch"));
    }

    @Test
    public void aRefusedTransferRecordShowsTheFailedView() throws Exception {
        // The whole envelope is given so the reply can carry code 103 instead of a result.
        api.server.reply("gettransferaccountinfo", "{\"code\":103,\"msg\":\"Gone\",\"result\":\"\"}");
        UserTransferRecordInfoActivity info = start(UserTransferRecordInfoActivity.class, new Intent().putExtra("id", "31"));
        waitForCall("gettransferaccountinfo");
        assertTrue(texts(info).contains(info.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_failed)));
    }
}
