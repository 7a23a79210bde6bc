/*
 * Covers the help web page. It asks "getusehelperurl" for the address of its type, loads it and
 * reveals the web view once the page finishes. A button opens the recharge link in another app.
 * Back first steps back in the web view's history and closes the page only when there is none. An
 * answer with code 101 leaves a no-data state.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class UserWebUrlActivityTest extends AppTest {

    @Test
    public void theTaobaoRechargePageLoadsItsHelpAndItsButtonOpensTheShop() throws Exception {
        reply("getusehelperurl", "{\"url\":\"" + b64("https://help.example/recharge") + "\"}");
        UserWebUrlActivity page = start(UserWebUrlActivity.class, new Intent().putExtra("title", "Taobao")
                .putExtra("type", "23").putExtra("rechargeUrl", "https://shop.example/item?id=5"));
        waitForCall("getusehelperurl");
        // The type extra is sent as it is.
        assertEquals("23", params("getusehelperurl").get("type"));
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://help.example/recharge", shadow.getLastLoadedUrl());
        // Page loads are not run, so the finished callback is fired by hand before checking
        // visibility.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(texts(page).contains("Taobao\n"));

        page.findViewById(R.id.tv_uwu_sign).performClick();
        Intent shop = nextStarted(page);
        // The button starts an ACTION_VIEW intent with the rechargeUrl extra as its data, leaving
        // the choice of app to the system.
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example/item?id=5", shop.getDataString());

        // With history present, back calls goBack once and the page stays open.
        shadow.setCanGoBack(true);
        tap(page.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        // Without history, the same back tap finishes the page.
        tap(page.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aHelpPageTheServerHasNoAddressForShowsNoDataAndNoRechargeButton() throws Exception {
        api.server.reply("getusehelperurl", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        UserWebUrlActivity page = start(UserWebUrlActivity.class, new Intent().putExtra("type", "9")
                .putExtra("title", "Packet help"));
        waitForCall("getusehelperurl");
        String shown = texts(page);
        assertTrue(shown, shown.contains(page.getString(R.string.zenvirix_load_state_no_data)));
        // No address from the server also hides the recharge button.
        assertEquals(View.GONE, page.findViewById(R.id.tv_uwu_sign).getVisibility());
    }
}
