/*
 * Shows a web login page for an authorize request and returns the outcome to its caller.
 * onPageLoad reads the caller's "param" map. A background thread then adds an encrypted login name
 * (hxcode), an RSA-encrypted pass_ticket and a timestamp, and joins everything into a query
 * string. MyHandler loads the resulting authorize URL into the WebView on the main thread. When
 * the page navigates to a URL starting with the decoded redirect_uri, that URL is returned as the
 * response; back actions return a cancel result instead, and cookies are cleared whenever the
 * activity stops.
 */
package com.albetia.business.im.tools.oauth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.business.im.R;
import com.albetia.business.im.tools.constant.OAuthConstantParam;
import com.albetia.business.im.utils.encrypt.hex.HEXEncrypt;
import com.albetia.business.im.utils.encrypt.rsa.RSAEncrypt;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OAuthUI extends HHSoftUIBaseLoadActivity {
    private static final String TAG = OAuthUI.class.getSimpleName();
    /**
     * The message "what" value that getUrl sends and MyHandler matches.
     */
    private static final int GET_URL = 0;
    private WebView webView;
    private Animation animation;
    /**
     * Filled from the Intent in onPageLoad and changed in place by getParaminfoByMap.
     * shouldOverrideUrlLoading later reads redirect_uri, state and hxcode from it.
     */
    private HashMap<String, String> paramMap;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.login);
        initView();
        initValues();
        // The loading view stays up and the WebView stays invisible until onPageFinished sets
        // SUCCESS.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // The extra must be a HashMap<String, String>; any other Serializable type fails this cast
        // with a ClassCastException.
        paramMap = (HashMap<String, String>) getIntent().getSerializableExtra("param");
        getUrl();
    }

    private void initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_user_web_url, null);
        webView = getViewByID(view, R.id.webview);
        containerView().addView(view);
    }

    private void initValues() {
        mHandler = new MyHandler(this);
        topViewManager().backTextView().setOnClickListener(v -> cancelLogin());
        // Fades from alpha 0 to 1 over 800 ms and keeps the final state; it is started in
        // onPageFinished.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(800);
        animation.setFillAfter(true);
        webView.setVisibility(View.INVISIBLE);
        // 设置支持js代码执行
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置允许访问文件数据
        settings.setAllowFileAccess(true);
        // 调整布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(false);// 设置显示图片
        settings.setSaveFormData(true);
        /**
         * WebViewClient：帮助WebView去处理一些页面控制和请求通知
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, later navigations included, so visibility and load
                // state are set again each time.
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
                Log.i(TAG, "shouldOverrideUrlLoading==" + url);
                String redirectUri = HHSoftEncodeUtils.decodeURL(paramMap.get("redirect_uri"));
                if (!TextUtils.isEmpty(url) && url.startsWith(redirectUri)) {
                    // 获取code码
                    Intent intent = new Intent();
                    intent.putExtra("key_action", "action_login");
                    intent.putExtra("result", "success");
                    // The whole redirect URL, with any query it carries, is returned as the
                    // response.
                    intent.putExtra("response", url);
                    intent.putExtra("state", paramMap.get("state"));
                    // This hxcode is the encrypted login name that getParaminfoByMap wrote into
                    // the map, not a value supplied by the caller.
                    intent.putExtra("hxcode", paramMap.get("hxcode"));
                    setResult(RESULT_OK, intent);
                    finish();

                    // Returning true stops the WebView from loading the redirect URL itself.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Clearing cookies here means the login page keeps no cookies once the activity leaves the
        // foreground.
        clearWebViewCache();
        super.onStop();
    }

    public void clearWebViewCache() {
        // 清除Cookie
        CookieSyncManager.createInstance(getPageContext());
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 在子线程中根据参数拼接出网页加载地址，并交给Handler加载
     */
    private void getUrl() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The encryption inside getParaminfoByMap runs on this worker thread; only the
                // finished URL is passed to the main thread through mHandler.
                String param = getParaminfoByMap(paramMap);
                // A null or empty map gives no URL and no message, so the screen stays in its
                // loading state.
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                String url = OAuthConstantParam.BASE_IP + OAuthConstantParam.METHOD_GET_CODE + "?" + param;
                Log.i(TAG, "getUrl==" + url);
                Message msg = mHandler.obtainMessage();
                msg.what = GET_URL;
                // arg1 100 is the code MyHandler requires before it loads the URL.
                msg.arg1 = 100;
                msg.obj = url;
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 补充hxcode、pass_ticket和时间戳后拼接请求参数
     *
     * @param paraminfo
     * @return 参数为空时返回null
     */
    private String getParaminfoByMap(HashMap<String, String> paraminfo) {
        String hiss = null;
        if (paraminfo != null && !paraminfo.isEmpty()) {
            String registerid = getLoginName();
            // Any hxcode, pass_ticket or t entries supplied by the caller are overwritten.
            paraminfo.put("hxcode", registerid);
            final String pass_ticket = getPassTicket(paraminfo.get("client_id"), paraminfo.get("nonce"));
            paraminfo.put("pass_ticket", pass_ticket);
            // The timestamp is in milliseconds, written as a decimal string.
            paraminfo.put("t", System.currentTimeMillis() + "");
            StringBuilder his = new StringBuilder();
            // HashMap order is unspecified, so the parameter order in the query can vary. Values
            // are appended without further encoding; only hxcode and pass_ticket arrive already
            // URL-encoded from their helpers.
            for (String name : paraminfo.keySet()) {
                String value = paraminfo.get(name);
                his.append(name).append("=").append(value).append("&");
            }
            // 去掉末尾的&
            his.deleteCharAt(his.length() - 1);

            hiss = his.toString();
        }
        return hiss;
    }

    /**
     * 将登录名用AES加密，替换+号，格式化后再进行RSA加密
     *
     * @return
     */
    private String getLoginName() {
        // After AES, '+' is replaced with "%2b" and CRLF or LF are removed before RSA. For
        // example, an AES result of "ab+c\n" becomes "ab%2bc".
        String chatid = UserInfoUtils.getUserLoginName(getPageContext());
        Log.i(TAG, "getLoginName==" + chatid);
        // AES加密
        chatid = HHSoftEncryptUtils.encryptAESWithKey(chatid,
                OAuthConstantParam.AES_DEFAULT_KEY);
        // 替换+号，格式化
        String str = TextUtils.isEmpty(chatid) ? chatid : chatid.replace("+", "%2b")
                .replace("\r\n", "").replace("\n", "");
        String encryptName = "";
        // Any exception, including one from a null str, is only printed and leaves encryptName
        // empty.
        try {
            // 公钥加密
            byte[] result = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(OAuthConstantParam.PUBLISH_KEY), str.getBytes());
            encryptName = RSAEncrypt.encodeBase64(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Base64 output is URL-encoded so it can be appended directly as a query value in
        // getParaminfoByMap.
        return HHSoftEncodeUtils.encodeURL(encryptName);
    }

    /**
     * 生成校验加密串
     */
    private String getPassTicket(String dynamicKey, String sv) {
        // The ticket is the MD5 of hex(client_id) + Base64(nonce) + SHA-256(login name). That
        // digest is then RSA-encrypted, Base64-encoded and URL-encoded.
        dynamicKey = HEXEncrypt.encodeHex(dynamicKey);
        sv = HHSoftEncodeUtils.encodeBase64(sv);
        String loginHxCode = UserInfoUtils.getUserLoginName(getPageContext());
        loginHxCode = HHSoftEncryptUtils.encryptSHA256(loginHxCode);
        String ticket = HHSoftEncodeUtils.encodeMD5_32(dynamicKey + sv + loginHxCode);
        String encryptTicket = "";
        // On an exception the ticket stays empty and the error is only printed.
        try {
            // 公钥加密
            byte[] result = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(OAuthConstantParam.PUBLISH_KEY), ticket.getBytes());
            encryptTicket = RSAEncrypt.encodeBase64(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HHSoftEncodeUtils.encodeURL(encryptTicket);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving this way always reports a cancel result instead of
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键!
            cancelLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A cancel is sent as RESULT_OK with result "cancel", so AgentActivity passes it on to its own
     * caller just as it does a success.
     */
    private void cancelLogin() {
        Intent intent = new Intent();
        intent.putExtra("key_action", "action_login");
        intent.putExtra("result", "cancel");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Holds the activity through a weak reference and does nothing once it has been collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<OAuthUI> activityWeakReference;

        public MyHandler(OAuthUI activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OAuthUI activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case GET_URL:
                    // Only arg1 100 with a non-empty URL loads the page; any other code just
                    // changes the load state.
                    int code = msg.arg1;
                    switch (code) {
                        case 100:
                            // 获得加载web地址
                            String url = (String) msg.obj;
                            if (TextUtils.isEmpty(url)) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                // 加载web地址
                                webView.loadUrl(url);
                            }
                            break;
                        case -1:
                            // 数据加载失败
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
}
