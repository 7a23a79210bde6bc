/*
 * Follows a scanned web address from the capture screen into the advert web page, then plays the
 * page's script calling the app to open a shop. The capture activity gets the scan result as an
 * extra, and the intent it starts is started in turn. The web view's shadow stands in for real
 * page loading.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jinlin.zxing.example.activity.CaptureActivity;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.activity.DdmShopIndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class AdvertWebUrlActivityTest extends AppTest {

    @Test
    public void aScannedWebAddressOpensInThePageAndItsShopCallOpensTheShop() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class,
                new Intent().putExtra(CaptureActivity.SCAN, "https://sale.example/shop"));
        Intent next = nextStarted(capture);
        assertEquals(AdvertWebUrlActivity.class.getName(), next.getComponent().getClassName());

        AdvertWebUrlActivity page = start(AdvertWebUrlActivity.class, next);
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://sale.example/shop", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.tv_uwu_sign).getVisibility());
        // Robolectric's web view loads nothing, so the page-finished callback is fired by hand.
        // The web view is expected to be visible only after it.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        idle();
        assertEquals(View.VISIBLE, web.getVisibility());

        ((AdvertWebUrlActivity.JSInteractive) shadow.getJavascriptInterface("webclient"))
                .bindCall("{\"state\":\"2\",\"mid\":\"31\",\"plat\":\"1\"}");
        // The JSON handed to bindCall, through the interface registered as "webclient", ends in a
        // start of the shop page. mid arrives as merchantId and plat as source.
        Intent shop = nextStarted(page);
        assertEquals(DdmShopIndexActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("31", shop.getStringExtra("merchantId"));
        assertEquals("1", shop.getStringExtra("source"));
    }
}
