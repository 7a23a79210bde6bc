/*
 * A WebView whose loadUrlWithUserAgent enables scripting and DOM storage, sets single-column
 * layout, appends an app tag to the user agent, loads the page hidden and fades it in once loading
 * finishes. Its client sends .apk links to an ACTION_VIEW intent and keeps every other non-empty
 * link inside this view.
 */
package com.zenvirix.huachat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftAppUtils;

/**
 * 通用WebView
 */
public class HHWebView extends WebView {

    public HHWebView(Context context) {
        super(context);
    }

    public HHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrlWithUserAgent(String url) {
        //创建透明度变化动画
        final AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
        appearAnimation.setDuration(800);
        appearAnimation.setFillAfter(true);
        // The view stays invisible until onPageFinished, so a page that never finishes loading
        // leaves it hidden.
        setVisibility(View.INVISIBLE);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);

        // Mixed content compatibility mode is applied only from API 22 up.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        String userAgent = webSettings.getUserAgentString();
        // This appends to the string currently set, so calling the method twice adds the tag
        // twice.
        userAgent += " " + getUserAgent();
        webSettings.setUserAgentString(userAgent);
        loadUrl(url);
        // A new client is installed after loadUrl on each call of this method.
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                appearAnimation.start();
                HHWebView.this.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getHitTestResult();
                // Empty URLs get the default handling; returning true for the rest means this
                // client decides where they go.
                if (!TextUtils.isEmpty(url)) {
                    // A link ending in .apk goes to an ACTION_VIEW intent.
                    // Other links load here.
                    if (url.endsWith(".apk")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Needs an installed component that handles the link, otherwise
                        // startActivity throws ActivityNotFoundException.
                        HHWebView.this.getContext().startActivity(intent);
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });
    }

    private String getUserAgent() {
        return "HuaChat/" + HHSoftAppUtils.appVersionName(getContext());
    }
}
