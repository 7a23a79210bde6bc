/*
 * Shows the page named by the intent's url extra in a WebView, with history-aware back handling,
 * an optional page-derived header title and a JavaScript bridge registered as webclient. File
 * inputs on the page reach the WebChromeClient overrides, which keep the page's callback in
 * mUploadMessage or uploadMessage, build a chooser of gallery plus camera or video capture, and
 * start it for a result. onActivityResult then hands the chosen or captured Uri to that callback
 * and clears it, or completes it with null on cancel. isGoBack is set by back navigation and
 * consumed by the next shouldOverrideUrlLoading call.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.business.im.utils.encrypt.hex.HEXEncrypt;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.module.ddm.activity.DdmShopIndexActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.WebViewUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdvertWebUrlActivity extends HHSoftUIBaseLoadActivity {
    private static final int REQUEST_SELECT_FILE = 100;
    private static final int FILECHOOSER_RESULTCODE = 3;
    private static final int REQUEST_CODE_VIDEO = 4;
    /**
     * Pending page callbacks: the single-Uri form for the legacy openFileChooser path, the array
     * form for onShowFileChooser; each is nulled once completed.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> uploadMessage;
    private WebView webView;
    private Animation animation;
    /**
     * "file:" Uri of the last camera output file, returned in onActivityResult when the camera
     * result carries no data.
     */
    private String mCameraPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The header back button walks web history first and closes the screen only when there is
        // no history left.
        topViewManager().backTextView().setOnClickListener(view -> {
            if (webView != null && webView.canGoBack()) {
                isGoBack = true;
                webView.goBack();
            } else {
                finish();
            }
        });
        // After this step type is the extra or "0"; "0" lets onPageFinished replace the header
        // with the page's own title.
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        // initView must run first because setValueForWebView configures the webView it assigns.
        initView();
        initValues();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
    @Override
    protected void onPageLoad() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    public void initView() {
        View v = View.inflate(getPageContext(), R.layout.activity_user_web_url, null);
        webView = (WebView) getViewByID(v, R.id.webview);
        containerView().addView(v);
    }

    public void initValues() {
        setValueForWebView();
    }


    /**
     * 是否获取标题
     */
    private String type = "1";
    private boolean isGoBack = false;

    /**
     * Caps the header at 15 characters, e.g. a 20-character page title keeps its first 15.
     */
    private void setTitle(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 15) {
            name = name.substring(0, 15);
        }
        topViewManager().titleTextView().setText(name);
    }

    /**
     * Plain content picker for any MIME type when accept is empty; its result also arrives under
     * REQUEST_SELECT_FILE.
     */
    private void openImageChooserActivity(String accept) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(accept)) {
            i.setType("*/*");
        } else {
            i.setType(accept);
        }
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_SELECT_FILE);
    }

    /**
     * Creates a unique empty .jpg with prefix "JPEG_" plus a timestamp in the public Pictures
     * directory for the camera to write into; IOException propagates to the caller.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssyyyyMMdd_HHmmssSSS").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + '_';
        return File.createTempFile(imageFileName, ".jpg",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        );
    }

    private Intent createDefaultIntent(String accept) {
        if (TextUtils.isEmpty(accept)) {
            return null;
        }
        // Without the video and storage permissions, the denial dialog closes this whole activity
        // when dismissed.
        if (accept.contains("video") && !checkPermission(PermissionsConstant.PERMISSIONS_VIDEO_AND_STORAGE)) {
            DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_video_tip), new HHSoftDialog
                    .SingleButtonCallback() {
                @Override
                public void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum which) {
                    dialog.dismiss();
                    AdvertWebUrlActivity.this.finish();
                }
            });
            return null;
        }
        Intent takePictureIntent = null;
        if (accept.contains("image")) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only when some app can take the capture intent is an output file prepared; if the
            // file cannot be created, the camera option is dropped.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                }
                // Stores the path before the camera runs, since the capture result usually comes
                // back without data and onActivityResult falls back to this path.
                if (photoFile != null) {
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }
        } else {
            // Any accept type without "image" gets a video capture offer: quality extra 1 (high)
            // and a duration limit of 300 seconds.
            takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            takePictureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
        }
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(accept)) {
            contentSelectionIntent.setType("*/*");
        } else {
            contentSelectionIntent.setType(accept);
        }

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        // The content picker is the main target and the capture intent, if any, appears as an
        // extra entry in the same chooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择操作");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        return chooserIntent;
    }

    /**
     * Completes whichever callback is pending with null, so the page's file request ends empty
     * instead of waiting indefinitely.
     */
    private void cancelCallBack() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    private void setValueForWebView() {

        // Fade-in from transparent to opaque over 800 ms, kept after it ends; the WebView stays
        // hidden until onPageFinished.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(800);
        animation.setFillAfter(true);
        webView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        // Mixed content mode is set only on API 22 and above.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Keeps the default agent string and appends the app's own suffix, so pages see both.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + WebViewUtils.getUserAgent(getPageContext()));

        // Page scripts reach JSInteractive's @JavascriptInterface methods as window.webclient.
        webView.addJavascriptInterface(new JSInteractive(), "webclient");
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Deprecated
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;

            }

            @Deprecated
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                // Legacy path: the callback is kept and, if a chooser can be built, started under
                // REQUEST_SELECT_FILE.
                mUploadMessage = uploadMsg;
                Intent takePictureIntent = createDefaultIntent(acceptType);
                if (takePictureIntent != null)
                    startActivityForResult(takePictureIntent, REQUEST_SELECT_FILE);
            }

            @Deprecated
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                    fileChooserParams) {
                // A newer request replaces an older one; the older callback is completed with null
                // first so it is not left pending.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                String accept = "";
                // Only the first accepted MIME type decides which chooser is built.
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    accept = fileChooserParams.getAcceptTypes()[0];
                }
                // A built chooser is started; with an empty accept the plain any-type picker is
                // used.
                Intent takePictureIntent = createDefaultIntent(accept);
                if (takePictureIntent != null)
                    startActivityForResult(takePictureIntent, REQUEST_SELECT_FILE);
                else if (TextUtils.isEmpty(accept))
                    openImageChooserActivity(accept);

                // Returning true tells the WebView this activity has taken the request and will
                // deliver the callback.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page finish ends the loading state and reveals the WebView.
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                animation.start();
                webView.setVisibility(View.VISIBLE);
                // With type "0" an empty page title leaves the header unchanged.
                if ("0".equals(type)) {
                    String titles = view.getTitle();
                    if (!TextUtils.isEmpty(titles)) {
                        setTitle(titles);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getHitTestResult();
                // isGoBack marks a history step; that one call is left to default handling and the
                // flag is cleared.
                if (!isGoBack) {
                    if (!TextUtils.isEmpty(url)) {
                        // A URL ending in ".apk", e.g. a download link, is handed to the system
                        // viewer instead of loaded here.
                        if (url.endsWith(".apk")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return true;
                        }
                        // Every other non-empty URL stays inside this WebView.
                        view.loadUrl(url);
                        return true;
                    }
                } else
                    isGoBack = false;
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermissions) {
        super.permissionsDenied(deniedPermissions);
        // On denial from the base class the dialog only dismisses, unlike the video check in
        // createDefaultIntent, which also finishes.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_video_tip), new HHSoftDialog
                .SingleButtonCallback() {
            @Override
            public void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result completes and nulls the callbacks first, so the null checks
        // below then return early.
        if (RESULT_OK != resultCode) {
            cancelCallBack();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                // API 21 and above: chooser results arrive under REQUEST_SELECT_FILE and go to the
                // array callback.
                if (uploadMessage == null)
                    return;
                // No data means a camera capture; the result is the stored output path, or null
                // when none was prepared.
                if (data == null) {
                    Uri[] uris = null;
                    if (mCameraPhotoPath != null) {
                        uris = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                    uploadMessage.onReceiveValue(uris);
                    uploadMessage = null;
                } else {
                    // parseResult turns the picker's returned data into the Uri array the page
                    // expects.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // Below API 21 only FILECHOOSER_RESULTCODE is handled, returning a single Uri to the
            // legacy callback.
            if (null == mUploadMessage)
                return;
            if (data == null) {
                Uri result = null;
                if (mCameraPhotoPath != null) {
                    result = Uri.parse(mCameraPhotoPath);
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                mUploadMessage.onReceiveValue(data.getData());
                mUploadMessage = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also steps back through web history before falling through to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                isGoBack = true;
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JSInteractive {

        @JavascriptInterface
        public String getUserInfo() {
            String id = UserInfoUtils.getUserID(getPageContext());
            String loginName = UserInfoUtils.getUserLoginName(getPageContext());
            // Returns the hex-encoded user ID and the hex-encoded login name joined by a single
            // ".".
            return HEXEncrypt.encodeHex(id) + "." + HEXEncrypt.encodeHex(loginName);
        }

        @JavascriptInterface
        public String getAppPackageName() {
            // Returns the login name from UserInfoUtils unencoded, the same value that forms the
            // second part of getUserInfo.
            return UserInfoUtils.getUserLoginName(getPageContext());
        }

        @JavascriptInterface
        public void bindCall(String result) {
            String state = JsonParse.parseField(result, "state");
            String id = JsonParse.parseField(result, "mid");
            String source = JsonParse.parseField(result, "plat");
            // Reads state, mid and plat from the JSON passed by the page; only state "2" opens
            // DdmShopIndexActivity with mid as merchantId and plat as source, and any other state
            // does nothing.
            if ("2".equals(state)) {
                //跳转到对应店铺街店铺
                Intent intent = new Intent(AdvertWebUrlActivity.this.getPageContext(), DdmShopIndexActivity.class);
                intent.putExtra("merchantId", id);
                intent.putExtra("source", source);
                startActivity(intent);
            }
        }
    }

}
