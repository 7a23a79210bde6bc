/*
 * Sets up a WebView for the app's pages. loadUrl turns on JavaScript and DOM storage and appends
 * getUserAgent's suffix to the view's existing user agent. It keeps navigation inside the view
 * with a default WebViewClient before loading.
 */
package com.zenvirix.huachat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings the app's web pages share.
 */
public class WebViewUtils {

    /**
     * What the app adds to a web view's user agent, so its pages know they run in the app:
     * " HuaChat/" and the version, as the API requests send it.
     */
    public static String getUserAgent(Context context) {
        // Starts with a space so it can be appended straight onto an existing user agent.
        return " HuaChat/" + SystemUtils.appVersionName();
    }

    /**
     * Shows the page inside webView with scripts and storage on and the app's user agent; links
     * open in the same view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void loadUrl(Context context, WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appends rather than replaces, so the platform's own user agent stays at the front.
        settings.setUserAgentString(settings.getUserAgentString() + getUserAgent(context));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
