/*
 * Handles a share request coming from another app. It reads appId and appSecret from the JSON in
 * the content extra, exchanges them for a bearer token and verifies the app with the server. It
 * then forwards the share to the friend-share path or the moment-publish path, chosen by the scene
 * extra. Every failure, cancel and non-100 verify result ends in shareResult, which reports back
 * to the calling app and finishes this activity. A user who is not logged in is sent to
 * SplashActivity instead. When this activity is the task root, onDestroy asks the system to kill
 * background processes of the app's own package.
 */
package com.albetia.business.im.plugin.basestub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.albetia.business.im.R;
import com.albetia.business.im.plugin.PluginDataManager;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.manager.base.BaseTokenDataManager;
import com.zenvirix.huachat.module.index.SplashActivity;
import com.zenvirix.huachat.module.moment.activity.FCPublishShareActivity;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXEntryActivity extends HHSoftUIBaseActivity {
    private static final String TAG = "HXEntry";
    private static final int REQUEST_CODE_FOR_SHARE_TO_TIMELINE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
    }


    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.open_activity_agent, null);
        containerView().addView(view);
    }


    private void initValues() {
        HHSoftLogUtils.i(TAG, "initValues==" + isTaskRoot());
        topViewManager().topView().removeAllViews();
        if (UserInfoUtils.isLogin(getPageContext())) {
            String cont = getIntent().getStringExtra("content");
            // A missing content extra or malformed JSON makes parseJson return empty strings, and
            // those are still sent for verification.
            String appId = parseJson(cont, "appId");
            String appSecret = parseJson(cont, "appSecret");
            verifyShareAppInfo(appId, appSecret);
        } else {
            //未登录时跳转到启动页面
            Intent intent = new Intent(getPageContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isTaskRoot is true only when this activity is the first in its task, which is the case
        // when the app was opened just for this share.
        if (isTaskRoot()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(getPackageName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 11 with non-null data is reported. A missing code
        // extra defaults to -1, which shareResult turns into a toast without replying to the
        // caller.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_SHARE_TO_TIMELINE) {
            if (data != null) {
                int code = data.getIntExtra("code", -1);
                String result = data.getStringExtra("response");
                shareResult(code, result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports code -2, which shareResult maps to result cancel for the calling app; the
        // empty response means no response extra is sent.
        super.onBackPressed();
        shareResult(-2, "");
    }

    /**
     * <p>Description:验证分享应用信息</p>
     *
     * @param appId
     * @param appSecret
     */
    private void verifyShareAppInfo(String appId, String appSecret) {
        // The dialog is shown as not cancelable while the token request and the verify request
        // run.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("app_secret", appSecret);
        // The params map serves twice: first to obtain a bearer token, then as the verify request
        // body. A null or empty token is reported as code -1, so the user sees only a
        // network-error toast.
        BaseTokenDataManager.getBearerAccessToken("https://skapi.example/", params, tokenData -> {
            String token = (String) tokenData;
            if (TextUtils.isEmpty(token)) {
                shareResult(-1, getString(R.string.net_error));
            } else {
                PluginDataManager.verifyShareAppInfo(token, params,
                        (call, result) -> {
                            // Code 100 moves on. app_name and app_logo are read from the
                            // response's result, and app_id is taken from the request, for the
                            // next screen. Any other server code goes back to the calling app with
                            // the server message.
                            if (100 == result.code) {
                                Bundle bundle = new Bundle();
                                bundle.putString("app_name", JsonParse.parseFieldWithEecode(result.result, "app_name"));
                                bundle.putString("app_logo", JsonParse.parseFieldWithEecode(result.result, "app_logo"));
                                bundle.putString("app_id", appId);
                                jumpToNextActivity(bundle);
                            } else shareResult(result.code, result.msg);
                        },
                        (call, head) -> {
                            // Transport failures use code -1, so they toast the network-error text
                            // and finish without notifying the calling app.
                            shareResult(-1, getString(R.string.net_error));
                        });
            }
        });
    }

    private void jumpToNextActivity(Bundle bundle) {
        // getExtras() is used without a null check, so this relies on the launching intent
        // carrying extras. A missing scene key defaults to 0, the friend path. Values other than 0
        // and 1 start nothing and do not finish.
        int scene = getIntent().getExtras().getInt("_hxapi_sendmessagetohx_req_scene", 0);
        HHSoftLogUtils.i(TAG, "scene==" + scene);
        if (scene == 0) {  //分享到好友
            Intent intent = new Intent(getPageContext(), EntryStubActivity.class);
            // The app details are written into this activity's own intent first, so putExtras
            // copies them together with the original share payload. Only the friend path also adds
            // app_id.
            getIntent().putExtra("app_logo", bundle.getString("app_logo"));
            getIntent().putExtra("app_name", bundle.getString("app_name"));
            getIntent().putExtra("app_id", bundle.getString("app_id"));
            intent.putExtras(getIntent());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (1 == scene) {//分享到动态
            Intent intent = new Intent(getPageContext(), FCPublishShareActivity.class);
            getIntent().putExtra("app_logo", bundle.getString("app_logo"));
            getIntent().putExtra("app_name", bundle.getString("app_name"));
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        }
    }

    private void shareResult(int code, String response) {
        // Code -1 only shows the message and finishes; nothing is sent to the caller.
        if (-1 == code) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response);
        } else {
            // Without the caller's app_package there is nothing to reply to, so the activity just
            // closes.
            String packageName = getIntent().getStringExtra("app_package");
            if (TextUtils.isEmpty(packageName)) {
                finish();
                return;
            }
            Intent openIntent = new Intent();

            // The reply targets a fixed class in the caller's package: for package p the component
            // is p.hhapi.HHEntryActivity. Code 100 maps to success, -2 to cancel and every other
            // code to fail.
            openIntent.setClassName(packageName, packageName + ".hhapi.HHEntryActivity");
            //操作结果标识
            if (code == 100) {
                openIntent.putExtra("result", "success");
            } else if (code == -2) {
                openIntent.putExtra("result", "cancel");
            } else openIntent.putExtra("result", "fail");

            Bundle data = new Bundle();
            // command_type 3 goes with every reply. response is added only when it is non-empty.
            data.putInt("command_type", 3);
            if (!TextUtils.isEmpty(response)) {
                data.putString("response", response);
            }
            openIntent.putExtras(data);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws if the caller has no such activity. The exception is only
            // logged, and the activity still finishes below.
            try {
                startActivity(openIntent);
            } catch (Exception e) {
                HHSoftLogUtils.i(TAG, "share result," + e.getMessage());
            }
        }
        finish();
    }

    private String parseJson(String json, String name) {
        // Null or malformed JSON gives an empty string, and optString falls back to an empty
        // string for an absent key, so callers always get a non-null value.
        if (json == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
