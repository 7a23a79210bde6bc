/*
 * Shows a duty-free web page in a WebView, with two top-bar icons: one picks a country and one
 * opens a record list. A "next" button appears under the page after the first load finishes.
 * onCreate builds the top bar from intent extras, sets up the WebView and the listeners, and
 * starts in the LOADING state. onPageLoad asks MainDataManager for the URL and either loads it or
 * sets NODATA or FAILED, and onPageFinished sets SUCCESS. The field countryId is shared state:
 * onActivityResult replaces it, and the record and "next" buttons read it. The flag isGoBack is
 * set by both back handlers and is consumed by shouldOverrideUrlLoading.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.activitycoupon.CouponCountryListActivity;
import com.zenvirix.huachat.utils.WebViewUtils;

/**
 * 免税店,选择国家
 *
 **/
public class FreeShopUrlActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Request code that the country icon's startActivityForResult call and onActivityResult must
     * share; a result with any other code is ignored.
     */
    private static final int REQUEST_CODE_COUNTRY = 12;

    private WebView webView;
    private Animation animation;
    /**
     * onCreate overwrites this with the "country_id" extra, which is null if the extra is absent.
     * A country result replaces it later, and the value is passed on to the record list and
     * publish screens.
     */
    private String countryId = "0";
    /**
     * Set to true just before webView.goBack(), so that the next shouldOverrideUrlLoading call
     * uses default handling and clears the flag again.
     */
    private boolean isGoBack = false;
    private ImageView countryImageView, recordImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles longer than 15 characters keep only their first 15; for example, a 20-character
        // title loses its last 5. A null or empty title is set unchanged.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title) && title.length() > 15) {
            title = title.substring(0, 15);
        }
        topViewManager().titleTextView().setText(title);
        // The default contents of the "more" area are removed so that only the country and record
        // icons appear there.
        topViewManager().moreLayout().removeAllViews();
        // Despite the variable name, both icons are 25dp squares with a 16dp right margin, and
        // they share this one LayoutParams object.
        int imgWid20 = HHSoftDensityUtils.dip2px(getPageContext(), 25);
        LayoutParams verMoreLayoutParams = new LayoutParams(imgWid20, imgWid20);
        verMoreLayoutParams.setMargins(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 16), 0);
        countryImageView = new ImageView(getPageContext());
        countryImageView.setLayoutParams(verMoreLayoutParams);
        topViewManager().moreLayout().addView(countryImageView);

        recordImageView = new ImageView(getPageContext());
        recordImageView.setLayoutParams(verMoreLayoutParams);
        recordImageView.setImageResource(R.drawable.user_tour_history_record);
        topViewManager().moreLayout().addView(recordImageView);
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
        String countryImage = getIntent().getStringExtra("country_img");
        // The country flag comes from the "country_img" extra, with a circular default image as
        // placeholder.
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, countryImage, countryImageView);
        countryId = getIntent().getStringExtra("country_id");

        initView();
        initValues();
        initLintener();
        // Stays in the loading state until onPageLoad's callbacks set NODATA or FAILED, or until
        // onPageFinished sets SUCCESS.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The request is stored under the key "url". Response code 100 counts as success: an empty
        // URL shows NODATA, and any other URL is loaded into the WebView. Any other code, or a
        // failed call, shows FAILED.
        addRequestCallToMap("url", MainDataManager.url("4", (call, response) -> {
            if (100 == response.code) {
                if (TextUtils.isEmpty((CharSequence) response.object)) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    webView.loadUrl(response.object);
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        // Inflates the WebView layout and places it in the base activity's container.
        // setValueForWebView needs webView, so this must run first.
        View view = View.inflate(getPageContext(), R.layout.activity_user_web_url, null);
        webView = (WebView) getViewByID(view, R.id.webview);
        containerView().addView(view);
    }

    private void initValues() {
        setValueForWebView();
    }

    private void initLintener() {
        // The title-bar back button steps back through WebView history when there is any, and
        // closes the screen otherwise.
        topViewManager().backTextView().setOnClickListener(v -> {
            if (webView != null && webView.canGoBack()) {
                isGoBack = true;
                webView.goBack();
            } else {
                finish();
            }
        });

        countryImageView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), CouponCountryListActivity.class);
            // Opens the country list for a result, and onActivityResult then applies the chosen
            // country.
            intent.putExtra("is_back", true);
            startActivityForResult(intent, REQUEST_CODE_COUNTRY);
        });

        recordImageView.setOnClickListener(v -> {
            Intent intent2 = new Intent(getPageContext(), FreeShopRecordListActivity.class);
            // Opens the record list for whichever country is current when the icon is tapped.
            intent2.putExtra("countryId", countryId);
            startActivity(intent2);
        });
    }

    private void setValueForWebView() {
        // Fade-in animation from alpha 0 to 1 over 800 ms, holding the final alpha. The WebView
        // stays INVISIBLE until onPageFinished shows it.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(800);
        animation.setFillAfter(true);
        webView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 将图片调整到适合webview,但是会有些格式的问题
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // Only on SDK versions above 21 is mixed content blocked, so HTTP resources never load on
        // HTTPS pages.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW
            );
        }
        webSettings.setBlockNetworkImage(false);
        // 添加自定义userAgent
        String oldUserAgent = webSettings.getUserAgentString();
        // The app's own user-agent string is appended to the WebView default, so the page can
        // identify the app.
        String newUserAgent = oldUserAgent + WebViewUtils.getUserAgent(getPageContext());
        webSettings.setUserAgentString(newUserAgent);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成时需要做的动作
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                animation.start();
                webView.setVisibility(View.VISIBLE);
                // Builds a "next" button and appends it to contentView on the first finished page load.
                // It opens FreeShopPublishActivity with the current countryId.
                if (contentView().findViewWithTag("next") != null) {
                    return;
                }
                TextView textView = new TextView(getPageContext());
                textView.setTag("next");
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                int margin = HHSoftDensityUtils.dip2px(getPageContext(), 10);
                layoutParams.setMargins(margin, margin, margin, margin);
                // Vertical padding is one and a half times the margin; for example, a 10dp margin
                // of 20 px gives 30 px of padding.
                int padding = margin * 3 / 2;
                textView.setPadding(margin, padding, margin, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.tv_sure);
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setText(R.string.next);
                textView.setLayoutParams(layoutParams);
                textView.setOnClickListener(v -> {
                    Intent intent = new Intent(getPageContext(), FreeShopPublishActivity.class);
                    intent.putExtra("country_id", countryId);
                    startActivity(intent);
                });
                // The button goes at the end of contentView, below the web container, and the
                // "next" tag stops a second one being added on later loads.
                contentView().addView(textView);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getHitTestResult();
                // For forward navigation, a non-empty URL is loaded in this WebView and marked as
                // handled. A URL ending in .apk goes to an ACTION_VIEW intent instead. After a back
                // step the flag is reset and default handling applies.
                if (!isGoBack) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.endsWith(".apk")) {
                            Uri uri = Uri.parse(url);
                            // 调用系统自带的浏览器
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return true;
                        }
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    // Clears the flag, so only the first navigation after a goBack skips the
                    // custom handling.
                    isGoBack = false;
                }
                // Empty URLs and navigations right after a back step fall through to the default
                // WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COUNTRY && data != null) {
            // Applied only for an OK result of the country request that carries data. The new
            // country id and flag replace the old ones, and later taps on the record and next
            // buttons use them.
            countryId = data.getStringExtra("country_id");
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, data.getStringExtra("country_img"), countryImageView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are checked. Any other action, or a back key with no WebView
        // history, goes to the default handling below.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // While the WebView has history, a back key-down steps back in it and is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {

                    isGoBack = true;
                    webView.goBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
