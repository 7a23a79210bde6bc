/*
 * Drives the pay page. It loads the balance with "userbalance" and lets one pay way be chosen. On
 * confirm it calls the cashier with the order, or for a recharge opens the remittance page. open
 * logs in user 7, sets the balance reply and starts the page for order S100 of 30.00 with mark 0.
 * Replies needed by later calls are set before the page starts.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.activityfunds.PayOtherWayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayActivityTest extends AppTest {

    private PayActivity open(String balance) throws Exception {
        loginAs("7");
        reply("userbalance", "{\"user_fees\":\"" + b64(balance) + "\"}");
        Intent intent = new Intent().putExtra("mark", 0).putExtra("order_sn", "S100").putExtra("money", "30.00");
        PayActivity pay = start(PayActivity.class, intent);
        waitForCall("userbalance");
        return pay;
    }

    @Test
    public void alipayGoesThroughTheCashierAndTheUnpaidAnswerKeepsThePageOpen() throws Exception {
        reply("hybridpaycashier", "{\"alipay_result\":\"" + b64("order=S100") + "\"}");
        PayActivity pay = open("20.00");
        String shown = texts(pay);
        // With a balance of 20.00 below 30.00 and no way chosen yet, still to pay is the full
        // 30.00.
        assertTrue(shown, shown.contains("Amount: 30.00 coins") && shown.contains("Balance: 20.00")
                && shown.contains("Still to pay: 30.00"));

        pay.findViewById(R.id.ll_pay_alipay).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        waitForCall("hybridpaycashier");

        assertEquals("S100", params("hybridpaycashier").get("order_sn"));
        // Choosing the ll_pay_alipay row sends pay_type 1 with the order number.
        assertEquals("1", params("hybridpaycashier").get("pay_type"));
        // The cashier's answer carries only an order string, and the page is still open after it.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aBalanceThatCoversTheAmountClearsTheOtherWays() throws Exception {
        PayActivity pay = open("50.00");
        pay.findViewById(R.id.ll_pay_alipay).performClick();
        // Choosing the balance after the other way unchecks that way, so only one way stays
        // chosen.
        pay.findViewById(R.id.ll_pay_balance).performClick();

        assertTrue(((RadioButton) pay.findViewById(R.id.rb_pay_balance)).isChecked());
        assertFalse(((RadioButton) pay.findViewById(R.id.rb_pay_alipay)).isChecked());
        // A balance of 50.00 covers 30.00, so still to pay is 0.00.
        assertEquals("Still to pay: 0.00", ((TextView) pay.findViewById(R.id.tv_pay_fact_momey)).getText().toString());
    }

    @Test
    public void noWayChosenIsRefusedBeforeAnyCall() throws Exception {
        PayActivity pay = open("20.00");
        pay.findViewById(R.id.tv_pay_sure).performClick();

        assertEquals(pay.getString(R.string.pay_way_select), ShadowToast.getTextOfLatestToast());
        // lastParams is null, so confirming without a way made no cashier call at all.
        assertNull(api.server.lastParams("hybridpaycashier"));
    }

    @Test
    public void theRemittanceRechargeShowsTheCountrysAccountAndSendsIt() throws Exception {
        loginAs("7");
        // rechargenode answers a single pay_type of 4. With mark 2, confirm then opens the
        // other-way page rather than calling the cashier.
        reply("rechargenode", "[{\"pay_type\":\"" + b64("4") + "\"}]");
        reply("remittanceaccountinfo", "{\"remittance_account\":\"" + b64("DE-0042") + "\",\"account_holder\":\""
                + b64("Hua Ltd") + "\"}");
        reply("addrechargerecord", "\"\"");
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("mark", 2).putExtra("money", "30.00"));
        waitForCall("rechargenode");
        pay.findViewById(R.id.tv_pay_sure).performClick();
        PayOtherWayActivity other = start(PayOtherWayActivity.class, nextStarted(pay));
        tap(other.findViewById(R.id.ll_pow_choose_country));
        // The country chooser's answer is handed back as the system would deliver it, and its id
        // 49 then drives the account lookup.
        shadowOf(other).receiveResult(nextStarted(other), Activity.RESULT_OK,
                new Intent().putExtra("id", "49").putExtra("name", "Germany"));
        waitForCall("remittanceaccountinfo");
        assertTrue(texts(other).contains("DE-0042") && texts(other).contains("Hua Ltd"));

        ((EditText) other.findViewById(R.id.et_pow_personal_account)).setText("me-77");
        ((EditText) other.findViewById(R.id.et_pow_memo)).setText("June");
        other.findViewById(R.id.tv_pow_sure).performClick();
        waitForCall("addrechargerecord");
        // The chosen country's id, the typed account and the memo all go into the record call.
        assertEquals("49", params("addrechargerecord").get("country_id"));
        assertEquals("me-77", params("addrechargerecord").get("recharge_account"));
        assertEquals("June", params("addrechargerecord").get("memo"));
    }
}
