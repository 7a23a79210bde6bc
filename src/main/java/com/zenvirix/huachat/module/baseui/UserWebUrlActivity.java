/*
 * Displays a web page in the app, with its url taken from the "url" extra or, when that is empty,
 * fetched from the server by the "type" extra. onCreate sets a title cut to 15 characters,
 * configures the WebView, and for type "23" shows a recharge button that opens the "rechargeUrl"
 * extra. The WebView stays hidden until a page finishes, then fades in. Back presses, from the key
 * or the top back text, step back through web history before closing, and isGoBack marks those
 * steps so the url interceptor lets them through. Page script can call JSInteractive methods
 * through the "webclient" object.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.WebViewUtils;

public class UserWebUrlActivity extends HHSoftUIBaseLoadActivity {

    private WebView webView;
    private TextView nextTextView, backTextView;
    /**
     * Overwritten in onCreate from the intent; a missing or empty extra becomes "-1".
     */
    private String type = "1";
    private Animation animation;
    /**
     * Set just before each goBack and cleared by the next shouldOverrideUrlLoading call, so that
     * one load gets the default handling.
     */
    private boolean isGoBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        View view = View.inflate(getPageContext(), R.layout.activity_user_web_url, null);
        webView = getViewByID(view, R.id.webview);
        nextTextView = getViewByID(view, R.id.tv_uwu_sign);
        containerView().addView(view);
        // This runs before type is read below, which works because type is only used inside
        // WebView callbacks that fire after onCreate.
        setValueForWebView();
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "-1";
        }

        if ("23".equals(type)) {
            nextTextView.setVisibility(View.VISIBLE);
            nextTextView.setText(R.string.user_go_recharge);
            nextTextView.setOnClickListener(v -> {
                try {
                    String url = getIntent().getStringExtra("rechargeUrl");
                    Uri uri = Uri.parse(url);
                    // When the specific app is installed an explicit component inside it is
                    // targeted; otherwise a plain ACTION_VIEW lets the system choose. A null url
                    // or no matching activity throws, and the exception is caught and printed.
                    if (HHSoftAppUtils.isInstalliApp(getPageContext(), "com.taobao.taobao")) {
                        Intent intent = new Intent();
                        intent.setAction("Android.intent.action.VIEW");
                        intent.setData(uri);
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        backTextView = topViewManager().backTextView();
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the hardware back key in onKeyDown: step back in history when
                // possible, otherwise close.
                if (webView != null && webView.canGoBack()) {
                    isGoBack = true;
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    protected void onPageLoad() {
        // A non-empty url extra wins; otherwise the url is requested from the server by type.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            getUrl();
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 设置标题文本，超过15个字符时截断
     */
    private void setTitle(String string) {
        // Only non-empty titles are cut; a 20-character title shows its first 15 characters, and
        // null sets null text.
        if (!TextUtils.isEmpty(string)) {
            if (string.length() > 15) {
                string = string.substring(0, 15);
            }
        }

        topViewManager().titleTextView().setText(string);
    }

    private void getUrl() {
        // The call is stored under "url"; response code 100 with a non-empty url loads the page,
        // any other code or an empty url shows the no-data state, and a network failure goes to
        // the shared failure handler.
        addRequestCallToMap("url", MainDataManager.url(type, (call, response) -> {
            if (100 == response.code) {
                String url = response.object;
                if (TextUtils.isEmpty(url)) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    webView.loadUrl(url);
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    //初始化webview
    private void setValueForWebView() {
        //创建动画
        animation = new AlphaAnimation(0, 1);
        //设置动画时间
        animation.setDuration(800);
        //保持动画结束后的状态
        animation.setFillAfter(true);
        //页面显示之前先把WebView隐藏，然后对其加载网页完成事件进行监听，当其加载完后才显示WebView
        webView.setVisibility(View.INVISIBLE);

        WebSettings webSettings = webView.getSettings();
        //支持js脚本
        webSettings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN lays content out in one column no wider than the view.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否允许使用DOM(文档对象模型）本地存储
        webSettings.setDomStorageEnabled(true);


        // 混合内容只允许图片等被动内容，不允许脚本
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);

        //设置UA添加项
        String ua = webSettings.getUserAgentString() + WebViewUtils.getUserAgent(getPageContext());
        webSettings.setUserAgentString(ua);


        //        `webclient` 对应JS那边，`JSInteractive` 对应 `public class JSInteractive`
        webView.addJavascriptInterface(new JSInteractive(), "webclient");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every page that finishes, including later navigations, so the success
                // state and fade-in repeat each time.
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                animation.start();

                webView.setVisibility(View.VISIBLE);
                // Only types "0" and "17" replace the intent title with the page's own title,
                // itself cut to 15 characters by setTitle.
                if ("0".equals(type) ||
                        "17".equals(type)) {
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

//          shouldOverrideUrlLoading() 方法可以简单的理解为拦截并解析url，并根据url的参数进行一些操作

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("chen", "shouldOverrideUrlLoading==" + url);
                // When the system language is not "zh-CN", urls starting with either of these two
                // prefixes open the application market and are not loaded.
                if (!"zh-CN".equals(SystemUtils.getLang())) {
                    if (url.startsWith("http://www.ads.example/adcontent") ||
                            url.startsWith("http://download.app.example/")) {
                        SystemUtils.jumpToApplicationMarket(getPageContext(), SystemUtils.ApplicationMarket.Google_Play);
                        return true;
                    }
                }


                view.getHitTestResult();

                // On forward navigation, .apk links go to the system via ACTION_VIEW and any other
                // non-empty url is loaded in this same WebView; returning true marks the url as
                // handled here.
                if (!isGoBack) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.endsWith(".apk")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return true;
                        }
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    // 返回操作引起的加载不拦截，并重置标记
                    isGoBack = false;
                }

                // An empty url or the back-step load falls through to the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The key is consumed only when there is history to go back to; otherwise the base
            // class handles back as usual.
            if (webView != null && webView.canGoBack()) {
                isGoBack = true;
                // 设置WebView可以返回
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * H5与Android交互的接口
     */
    public class JSInteractive {
        // 返回加密后的用户ID与登录名
        @JavascriptInterface
        public String getUserInfo() {
            // @JavascriptInterface methods are callable from page script and run on a WebView
            // thread, not the main thread. The result has the form "<encrypted id>.<encrypted
            // login name>", each part encrypted separately.
            String userId = UserInfoUtils.getUserID(getPageContext());
            String userToken = UserInfoUtils.getUserLoginName(getPageContext());
            return HHSoftEncryptUtils.encryptAES(userId) + "." + HHSoftEncryptUtils.encryptAES(userToken);
        }

        @JavascriptInterface
        public String getAppPackageName() {
            return UserInfoUtils.getUserLoginName(getPageContext());
        }

    }
}
