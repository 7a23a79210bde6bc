/*
 * Robolectric tests of WebClientPayUI against the fake api.server. open() logs in, queues a
 * scanwebpay reply, starts the screen with a uuid param and waits for that call. Each test then
 * queues a confirmpay reply, presses the pay button and types a password into the dialog. A reply
 * is always queued with api.server.reply before the action that makes its call.
 */
package com.albetia.business.im.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.albetia.business.im.R;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.utils.MD5;

import java.net.URLEncoder;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a web order: the scanned pay code's prepay info is shown, the pay password confirms it.
 */
public class WebClientPayUITest extends AppTest {

    private WebClientPayUI open() throws Exception {
        loginAs("7");
        // Code 100 is the reply the screen treats as success; hx_confirm_pay is URL-encoded JSON
        // holding the amount and subject that the screen has to decode and show.
        api.server.reply("scanwebpay", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"trade_no\":\"T1\",\"uuid\":\"U1\","
                + "\"hx_confirm_pay\":\"" + URLEncoder.encode("{\"total_amount\":\"12.5\",\"subject\":\"Book\"}", "UTF-8")
                + "\"}}");
        HashMap<String, Object> param = new HashMap<>();
        // The uuid keeps its scanned prefix; the first test checks that it reaches scanwebpay
        // unchanged.
        param.put("uuid", "hchat.web.pay/U1");
        WebClientPayUI activity = start(WebClientPayUI.class, new Intent().putExtra("param", param));
        waitForCall("scanwebpay");
        return activity;
    }

    private static void typePayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password grid's id comes from com.zenvirix.huachat.R rather than this app's R;
        // setting the first child's text stands for typing the whole password.
        ViewGroup grid = dialog.findViewById(com.zenvirix.huachat.R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText(password);
    }

    @Test
    public void payConfirmsTheOrderWithThePayPassword() throws Exception {
        WebClientPayUI activity = open();
        assertEquals("hchat.web.pay/U1", api.server.lastParams("scanwebpay").get("uuid"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains(activity.getString(R.string.hx_coin_unit) + "12.5"));
        assertTrue(shown, shown.contains("Book"));

        api.server.reply("confirmpay", "{\"code\":100,\"msg\":\"Paid\",\"result\":\"\"}");
        activity.findViewById(R.id.tv_hxp_sure_pay).performClick();
        typePayPassword("123456");
        waitForCall("confirmpay");

        // The server receives the password hashed twice with MD5: "123456" is hashed, and that hex
        // result is hashed again.
        assertEquals(MD5.getMD5(MD5.getMD5("123456")), api.server.lastParams("confirmpay").get("pay_pwd"));
        assertEquals("T1", api.server.lastParams("confirmpay").get("trade_no"));
        assertEquals("U1", api.server.lastParams("confirmpay").get("uuid"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPayKeepsTheScreenWithItsMessage() throws Exception {
        WebClientPayUI activity = open();
        // Code 103 is a refusal: its msg is toasted, no result is set, and the screen stays open
        // for another try.
        api.server.reply("confirmpay", "{\"code\":103,\"msg\":\"Wrong password\",\"result\":\"\"}");
        activity.findViewById(R.id.tv_hxp_sure_pay).performClick();
        typePayPassword("000000");
        waitForCall("confirmpay");

        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anExpiredPayCodeClosesTheScreen() throws Exception {
        loginAs("7");
        // A failing scanwebpay code closes the screen before anything can be paid; the empty param
        // map shows that no uuid is needed to reach this path.
        api.server.reply("scanwebpay", "{\"code\":104,\"msg\":\"Expired\",\"result\":\"\"}");
        WebClientPayUI activity = start(WebClientPayUI.class, new Intent().putExtra("param", new HashMap<String, Object>()));
        waitForCall("scanwebpay");

        assertEquals("Expired", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
