/*
 * A pager page that clears its top bar, fills its container with a WebView built in code, and
 * loads the address passed as the "url" argument.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.webkit.WebView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.utils.WebViewUtils;

/**
 * 项目介绍: one page of the project's pager that shows the web page given as the "url" argument.
 */
public class TourProjectInfoIndroFragment extends HHSoftUIBaseFragment {

    @Override
    protected void onCreate() {
        // This page sits inside the project page's pager, so it drops its own top bar.
        topViewManager().topView().removeAllViews();
        // A new WebView is created in each onCreate, and it is the only view this page adds to the
        // container.
        WebView webView = new WebView(getPageContext());
        containerView().addView(webView);
        // The fragment must have arguments holding "url"; with no arguments at all, getArguments()
        // returns null and this line throws.
        WebViewUtils.loadUrl(getPageContext(), webView, getArguments().getString("url"));
    }
}
