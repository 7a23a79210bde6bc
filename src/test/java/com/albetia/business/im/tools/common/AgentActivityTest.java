/*
 * Robolectric tests of the external-app agent. key_action 1 asks for an OAuth sign-in, which
 * AgentActivity forwards to OAuthUI for a result; key_action 2 is a pay request, answered at once
 * with fail. OAuthUI loads the authorize page in a WebView and finishes with success when the page
 * navigates to the caller's redirect URI, or with cancel on back. AgentActivity then relays
 * OAuthUI's result to its own caller.
 */
package com.albetia.business.im.tools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.albetia.business.im.R;
import com.albetia.business.im.tools.oauth.OAuthUI;
import com.zenvirix.huachat.AppTest;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in for another app through AgentActivity and OAuthUI, and the pay request AgentActivity turns down.
 */
public class AgentActivityTest extends AppTest {

    private static HashMap<String, String> oauthParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("client_id", "app1");
        param.put("nonce", "n1");
        param.put("state", "st");
        // redirect_uri is given URL-encoded, as a calling app would pass it, while the redirect
        // that ends the flow arrives in its decoded form.
        param.put("redirect_uri", "https%3A%2F%2Fother.example%2Fback");
        return param;
    }

    @Test
    public void oauthLoginHandsTheCodeBackToTheCallingApp() throws Exception {
        loginAs("7");
        AgentActivity agent = start(AgentActivity.class,
                new Intent().putExtra("key_action", 1).putExtra("param", oauthParam()));
        // The agent starts OAuthUI for a result, so the test takes it from the for-result queue
        // and later feeds the answer back with receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(agent).getNextStartedActivityForResult();
        assertEquals(OAuthUI.class.getName(), forResult.intent.getComponent().getClassName());

        // OAuthUI is built from the very intent the agent sent, so the param it reads is the one
        // the agent passed on.
        OAuthUI oauth = Robolectric.buildActivity(OAuthUI.class, forResult.intent).setup().get();
        WebView webView = oauth.findViewById(R.id.webview);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://auth.service.example/connect/authorize?"));
        assertTrue(url, url.contains("client_id=app1") && url.contains("hxcode=") && url.contains("pass_ticket="));

        // Simulates the page navigating to the redirect URI with a code; the full URL is expected
        // back as response, and state is echoed from the param.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/back?code=c9");
        assertEquals(Activity.RESULT_OK, shadowOf(oauth).getResultCode());
        Intent result = shadowOf(oauth).getResultIntent();
        assertEquals("success", result.getStringExtra("result"));
        assertEquals("https://other.example/back?code=c9", result.getStringExtra("response"));
        assertEquals("st", result.getStringExtra("state"));

        // Delivers OAuthUI's answer to the agent as the activity result it asked for.
        shadowOf(agent).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        assertEquals(Activity.RESULT_OK, shadowOf(agent).getResultCode());
        assertEquals("success", shadowOf(agent).getResultIntent().getStringExtra("result"));
        assertTrue(agent.isFinishing());
    }

    @Test
    public void oauthBackCancelsAndOtherPagesStayInside() throws Exception {
        loginAs("7");
        OAuthUI oauth = start(OAuthUI.class, new Intent().putExtra("param", oauthParam()));
        WebView webView = oauth.findViewById(R.id.webview);

        // A page that is not the redirect target returns false, so the WebView keeps loading it in
        // place and no result is set.
        assertEquals(false, shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://auth.service.example/connect/next"));
        assertEquals(null, shadowOf(oauth).getResultIntent());

        oauth.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("cancel", shadowOf(oauth).getResultIntent().getStringExtra("result"));
        assertTrue(oauth.isFinishing());
    }

    @Test
    public void withoutLoginTheStartScreenOpens() {
        AgentActivity agent = start(AgentActivity.class,
                new Intent().putExtra("key_action", 1).putExtra("param", oauthParam()));

        assertEquals(com.zenvirix.huachat.module.index.SplashActivity.class.getName(),
                nextStarted(agent).getComponent().getClassName());
        assertTrue(agent.isFinishing());
    }

    @Test
    public void payOnAnOldVersionAnswersFailToThePayingApp() {
        loginAs("7");
        // app_package names the paying app; the answer is expected to start that package's
        // .hhapi.HHPayEntryActivity with result fail and the unsupported message.
        AgentActivity agent = start(AgentActivity.class, new Intent().putExtra("key_action", 2)
                .putExtra("app_package", "com.other.app").putExtra("param", new HashMap<String, String>()));

        Intent answer = nextStarted(agent);
        assertEquals(".hhapi.HHPayEntryActivity", answer.getComponent().getShortClassName());
        assertEquals("fail", answer.getStringExtra("result"));
        assertEquals(agent.getString(R.string.tools_pay_supported), answer.getStringExtra("response"));
        assertTrue(agent.isFinishing());
    }
}
