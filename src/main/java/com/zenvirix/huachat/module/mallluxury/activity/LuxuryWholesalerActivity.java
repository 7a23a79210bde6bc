/*
 * Shows the wholesaler upgrade page. onPageLoad asks MallLuxuryDataManager for the current user's
 * wholesaler data, and on success loadUrl sets up the WebView and loads the returned
 * wholesaler_url. The load state becomes SUCCESS only when that page finishes loading. The confirm
 * button sends an upgrade request and, on code 100, opens PayActivity with mark 10, with order_sn
 * taken from margin_sn and money from wholesaler_margin. The advice button opens the
 * customer-service list, and back closes the screen. initView must run before initListener,
 * because the listeners are set on the views that initView looks up.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.WebViewUtils;

public class LuxuryWholesalerActivity extends HHSoftUIBaseLoadActivity {

    private TextView backTextView;
    private TextView sureTextView;
    private TextView adviceTextView;
    private WebView webView;
    /**
     * Margin text from the wholesaler-data response. It starts as "0" and is replaced by the
     * decoded wholesaler_margin after a successful load.
     */
    private String  momey = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.luxury_wholesaler);

        initView();
        initListener();
        // The loading view stays up until onPageFinished switches it to SUCCESS, or a failed
        // request switches it to FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Only response code 100 counts as success. Any other code, or a network failure, shows
        // the FAILED view.
        addRequestCallToMap("luxuryWholesalerData", MallLuxuryDataManager.luxuryWholesalerData(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                String url = JsonParse.parseFieldWithEecode(response.result, "wholesaler_url");
                // The load state is not changed here. It turns to SUCCESS later in onPageFinished,
                // so a page that never finishes keeps the loading view up.
                loadUrl(getPageContext(), webView, url);
                momey = JsonParse.parseFieldWithEecode(response.result, "wholesaler_margin");

            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, ((call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED))));

    }

    private void upgradeToWholesaler() {
        // A progress dialog covers the upgrade request. The success callback dismisses it first,
        // and the failure path hands the call to ResponseUtils.defaultFailureCallBack.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("luxuryUpgradeToWholesaler", MallLuxuryDataManager.luxuryUpgradeToWholesaler(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // On code 100 the payment screen gets mark 10 and an order number and amount read
                // from this upgrade response, not from the page data loaded earlier.
                Intent intent=new Intent(getPageContext(),PayActivity.class);
                intent.putExtra("mark",10);
                String marginSn =  JsonParse.parseFieldWithEecode(response.result, "margin_sn");
                String momey = JsonParse.parseFieldWithEecode(response.result, "wholesaler_margin");
                intent.putExtra("order_sn",marginSn);
                intent.putExtra("money",momey);
               startActivity(intent);
            } else {
                // Any other code shows the response message as a toast and leaves the user on this
                // page.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    private void initView() {
        // The layout is inflated without a parent and then added to the base activity's container.
        // All four views are looked up in this inflated tree.
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_wholesaler,
                null);
        backTextView = getViewByID(view, R.id.tv_luxury_wholesaler_back);
        sureTextView = getViewByID(view, R.id.tv_luxury_wholesaler_sure);
        adviceTextView = getViewByID(view, R.id.tv_luxury_wholesaler_advice);
        webView = getViewByID(view, R.id.webview);

        containerView().addView(view);
    }

    private void initListener() {
        backTextView.setOnClickListener(view -> finish());
        adviceTextView.setOnClickListener(view -> {
            Intent intent = new Intent(getPageContext(), LuxuryWholesalerCustomerServiceListActivity.class);
            startActivity(intent);
        });
        sureTextView.setOnClickListener(view -> {
            upgradeToWholesaler();
        });
    }


    private void loadUrl(Context context, WebView webView, String loadUrl) {
        // Builds an 800 ms alpha animation from 0 to 1, which is started in onPageFinished. The
        // WebView is kept INVISIBLE until then, so a half-loaded page is not shown.
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);//设置动画持续时间
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        webView.setVisibility(View.INVISIBLE);

        WebSettings settings = webView.getSettings();

        // 默认js是关闭的
        settings.setJavaScriptEnabled(true);

        // 设置单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 开启DOM存储
        settings.setDomStorageEnabled(true);
        // Mixed-content compatibility mode is set only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 设置图片是否阻塞加载
        settings.setBlockNetworkImage(false);// 图片不阻塞，一起加载完全打开网页

        // 设置UserAgent
        settings.setUserAgentString(settings.getUserAgentString() + WebViewUtils.getUserAgent(context));

        // 加载url
        webView.loadUrl(loadUrl);


        // This client controls the page state. Each finished page clears the top bar, makes the
        // WebView visible and marks the load as SUCCESS.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                animation.start(); //开始动画
                topViewManager().topView().removeAllViews();
                webView.setVisibility(View.VISIBLE);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }


            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);

            }


            // Navigation rules: an empty URL gets default handling, and any URL not ending in
            // ".apk" loads in this WebView. An ".apk" link opens an ACTION_VIEW intent.
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (TextUtils.isEmpty(s)) {
                    return super.shouldOverrideUrlLoading(webView, s);

                }
                if (!s.endsWith(".apk")) {
                    webView.loadUrl(s);
                    return true;
                }
                Uri uri = Uri.parse(s);
                // 启动浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The view intent is started through the Context passed to loadUrl, which here is
                // this activity.
                context.startActivity(intent);
                return true;

            }
        });

    }

}
