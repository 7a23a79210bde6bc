/*
 * Checks the currency picker opened from the receipt code screen. open() loads the code screen
 * with region 3, sets the currency list reply, taps the country row and starts the picker with the
 * intent it produced. Picking a row finishes the picker, and its result is handed back to the code
 * screen, which then asks the server to change its code's region and shows the new currency. An
 * empty list gives the failed load page.
 */
package com.zenvirix.huachat.module.receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class ReceiptCurrencyListActivityTest extends AppTest {

    /**
     * The code screen and the intent it started are kept so the picker's result can be delivered
     * back to it.
     */
    private ReceiptIndexActivity index;
    private Intent opened;

    private ReceiptCurrencyListActivity open(String currencies) throws Exception {
        loginAs("7");
        reply("defualtuserreceiptqrcode", "{\"region_id\":\"" + b64("3") + "\",\"currency_name\":\"" + b64("Yuan")
                + "\",\"currency_unit\":\"" + b64("CNY") + "\",\"is_open_receivables\":\"" + b64("1")
                + "\",\"qr_code_id\":\"" + b64("88") + "\"}");
        index = start(ReceiptIndexActivity.class);
        waitForCall("defualtuserreceiptqrcode");
        // The list reply is set before the tap so that the picker's first request finds it.
        reply("currencytypelist", currencies);
        tap(index.findViewById(R.id.ll_receipt_country));
        opened = nextStarted(index);
        assertEquals(ReceiptCurrencyListActivity.class.getName(), opened.getComponent().getClassName());
        ReceiptCurrencyListActivity activity = start(ReceiptCurrencyListActivity.class, opened);
        waitForCall("currencytypelist");
        return activity;
    }

    @Test
    public void pickedCurrencyBecomesTheCodesCurrency() throws Exception {
        ReceiptCurrencyListActivity activity = open("[{\"region_id\":\"" + b64("3") + "\",\"currency_name\":\""
                + b64("Yuan") + "\",\"currency_unit\":\"" + b64("CNY") + "\",\"currency_percent\":\"" + b64("4")
                + "\"},{\"region_id\":\"" + b64("5") + "\",\"currency_name\":\"" + b64("Euro")
                + "\",\"currency_unit\":\"" + b64("EUR") + "\",\"currency_percent\":\"" + b64("0.5") + "\"}]");
        ListView list = activity.findViewById(R.id.lv_receipt_currency);
        // The row view built for position 1 shows the currency name with its unit in brackets.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Euro(EUR)"));

        // The reply for the change is set before the pick, because the code screen sends that
        // request as soon as it receives the result.
        reply("modifydefualtuserreceiptqrcode", "{\"qr_code_id\":\"" + b64("95") + "\"}");
        // Position 1 is the second entry, with region 5.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        shadowOf(index).receiveResult(opened, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        waitForCall("modifydefualtuserreceiptqrcode");
        // The region_id sent is the picked row's 5, not the code's earlier 3.
        assertEquals("5", params("modifydefualtuserreceiptqrcode").get("region_id"));
        assertTrue(texts(index).contains("Euro(EUR)"));
    }

    @Test
    public void anEmptyListShowsTheFailedPage() throws Exception {
        // An empty array leaves no currency list in the layout and shows the library's failed
        // load-state text instead.
        ReceiptCurrencyListActivity activity = open("[]");
        assertNull(activity.findViewById(R.id.lv_receipt_currency));
        assertTrue(texts(activity).contains(
                activity.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_failed)));
    }
}
