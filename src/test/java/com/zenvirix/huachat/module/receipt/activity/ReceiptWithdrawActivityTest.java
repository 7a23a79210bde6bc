/*
 * Checks the withdraw screen opened for region 3. open() marks the user as having a pay password
 * and loads a balance of 100, a fee rate of 0.01, a multiple of 10 and saved account 5. A valid
 * amount opens the pay password dialog, and entering the password submits the request and finishes
 * the screen. An amount that is off the multiple, or that leaves too little for the fee, is
 * refused by toast before any dialog opens. Switching the withdraw type does not lose the saved
 * account.
 */
package com.zenvirix.huachat.module.receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReceiptWithdrawActivityTest extends AppTest {

    /**
     * The withdraw screen as the receipt list opens it: 100.00 in the account, 1% fee, multiples of 10, a saved
     * account.
     */
    private ReceiptWithdrawActivity open() throws Exception {
        loginAs("7");
        // An is_have_pay_pwd of 1 makes submit open the password dialog.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "is_have_pay_pwd", "1");
        reply("multiareaapplygetdata", "{\"balance\":\"" + b64("100") + "\",\"cash_withdrawal_fee\":\""
                + b64("0.01") + "\",\"cash_withdrawal_multiple\":\"" + b64("10") + "\",\"account_id\":\"" + b64("5")
                + "\",\"account_type\":\"" + b64("Bank") + "\",\"user_account\":\"" + b64("6222") + "\"}");
        ReceiptWithdrawActivity activity = start(ReceiptWithdrawActivity.class,
                new Intent().putExtra("regionID", "3"));
        waitForCall("multiareaapplygetdata");
        // The regionID extra is sent as region_id.
        assertEquals("3", params("multiareaapplygetdata").get("region_id"));
        return activity;
    }

    @Test
    public void withdrawsToTheSavedAccountWithThePayPassword() throws Exception {
        ReceiptWithdrawActivity activity = open();
        assertTrue(texts(activity).contains("6222"));
        ((EditText) activity.findViewById(R.id.et_extract_money)).setText("50");
        // The fee shown for 50 is 50 × 0.01 = 0.50.
        assertTrue(texts(activity).contains("0.50"));

        reply("submitusermultiareaapplydata", "{}");
        tap(activity.findViewById(R.id.tv_extract_submit));
        // Entering six digits in the dialog sends the submit request.
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
        waitForCall("submitusermultiareaapplydata");
        assertEquals("3", params("submitusermultiareaapplydata").get("region_id"));
        assertEquals("5", params("submitusermultiareaapplydata").get("account_id"));
        // account_id 5 is the saved account from the first load, and apply_take_money is the typed
        // amount.
        assertEquals("50", params("submitusermultiareaapplydata").get("apply_take_money"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountOffTheMultipleOrLeavingNoFeeIsRefused() throws Exception {
        ReceiptWithdrawActivity activity = open();
        EditText money = activity.findViewById(R.id.et_extract_money);
        money.setText("55");
        tap(activity.findViewById(R.id.tv_extract_submit));
        // 55 is not a multiple of 10, so the toast names the multiple, formatted as 10.0.
        assertEquals(activity.getString(R.string.format_extract_rule, "10.0"), ShadowToast.getTextOfLatestToast());

        // more than the balance is cut to the balance, which leaves nothing for the fee
        money.setText("150");
        // 150 is above the balance, so the field is rewritten to 100.0. A fee of 1.00 on top of
        // 100 then exceeds the balance, and the submit is refused without a dialog.
        assertEquals("100.0", money.getText().toString());
        tap(activity.findViewById(R.id.tv_extract_submit));
        assertEquals(activity.getString(R.string.extract_rule_balance_no), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCashTryKeepsTheSavedAccount() throws Exception {
        ReceiptWithdrawActivity activity = open();
        EditText money = activity.findViewById(R.id.et_extract_money);
        // a lone point is an amount still being typed
        money.setText(".");
        // The point alone must be accepted first, and the field then takes the real amount of 50.
        money.setText("50");
        ViewGroup type = activity.findViewById(R.id.rg_extract_type);
        // The second type option is chosen, its dialog is dismissed and idle() lets the dismissal
        // settle.
        tap(type.getChildAt(1));
        tap(activity.findViewById(R.id.tv_extract_submit));
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // Back on the first type, the submit still sends account_id 5, so the other type's try
        // left the saved account in place.
        tap(type.getChildAt(0));
        reply("submitusermultiareaapplydata", "{}");
        tap(activity.findViewById(R.id.tv_extract_submit));
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
        waitForCall("submitusermultiareaapplydata");
        assertEquals("5", params("submitusermultiareaapplydata").get("account_id"));
        assertEquals("50", params("submitusermultiareaapplydata").get("apply_take_money"));
    }
}
