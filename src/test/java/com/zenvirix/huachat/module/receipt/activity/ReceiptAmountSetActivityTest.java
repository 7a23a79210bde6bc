/*
 * Checks the screen that sets a fixed amount on the user's receipt code. open() goes from the code
 * screen, through its set-amount button, to the amount screen, and keeps both the code screen and
 * the intent it started. The tests check the coin conversion shown while typing, the request sent
 * on confirm, and the result handed back to the code screen. They also check that an amount worth
 * less than one coin is never sent.
 */
package com.zenvirix.huachat.module.receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class ReceiptAmountSetActivityTest extends AppTest {

    /**
     * The amount screen as the collect-money code opens it, with the user's currency at 4 a coin.
     */
    private ReceiptIndexActivity index;
    /**
     * The intent the code screen started. It is kept so the amount screen's result can be
     * delivered back against that same request.
     */
    private Intent opened;

    /**
     * Must run first in each test, because it fills index and opened. The reply is set before the
     * code screen starts, and the click waits for that load so the currency data is there.
     */
    private ReceiptAmountSetActivity open() throws Exception {
        loginAs("7");
        reply("defualtuserreceiptqrcode", "{\"region_id\":\"" + b64("3") + "\",\"currency_name\":\"" + b64("Yuan")
                + "\",\"currency_unit\":\"" + b64("CNY") + "\",\"currency_percent\":\"" + b64("4")
                + "\",\"is_open_receivables\":\"" + b64("1") + "\",\"qr_code_id\":\"" + b64("88") + "\"}");
        index = start(ReceiptIndexActivity.class);
        waitForCall("defualtuserreceiptqrcode");
        index.findViewById(R.id.tv_receipt_set_amount).performClick();
        opened = nextStarted(index);
        assertEquals(ReceiptAmountSetActivity.class.getName(), opened.getComponent().getClassName());
        return start(ReceiptAmountSetActivity.class, opened);
    }

    @Test
    public void setsTheAmountAndTheCodeShowsIt() throws Exception {
        ReceiptAmountSetActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_receipt_amount)).setText("100");
        // 100 at a currency_percent of 4 gives 100 / 4 = 25.00 coins, formatted to two places.
        assertTrue(texts(activity).contains("coins 25.00"));

        reply("setuserreceiptmoneny", "{\"qr_code_id\":\"" + b64("91") + "\"}");
        activity.findViewById(R.id.tv_receipt_amount_sure).performClick();
        waitForCall("setuserreceiptmoneny");
        // region_id 3 comes from the code the index loaded, and price is the typed text unchanged.
        assertEquals("3", params("setuserreceiptmoneny").get("region_id"));
        assertEquals("100", params("setuserreceiptmoneny").get("price"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the code screen takes the result back
        shadowOf(index).receiveResult(opened, Activity.RESULT_OK,
                shadowOf(activity).getResultIntent());
        String shown = texts(index);
        // The code screen now shows the amount with its unit and the same 25.00 coin value.
        assertTrue(shown, shown.contains("CNY 100") && shown.contains("coins 25.00"));
    }

    @Test
    public void anAmountBelowOneCoinIsNotSent() throws Exception {
        ReceiptAmountSetActivity activity = open();
        // The first click is made with the field empty. The amount 3 then gives 3 / 4 = 0.75 of a
        // coin, which is below one, so neither click sends a request.
        activity.findViewById(R.id.tv_receipt_amount_sure).performClick();
        ((EditText) activity.findViewById(R.id.et_receipt_amount)).setText("3");
        activity.findViewById(R.id.tv_receipt_amount_sure).performClick();
        // Runs the pending work so any request would already be recorded before lastParams is
        // checked for null.
        idle();
        assertNull(api.server.lastParams("setuserreceiptmoneny"));
        assertTrue(!activity.isFinishing());
    }

}
