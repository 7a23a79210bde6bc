/*
 * Tests the balance screen UserCoinListActivity and its top-up form. The open helper stubs
 * getuseraccountchangerecordlist with a chosen balance and one record, then waits for the request.
 * The tests check the balance both shown and stored, the rounding of the top-up amount and the pay
 * intent, and the popup menu's record entry. They also check the guards on transfer and withdraw:
 * the real-name state and a zero balance.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.module.user.activityrecord.UserExtractRecordListActivity;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCoinListActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    /**
     * fees sets user_fees. The totals and the single "Red packet" record are fixed, and the screen
     * must have sent its request before it is returned.
     */
    private UserCoinListActivity open(String fees) throws Exception {
        reply("getuseraccountchangerecordlist", "{\"user_info\":{\"user_fees\":\"" + b64(fees) + "\",\"total_inc\":\""
                + b64("30.00") + "\",\"total_exp\":\"" + b64("10.00") + "\"},\"account_change_record_list\":[{\"log_id\":\""
                + b64("1") + "\",\"log_title\":\"" + b64("Red packet") + "\",\"account_change_fees\":\"" + b64("+20.00")
                + "\"}]}");
        UserCoinListActivity coins = start(UserCoinListActivity.class);
        waitForCall("getuseraccountchangerecordlist");
        return coins;
    }

    @Test
    public void balanceAndRecordsAreShownAndTopUpGoesToPay() throws Exception {
        UserCoinListActivity coins = open("20.00");
        String shown = texts(coins);
        assertTrue(shown, shown.contains("20.00") && shown.contains("Red packet"));
        // Loading the balance also stores user_fees under the "fees" key of UserInfoUtils.
        assertEquals("20.00", UserInfoUtils.getUserInfo(coins, "fees"));

        coins.findViewById(R.id.tv_coin_recharge).performClick();
        UserRechangeMoneyEditActivity topUp = start(UserRechangeMoneyEditActivity.class, nextStarted(coins));
        ((EditText) topUp.findViewById(R.id.et_extract_money)).setText("12.345");
        // The amount field keeps at most two decimals: "12.345" becomes "12.34", and that trimmed
        // value is the money sent on.
        assertEquals("12.34", ((EditText) topUp.findViewById(R.id.et_extract_money)).getText().toString());
        topUp.findViewById(R.id.tv_extract_sure).performClick();
        Intent pay = nextStarted(topUp);
        // The top-up starts the pay screen with mark 2 and the amount as a string.
        assertEquals(2, pay.getIntExtra("mark", 0));
        assertEquals("12.34", pay.getStringExtra("money"));
    }

    @Test
    public void topMenuOpensTheWithdrawalRecords() throws Exception {
        UserCoinListActivity coins = open("20.00");
        // The top button opens a popup window, so the menu is found through the latest popup
        // window's content view, not the activity.
        tap(coins.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
        assertEquals(3, menu.getChildCount());
        View row = menu.getChildAt(1);
        tap(row);
        // The second row is tapped and also passed to performItemClick at position 1, so the
        // list's item listener runs for the record entry.
        menu.performItemClick(row, 1, 1);
        assertEquals(UserExtractRecordListActivity.class.getName(), nextStarted(coins).getComponent().getClassName());
    }

    @Test
    public void withdrawNeedsRealNameAndABalance() throws Exception {
        // Certificate state "0" makes transfer show a dialog instead of starting a screen. The
        // dialog's positive button opens real-name authentication.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "user_certificate_state", "0");
        UserCoinListActivity coins = open("0.00");
        coins.findViewById(R.id.tv_coin_transfer).performClick();
        assertNull(nextStarted(coins));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        assertEquals(UserRealNameAuthenActivity.class.getName(), nextStarted(coins).getComponent().getClassName());

        // With state "2" the real-name check passes, so the zero balance alone blocks the
        // withdrawal.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "user_certificate_state", "2");
        UserCoinListActivity certified = open("0.00");
        // A getuseraccountchangerecordlist call is already recorded from the first screen, so the
        // test waits for the record text instead.
        waitFor(() -> texts(certified).contains("Red packet"));
        certified.findViewById(R.id.tv_coin_extract).performClick();
        assertEquals(certified.getString(R.string.balance_no_extract), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(certified));
    }

    @Test
    public void topUpOfNothingIsRefused() {
        UserRechangeMoneyEditActivity topUp = start(UserRechangeMoneyEditActivity.class);
        ((EditText) topUp.findViewById(R.id.et_extract_money)).setText("0");
        topUp.findViewById(R.id.tv_extract_sure).performClick();
        assertEquals(topUp.getString(R.string.empty_extract_money), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(topUp));
    }
}
