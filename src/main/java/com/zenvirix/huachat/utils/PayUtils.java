/*
 * Shows a payment password dialog and hands the entered password to the caller's listener; its
 * forgot link asks the server whether a payment password exists and opens the matching settings
 * screen. showPayPwdDialog stores the caller's context in a static field, and getPayPwdInfo later
 * reuses it for the progress dialog, the toasts and the activity starts. The network callbacks
 * therefore work with whichever context the last dialog was shown for.
 */
package com.zenvirix.huachat.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdPayMainActivity;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdPayVerifyLoginPwdActivity;
import com.zenvirix.huachat.view.GridPasswordView.GridPasswordView;

/**
 * 支付
 */
public class PayUtils {
    /**
     * Set on each showPayPwdDialog call and read by getPayPwdInfo and its callbacks.
     */
    private static Context mContext;

    public static void showPayPwdDialog(final PayPwdInfo model) {
        mContext = model.getContext();
        final Dialog dialog = new Dialog(mContext, R.style.albetia_dialog);
        @SuppressLint("InflateParams")
        View view = View.inflate(mContext, R.layout.dialog_pay_pwd, null);
        TextView tv_close = (TextView) view.findViewById(R.id.tv_pay_pwd_close);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_pay_pwd_money);
        TextView tv_forget = (TextView) view.findViewById(R.id.tv_pay_pwd_forget);
        GridPasswordView pswView = (GridPasswordView) view.findViewById(R.id.gpv_normal);

        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus 30dp.
        params.width = HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 30);
        dialog.getWindow().setAttributes(params);

        // An empty amount hides the amount line; otherwise the line shows the coin unit, a space,
        // then the amount.
        if (TextUtils.isEmpty(model.getMoney())) {
            tv_money.setVisibility(View.GONE);
        } else {
            tv_money.setVisibility(View.VISIBLE);
            tv_money.setText(mContext.getString(R.string.hx_coin_unit) + " " + model.getMoney());
        }
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
            }

            // Fires once the grid is full: the dialog closes first, then the password goes to the
            // listener if one is set.
            @Override
            public void onInputFinish(String psw) {
                dialog.dismiss();
                if (model.getListener() != null) {
                    model.getListener().callBack(psw);
                }
            }
        });

        tv_close.setOnClickListener(v -> dialog.dismiss());

        // Closes the dialog before asking the server, passing the key id and the mark converted to
        // a string.
        tv_forget.setOnClickListener(v -> {
            dialog.dismiss();
            getPayPwdInfo(model.getKey_id(), model.getMark() + "");
        });
        dialog.show();
        SystemUtils.showSystemKeyBoard(mContext, null);
    }


    /**
     * Shows a progress dialog while the query runs; both the response callback and the failure
     * callback dismiss it.
     */
    private static void getPayPwdInfo(String key_id, String mark) {
        HHSoftTipUtils.getInstance().showProgressDialog(mContext, R.string.wait);
        MallDataManager.payPwdInfo(key_id, mark, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 counts as success: response.object is stored under "is_have_pay_pwd", and
            // "1" opens the payment password main screen while any other value opens
            // login-password verification. Other codes show the network error toast.
            if (100 == response.code) {
                UserInfoUtils.saveUserInfo(mContext, "is_have_pay_pwd", response.object);
                if ("1".equals(response.object)) {
                    Intent entityIntent = new Intent(mContext, UserPwdPayMainActivity.class);
                    mContext.startActivity(entityIntent);
                } else {
                    Intent entityIntent = new Intent(mContext, UserPwdPayVerifyLoginPwdActivity.class);
                    mContext.startActivity(entityIntent);
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(mContext, R.string.net_error);
            }
        }, (call, t) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(mContext, R.string.net_error);
        });
    }

}
