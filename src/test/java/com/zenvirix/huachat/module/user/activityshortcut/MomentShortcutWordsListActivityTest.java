/*
 * Drives the screen that lists a shared moment's shortcut words: the list call is answered with
 * one word, then the test presses the download button, fills the naming dialog and checks the
 * order request that goes out. A free folder ends with the order request and the screen finishing.
 * A priced one hands the returned order number and price to the pay screen, where a refused
 * cashier reply leaves that screen open with no result. Both tests call open first, because it
 * waits for the list to load before any button is pressed.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.param.MomentShortcutWordDownloadParam;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MomentShortcutWordsListActivityTest extends AppTest {

    @Before
    public void user() throws Exception {
        // User 42 is the login, so the order request is expected to carry 42 as user_id.
        loginAs("42");
        reply("userchatwordslist", "[{\"chat_words_id\":\"" + b64("31") + "\",\"chat_words_content\":\"" + b64("See you soon")
                + "\",\"folder_id\":\"" + b64("5") + "\"}]");
    }

    /** Opened from a shared moment of another user, as the moment list does. */
    private MomentShortcutWordsListActivity open(String money) throws Exception {
        MomentShortcutWordDownloadParam param = new MomentShortcutWordDownloadParam();
        param.setWordsID("5");
        param.setShareID("77");
        // The param's share ID 77 is what the order request must send as share_id; money decides
        // whether the free button or the priced button is shown.
        MomentShortcutWordsListActivity list = start(MomentShortcutWordsListActivity.class, new Intent()
                .putExtra("folder_id", "5").putExtra("money", money).putExtra("param", param));
        waitForCall("userchatwordslist");
        assertTrue(texts(list).contains("See you soon"));
        return list;
    }

    private static void nameDialog(String name) {
        // The dialog opened last is the naming dialog the download click shows; the folder name is
        // typed into it and the sure button confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText(name);
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
    }

    @Test
    public void freeWordsAreDownloadedUnderAName() throws Exception {
        // The free path expects no order number back, so an empty result is enough.
        reply("adduserchatwordsorder", "\"\"");
        MomentShortcutWordsListActivity list = open("0.00");
        ChatShortcutWordsFolderListActivityTest.clickText(list, list.getString(R.string.shortcut_words_download_free));
        nameDialog("Trips");
        waitForCall("adduserchatwordsorder");
        assertEquals("Trips", params("adduserchatwordsorder").get("folder_name"));
        assertEquals("77", params("adduserchatwordsorder").get("share_id"));
        assertEquals("42", params("adduserchatwordsorder").get("user_id"));
        // The screen finishes on its own after the order call returns, so the test waits for that
        // rather than checking at once.
        waitFor(list::isFinishing);
        assertTrue(list.isFinishing());
    }

    @Test
    public void paidWordsGoToPayAndStayUnpaid() throws Exception {
        // The order reply supplies the order number that the pay screen must pass on to the
        // cashier.
        reply("adduserchatwordsorder", "{\"order_sn\":\"" + b64("SN1") + "\"}");
        reply("getuserapplydata", "{\"user_fees\":\"" + b64("20.00") + "\"}");
        // This reply is written out in full with code 103 and a msg, so the pay screen shows that
        // msg as a toast and stays open.
        api.server.reply("hybridpaycashier", "{\"code\":103,\"msg\":\"Not paid\",\"result\":\"\"}");
        MomentShortcutWordsListActivity list = open("5.00");
        // The button text is built the same way the screen builds it, from the coin unit and the
        // price, so clicking by this text finds the paid button.
        String price = String.format(list.getString(R.string.format_shortcut_words_download_money),
                list.getString(R.string.hx_coin_unit), "5.00");
        assertTrue(price, price.contains("5.00"));
        ChatShortcutWordsFolderListActivityTest.clickText(list, price);
        nameDialog("Trips");
        waitForCall("adduserchatwordsorder");
        Intent payIntent = nextStarted(list);
        assertEquals("SN1", payIntent.getStringExtra("order_sn"));
        assertEquals("5.00", payIntent.getStringExtra("money"));

        MomentShortcutWordsPayActivity pay = start(MomentShortcutWordsPayActivity.class, payIntent);
        waitForCall("getuserapplydata");
        pay.findViewById(R.id.tv_pay_sure).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).getChildAt(0)).setText("135792");
        waitForCall("hybridpaycashier");
        assertEquals("SN1", params("hybridpaycashier").get("order_sn"));
        assertEquals("Not paid", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // A result code of 0 means no result was set, so the moment list is never told that the
        // words were paid.
        assertEquals(0, shadowOf(pay).getResultCode());
    }
}
