/*
 * Confirms a scanned web login by building a login URL and showing it in a WebView. onCreate sets
 * up the view, the WebView and the handler and shows LOADING, and onPageLoad pulls the uuid out of
 * the intent's url. getUrl then builds the query on a worker thread: the uuid, an RSA-wrapped
 * login name, a pass ticket and a nonce. MyHandler loads the result on the UI thread, and
 * onPageFinished reveals the page. The page can close the screen through the webclientlogin
 * JavaScript bridge, and both back actions call the page's cancel() before finishing.
 */
package com.albetia.business.im.plugin.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.business.im.R;
import com.albetia.business.im.plugin.constant.PluginConstants;
import com.albetia.business.im.utils.encrypt.hex.HEXEncrypt;
import com.albetia.business.im.utils.encrypt.rsa.RSAEncrypt;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.lang.ref.WeakReference;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.UUID;

/**
 * @describe 网页登录
 */

public class WebClientLoginUI extends HHSoftUIBaseLoadActivity {

    private static final String TAG = WebClientLoginUI.class.getSimpleName();
    /**
     * Message what-code for the built confirm URL that getUrl posts to MyHandler.
     */
    private static final int GET_URL = 0;
    private WebView webView;
    private Animation animation;
    private Handler handler;
    /**
     * Rebuilt on every createParamInfo call and read only there.
     */
    private HashMap<String, String> paramMap;
    /**
     * Raw url extra from the launching intent, set in onPageLoad.
     */
    private String paramUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.login);
        initView();
        initValues();
        // Stays LOADING until onPageFinished sets SUCCESS or MyHandler reports NODATA.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        paramUrl = getIntent().getStringExtra("url");
        String uuid = paramUrl.replace(PluginConstants.WebClientConstans.METHOD_CONNECT_CONFIRM + "?uuid=", "");
        getUrl(uuid);
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_web_url, null);
        webView = (WebView) getViewByID(contentView, R.id.webview);
        containerView().addView(contentView);
    }

    private void initValues() {
        // Must exist before onPageLoad runs, because the worker thread in getUrl posts through it.
        handler = new MyHandler(this);
        // The title-bar back button cancels the same way as the hardware back key.
        topViewManager().backTextView().setOnClickListener(v -> cancelLogin());
        // An 800 ms fade from transparent to opaque that holds its end state.
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);
        animation.setFillAfter(true);
        // Hidden until onPageFinished makes it visible.
        webView.setVisibility(View.INVISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Mixed-content mode is set only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(false);
        // Page script can reach JSInteractive as window.webclientlogin, e.g.
        // webclientlogin.finishActivity().
        webView.addJavascriptInterface(new JSInteractive(), "webclientlogin");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page load, not just the first.
                animation.start();
                webView.setVisibility(View.VISIBLE);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 得到真实的地址
     *
     * @param uuid uuid
     */
    private void getUrl(final String uuid) {
        // The parameters need RSA encryption, so they are built on a plain worker thread and the
        // URL goes back to the UI thread through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // An empty uuid makes createParamInfo return "", so url stays empty and MyHandler
                // shows NODATA.
                String paramInfo = createParamInfo(uuid);
                String url = "";
                if (!TextUtils.isEmpty(paramInfo)) {
                    url = PluginConstants.WebClientConstans.METHOD_CONNECT_CONFIRM + "?" + paramInfo;
                }
                // 不记录含凭证的参数
                HHSoftLogUtils.i(TAG, "getCodeUrl==" + (TextUtils.isEmpty(url) ? "" : PluginConstants.WebClientConstans.METHOD_CONNECT_CONFIRM));
                Message message = handler.obtainMessage();
                message.what = GET_URL;
                // 100 is the success code MyHandler checks. getUrl sends only 100 and signals an
                // empty result through obj.
                message.arg1 = 100;
                message.obj = url;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Joins uuid, hxcode, pass_ticket and nonce as key=value pairs separated by &. Keys come from
     * a HashMap, so their order is not fixed. The nonce is sent alongside the ticket derived from
     * it.
     */
    private String createParamInfo(String uuid) {
        if (paramMap != null) {
            paramMap.clear();
        }
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        // A fresh random UUID string for each request.
        String nonce = createNonce();
        paramMap = new HashMap<>();
        paramMap.put("uuid", uuid);
        paramMap.put("hxcode", getLoginName());
        paramMap.put("pass_ticket", getPassTicket(uuid, nonce));
        paramMap.put("nonce", nonce);
        //拼接字符串
        StringBuilder sb = new StringBuilder();
        for (String key : paramMap.keySet()) {
            String value = paramMap.get(key);
            sb.append(key).append("=").append(value).append("&");
        }
        // Drops the trailing &; the map always holds four entries here, so sb is never empty.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private String createNonce() {
        return UUID.randomUUID().toString();
    }

    /**
     * AES-encrypts the login name under a fixed key, escapes + as %2b and strips line breaks. It
     * then RSA-encrypts that text with the embedded public key and returns it Base64-encoded and
     * URL-encoded.
     */
    private String getLoginName() {
        String loginName = UserInfoUtils.getUserLoginName(getPageContext());
        String passwordEncrypt = HHSoftEncryptUtils.encryptAESWithKey(loginName, "AES_KEY_16_CHARS");
        if (!TextUtils.isEmpty(passwordEncrypt)) {
            passwordEncrypt = passwordEncrypt.replace("+", "%2b").replace("\r\n", "").replace("\n", "");
        }
        String publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqF/11u/Vcq4hUGZFmxK/MkXmJMR5tWDWn0Jc2LZAMQ7+7tVHkdcKYUYMv4ugdfwHtHVKvLbRTyMS+oTOVoZEg4WlN1ky2fX9+bzinVFcGyfeW/QY1eVTKKk/AHyGLy0lM4C9zxRhGUw8yEv319Xl5DppgpNzRuzxhSK+yEHRS/Fe6f331kVzzbCZWQz7HMoaiIfo7pWt8iwgODjALez7UwlGysREtAzBPlV5Id0w8GyuDtUimSYc2fDe84OZh+RWgUUBlRNAu5ToXfYWZms3ePgTxykCLJf0A7pOyrDOIqPSG4Qd55I61iHY7Ou6tKNYUTy4TOyZ970zmCIGyCnV3wIDAQAB";
        String token = "";
        // If the AES step returned null or RSA loading or encryption throws, token stays "" and
        // hxcode is sent as an encoded empty string instead of stopping the request.
        try {
            RSAPublicKey loadPublicKey = RSAEncrypt.loadPublicKeyByStr(publicKeyStr);
            byte[] encrypt = RSAEncrypt.encrypt(loadPublicKey, passwordEncrypt.getBytes());
            token = RSAEncrypt.encodeBase64(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HHSoftEncodeUtils.encodeURL(token);
    }

    /**
     * The ticket is the 32-character MD5 of hex(uuid) + Base64(nonce) + SHA-256(login name). It is
     * RSA-encrypted with the same key as getLoginName, then Base64- and URL-encoded.
     */
    private String getPassTicket(String uuid, String nonce) {
        String loginName = UserInfoUtils.getUserLoginName(getPageContext());

        String encodeHex = HEXEncrypt.encodeHex(uuid);
        String encodeBase64 = HHSoftEncodeUtils.encodeBase64(nonce);
        String encryptSHA256 = HHSoftEncryptUtils.encryptSHA256(loginName);
        String encodeMD5 = HHSoftEncodeUtils.encodeMD5_32(encodeHex + encodeBase64 + encryptSHA256);

        String publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqF/11u/Vcq4hUGZFmxK/MkXmJMR5tWDWn0Jc2LZAMQ7+7tVHkdcKYUYMv4ugdfwHtHVKvLbRTyMS+oTOVoZEg4WlN1ky2fX9+bzinVFcGyfeW/QY1eVTKKk/AHyGLy0lM4C9zxRhGUw8yEv319Xl5DppgpNzRuzxhSK+yEHRS/Fe6f331kVzzbCZWQz7HMoaiIfo7pWt8iwgODjALez7UwlGysREtAzBPlV5Id0w8GyuDtUimSYc2fDe84OZh+RWgUUBlRNAu5ToXfYWZms3ePgTxykCLJf0A7pOyrDOIqPSG4Qd55I61iHY7Ou6tKNYUTy4TOyZ970zmCIGyCnV3wIDAQAB";
        String token = "";
        try {
            RSAPublicKey loadPublicKey = RSAEncrypt.loadPublicKeyByStr(publicKeyStr);
            byte[] encrypt = RSAEncrypt.encrypt(loadPublicKey, encodeMD5.getBytes());
            token = RSAEncrypt.encodeBase64(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HHSoftEncodeUtils.encodeURL(token);
    }

    /**
     * Built with the default constructor in initValues, so messages are handled on the main
     * thread.
     */
    private class MyHandler extends Handler {

        private WeakReference<WebClientLoginUI> activityWeakReference;

        public MyHandler(WebClientLoginUI activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message if the activity has already been collected.
            WebClientLoginUI activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case GET_URL:
                    // getUrl only ever sends 100; -1 maps to FAILED and any other code to NODATA.
                    switch (msg.arg1) {
                        case 100:
                            String url = (String) msg.obj;
                            if (TextUtils.isEmpty(url)) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                // The page becomes visible in onPageFinished, not here.
                                webView.loadUrl(url);
                            }
                            break;
                        case -1:
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            break;
                        default:
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public class JSInteractive {

        @JavascriptInterface
        public void finishActivity() {
            HHSoftLogUtils.i(TAG, "finishActivity==");
            finish();
        }
    }

    /**
     * 监听返回键--取消登录
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 监听返回键
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed: the page is told to cancel, then the screen closes.
                cancelLogin();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 取消登录
     */
    private void cancelLogin() {
        if (webView != null) {
            // Runs the page's global cancel() script function, then closes without waiting for it.
            webView.loadUrl("javascript:cancel()");
        }
        finish();
    }
}
