/*
 * Shows a dialog for a push message passed in through the "model" extra. Only type "-1" acts: it
 * signs the user out and shows a notice that cannot be cancelled, whose confirm button opens the
 * login screen. A fresh launch and a new intent to a running instance both go through initValues.
 * The isShowConflictDialog flag keeps a repeated "-1" message from signing out again while a
 * notice is up.
 */
package com.zenvirix.huachat.module.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 透明弹框页
 */
public class DialogActivity extends Activity {

    /**
     * Set in exitLogin before the notice is built, and cleared by the dialog's dismiss or cancel
     * listener; while it is true, further sign-out messages do nothing.
     */
    private boolean isShowConflictDialog = false;
    private AlertDialog.Builder conflictBuilder;
    private PushInfo pushModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        initValues();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes initValues read the new message's extra instead of the
        // one that first started the activity.
        setIntent(intent);
        initValues();
    }

    private View initView() {
        return View.inflate(this, R.layout.activity_dialog, null);
    }

    private void initValues() {
        // Any type other than "-1" leaves the activity showing only its layout.
        pushModel = (PushInfo) getIntent().getSerializableExtra("model");
        String type = pushModel.getType();
        if ("-1".equals(type)) {
            exitLogin(pushModel.getContent());
        }

    }

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog(String content) {
        String st = getResources().getString(R.string.logoff_notification);
        try {
            if (conflictBuilder == null) {
                conflictBuilder = new AlertDialog.Builder(this);
            }
            conflictBuilder.setTitle(st);
            conflictBuilder.setMessage(content);
            conflictBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Nulling the builder makes the next notice start from a new builder.
                    conflictBuilder = null;
                    UserInfoUtils.jumpToLoginActivity(DialogActivity.this);
                }
            });
            // With cancelling turned off, the back key and touches outside cannot close the
            // notice, so the user leaves it through the confirm button, which leads to login.
            conflictBuilder.setCancelable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conflictBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowConflictDialog = false;
                    }
                });
            } else {
                conflictBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isShowConflictDialog = false;
                    }
                });
            }
            conflictBuilder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * 退出登录
     */
    private void exitLogin(String content) {
        if (!isShowConflictDialog) {
            isShowConflictDialog = true;
            String token = UserInfoUtils.getToken(DialogActivity.this);
            // Sends the current token with "0" to the server; both result callbacks are empty, and
            // the sign-out below goes ahead without waiting for the request.
            MainDataManager.updateToken(token, "0", (call, response) -> {
            }, (call, e) -> {
            });
            // Local login state is cleared before the notice appears, so the user is already
            // signed out while reading it.
            UserInfoUtils.exitLogin(this,false);
            showConflictDialog(content);
        }
    }

}
