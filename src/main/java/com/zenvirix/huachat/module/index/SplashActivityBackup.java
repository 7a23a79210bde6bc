/*
 * Shows a splash screen that fades in its image while a background thread picks the next screen.
 * Each onStart first checks the base permissions: if they are missing it asks for them and stops,
 * and permissionsGranted later resumes the same path. Logged-out users go to LoginActivity after
 * sleepTime. Logged-in users either follow a VIEW link's "q" parameter to a pay, user, group or
 * receipt screen, or go to MainActivity after the delay. The splash activity always finishes once
 * the thread is done.
 */
package com.zenvirix.huachat.module.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.albetia.business.im.plugin.ui.WebClientPayUI;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.module.receipt.activity.ReceiptPayActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivityBackup extends HHSoftUIBaseActivity {
    private ImageView splashImageView;
    private AlphaAnimation animation;
    /**
     * Milliseconds the splash stays up before the login or main screen opens; the link-handling
     * path does not wait.
     */
    private static final int sleepTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the window gets content, so these calls come
        // before super.onCreate and before the view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SystemUtils.switchLanguage(this);
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_splash, null);
        splashImageView = getViewByID(view, R.id.img_splash);
        return view;
    }

    private void initValues() {
        // Clears the base activity's title bar so the splash fills the screen.
        topViewManager().topView().removeAllViews();
        // Fades the image from 20% to full opacity over one second; setFillAfter keeps it opaque
        // after the animation ends instead of snapping back to 0.2.
        animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        splashImageView.startAnimation(animation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the activity checks permissions again and can
        // start another navigation thread.
        if (!checkPermission(PermissionsConstant.PERMISSIONS_BASE)) {
            requestPermission(getString(R.string.permission_read_and_write_tip), PermissionsConstant.PERMISSIONS_BASE);
            return;
        }
        handleOnStart();
    }

    /**
     * Does the waiting off the UI thread so the fade animation keeps running during the sleep.
     */
    private void handleOnStart() {
        // 主界面跳转
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    Intent intent = new Intent(SplashActivityBackup.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //处理外部链接跳转
                    Intent dataIntent = getIntent();
                    if (Intent.ACTION_VIEW.equals(dataIntent.getAction())) {
                        Uri data = dataIntent.getData();
                        if (data != null) {
                            try {
                                // The parameter is URL-decoded as GBK. A missing "q" or any
                                // failure while parsing or decoding lands in the catch below, so
                                // nothing opens and the activity only finishes.
                                String qEncode = data.getQueryParameter("q");
                                String q = URLDecoder.decode(qEncode, "GBK");
                                // Pay links pass the whole decoded string as "uuid" inside a
                                // HashMap, which is cast to Serializable so it can travel as the
                                // "param" extra.
                                if (q.startsWith("hchat.web.pay")) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("uuid", q);
                                    Intent intent = new Intent(getPageContext(), WebClientPayUI.class);
                                    intent.putExtra("param", (Serializable) map);
                                    startActivity(intent);
                                } else {
                                    // Other links carry JSON whose "type" and "values" fields are
                                    // each Base64-encoded. For example, a type decoding to "group"
                                    // opens GroupInfoActivity with values as "group_id".
                                    String type = HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(q, "type"));
                                    String values = HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(q, "values"));
                                    Intent intent = new Intent();
                                    switch (type) {
                                        case "user":
                                            intent.setClass(getPageContext(), UserFriendInfoActivity.class);
                                            intent.putExtra("id", values);
                                            startActivity(intent);
                                            break;
                                        case "group":
                                            intent.setClass(getPageContext(), GroupInfoActivity.class);
                                            intent.putExtra("group_id", values);
                                            startActivity(intent);
                                            finish();
                                            break;
                                        case "USP":
                                            intent.setClass(getPageContext(), ReceiptPayActivity.class);
                                            intent.putExtra("qr_code", values);
                                            startActivity(intent);
                                            finish();
                                            break;
                                        // An unknown type still leads somewhere by falling back to
                                        // the main screen.
                                        default:
                                            intent.setClass(getPageContext(), MainActivity.class);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        long start = System.currentTimeMillis();
                        long costTime = System.currentTimeMillis() - start;
                        //etc.当计算拉取数据花费10ms,则让线程sleep 1990ms
                        long leftTime = sleepTime - costTime;
                        // If costTime ever reached sleepTime, leftTime would be zero or negative,
                        // and Thread.sleep throws on a negative value, so this guard skips the
                        // sleep.
                        if (leftTime > 0) {
                            try {
                                Thread.sleep(leftTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent intent = new Intent(SplashActivityBackup.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            }
        }).start();
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Checks again before continuing, because only part of the requested set may have been
        // granted.
        if (checkPermission(PermissionsConstant.PERMISSIONS_BASE)) {
            handleOnStart();
        }
    }

    @Override
    protected void permissionsDenied(List<String> perms) {
        super.permissionsDenied(perms);
        // The dialog's only action finishes the activity, so the app cannot go past the splash
        // without these permissions.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_read_and_write_tip),
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
    }
}
