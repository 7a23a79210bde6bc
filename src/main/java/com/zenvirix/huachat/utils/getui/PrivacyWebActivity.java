/*
 * Puts the privacy-policy title in the base activity's top bar. It then fills the activity's
 * container with a WebView created in code, which loads the policy address from ConstantParam.
 */
package com.zenvirix.huachat.utils.getui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;

/**
 * Shows the privacy policy that the first-start dialog links to.
 */
public class PrivacyWebActivity extends HHSoftUIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.privacy_policy);
        WebView webView = new WebView(getPageContext());
        // Links open inside the page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        containerView().addView(webView);
        webView.loadUrl(ConstantParam.HCHAT_PRIVACY_POLICY);
    }
}
