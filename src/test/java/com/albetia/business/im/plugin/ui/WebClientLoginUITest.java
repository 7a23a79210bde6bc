/*
 * Robolectric test of WebClientLoginUI. After loginAs it starts the activity with a confirm URL
 * and waits until the WebView has loaded something. It then checks that the loaded URL keeps the
 * scanned uuid and gains hxcode, pass_ticket and nonce parameters.
 */
package com.albetia.business.im.plugin.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.albetia.business.im.R;
import com.zenvirix.huachat.AppTest;

import org.junit.Test;

/**
 * Logging in to the web client: the scanned confirm page opens with the user's signed ticket.
 */
public class WebClientLoginUITest extends AppTest {

    @Test
    public void theConfirmPageOpensWithTheSignedTicketAndBackCancels() throws Exception {
        loginAs("7");
        WebClientLoginUI activity = start(WebClientLoginUI.class,
                new Intent().putExtra("url", "https://scan.messenger.example/connect/confirm?uuid=u42"));
        WebView webView = activity.findViewById(R.id.webview);
        // Loading happens after start returns, so the test polls the shadow WebView instead of
        // reading it once.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();

        assertTrue(url, url.startsWith("https://scan.messenger.example/connect/confirm?"));
        assertTrue(url, url.contains("uuid=u42") && url.contains("hxcode=") && url.contains("pass_ticket=")
                && url.contains("nonce="));

        // Back is expected to run the page's cancel script in the WebView and then close the
        // screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().equals("javascript:cancel()"));
        assertTrue(activity.isFinishing());
    }
}
