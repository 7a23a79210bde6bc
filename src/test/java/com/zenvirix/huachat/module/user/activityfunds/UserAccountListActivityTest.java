/*
 * Tests the withdrawal account screens. A shared setup logs in as user 42 and answers the account
 * list with one bank card. One test walks the full WeChat path, where each screen's started intent
 * is fed to the next activity and the results are handed back by hand, and it ends by checking
 * that the list reloads. Other tests cover the bank card form's company-licence check, returning a
 * tapped account to the caller, and a list of 15 rows that must stay at 15 after scrolling to its
 * end.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;
import com.zenvirix.huachat.module.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserAccountListActivityTest extends AppTest {

    /**
     * Runs before each test: the single listed account has id 3, account type 2 and the number
     * "6222 0001", which later tests look for.
     */
    @Before
    public void user() throws Exception {
        loginAs("42");
        reply("useraccountlist", "[{\"account_id\":\"" + b64("3") + "\",\"account_type\":\"" + b64("2") + "\",\"account_type_str\":\""
                + b64("Bank card") + "\",\"user_account\":\"" + b64("6222 0001") + "\"}]");
    }

    @Test
    public void weChatAccountIsAddedAndTheListReloaded() throws Exception {
        reply("getverifycodebyuserid", "\"\"");
        reply("adduseraccount", "\"\"");
        // This start passes center true, type "0" and a title; the withdraw test below starts the
        // list without center.
        UserAccountListActivity accounts = start(UserAccountListActivity.class, new Intent().putExtra("center", true)
                .putExtra("type", "0").putExtra("title", "Accounts"));
        waitForCall("useraccountlist");
        assertTrue(texts(accounts).contains("6222 0001"));

        // Robolectric does not launch started activities, so the test takes each started intent
        // with nextStarted and starts that activity itself.
        accounts.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        Intent chooseIntent = nextStarted(accounts);
        UserAccountAddChooseTypeActivity choose = start(UserAccountAddChooseTypeActivity.class, chooseIntent);
        choose.findViewById(R.id.rb_uaact_wx).performClick();
        choose.findViewById(R.id.tv_uaact_sure).performClick();
        Intent wxIntent = nextStarted(choose);
        // Choosing WeChat on the type screen passes accountType "1" to the WeChat form.
        assertEquals("1", wxIntent.getStringExtra("accountType"));

        UserAccountAddWxActivity wx = start(UserAccountAddWxActivity.class, wxIntent);
        wx.findViewById(R.id.tv_extract_get_code).performClick();
        waitForCall("getverifycodebyuserid");
        // Asking for a verification code sends the logged-in user id 42.
        assertEquals("42", params("getverifycodebyuserid").get("user_id"));
        ((EditText) wx.findViewById(R.id.et_extract_verify_code)).setText("1234");
        ((EditText) wx.findViewById(R.id.et_extract_account)).setText("wx_ann");
        ((EditText) wx.findViewById(R.id.et_extract_holder)).setText("Ann Lee");
        wx.findViewById(R.id.tv_extract_add).performClick();
        waitForCall("adduseraccount");
        assertEquals("1", params("adduseraccount").get("account_type"));
        assertEquals("wx_ann", params("adduseraccount").get("user_account"));
        assertEquals("Ann Lee", params("adduseraccount").get("card_master"));
        assertEquals("1234", params("adduseraccount").get("verify_code"));
        assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());

        // Results are returned innermost first: the WeChat form's result goes to the type screen,
        // which then finishes; only after that is the type screen's result passed to the list.
        shadowOf(choose).receiveResult(wxIntent, Activity.RESULT_OK, shadowOf(wx).getResultIntent());
        assertTrue(choose.isFinishing());
        // The list is now answered with an empty result, so the old card number disappearing shows
        // that the list was fetched again.
        api.server.reply("useraccountlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[]}");
        shadowOf(accounts).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        waitFor(() -> !texts(accounts).contains("6222 0001"));
        assertTrue(!texts(accounts).contains("6222 0001"));
    }

    @Test
    public void bankCardIsAddedAsPersonalAndACompanyNeedsItsLicence() throws Exception {
        reply("adduseraccount", "\"\"");
        // The bank form is started without extras.
        UserAccountAddBankActivity bank = start(UserAccountAddBankActivity.class);
        // The company option is chosen with no licence picture, so pressing add must show the
        // upload_company_license toast and make no adduseraccount call.
        bank.findViewById(R.id.rb_uaab_company).performClick();
        bank.findViewById(R.id.tv_uaab_add).performClick();
        assertEquals(bank.getString(R.string.upload_company_license), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("adduseraccount"));

        bank.findViewById(R.id.rb_uaab_personal).performClick();
        ((EditText) bank.findViewById(R.id.et_uaab_account)).setText("6222 0002");
        ((EditText) bank.findViewById(R.id.et_uaab_holder)).setText("Ann Lee");
        ((EditText) bank.findViewById(R.id.et_uaab_verify_code)).setText("1234");
        bank.findViewById(R.id.tv_uaab_add).performClick();
        waitForCall("adduseraccount");
        // A bank card is sent with account_type "2", where the WeChat path sent "1".
        assertEquals("2", params("adduseraccount").get("account_type"));
        assertEquals("6222 0002", params("adduseraccount").get("user_account"));
    }

    @Test
    public void chosenAccountGoesBackToTheWithdraw() throws Exception {
        // Without the center extra, tapping the first row is expected to end the screen with
        // RESULT_OK and the row's UserAccountInfo under model.
        UserAccountListActivity accounts = start(UserAccountListActivity.class, new Intent().putExtra("type", "0")
                .putExtra("title", "Accounts"));
        waitForCall("useraccountlist");
        Screens.tapRow(accounts, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
        // Id 3 is the account id given in the setup.
        assertEquals("3", ((UserAccountInfo) shadowOf(accounts).getResultIntent().getSerializableExtra("model")).getAccountID());
    }

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Builds 15 rows with ids 0 to 14 and numbers "6222 0" to "6222 14".
        for (int i = 0; i < 15; i++) {
            rows.append(i == 0 ? "[" : ",").append("{\"account_id\":\"").append(b64("" + i))
                    .append("\",\"user_account\":\"").append(b64("6222 " + i)).append("\"}");
        }
        reply("useraccountlist", rows + "]");
        UserAccountListActivity accounts = start(UserAccountListActivity.class, new Intent().putExtra("type", "0"));
        waitForCall("useraccountlist");
        Screens.scrollToEnd(Screens.list(accounts));
        waitForCall("useraccountlist");
        // After scrolling to the end, the list must still hold exactly the 15 rows, with none
        // appended twice.
        assertEquals(15, Screens.rows(Screens.list(accounts)));
    }
}
