/*
 * Sets the six-digit payment password entered in a GridPasswordView. When the grid reports a
 * finished entry, checkArgs rejects a wrong length, six identical digits, and runs of four digits
 * that step by one, and the grid is cleared on failure. A passing entry goes to
 * MallDataManager.setPayPwd with the user id and the starting intent's "id" and "oper_id" extras.
 * A progress dialog covers the request, and the screen closes only on response code 100.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.utils.FormatUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.GridPasswordView.GridPasswordView;

public class PayPwdSetActivity extends HHSoftUIBaseActivity {


    private GridPasswordView passwordView;
    private TextView hintTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    private boolean checkArgs(String paypwd) {
        if (paypwd.length() != 6) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_length);
            return false;
        }
        // Each character becomes an int through TurnsUtils.getInt with fallback 0. For example
        // "123456" gives {1,2,3,4,5,6}.
        int[] pwd = new int[6];
        //  转化成数组
        for (int i = 0; i < paypwd.length(); ++i) {
            pwd[i] = TurnsUtils.getInt(paypwd.substring(i, i + 1), 0);
        }
        // The pattern is the first digit followed by "{6}", for example "1{6}" for 111111, so an
        // entry of six equal digits is rejected here.
        if (FormatUtils.isPatternAvalible(pwd[0] + "{6}", paypwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_re);
            return false;
        }
        // second is the step between the two middle digits. The checks below reject four digits in
        // a row rising or falling by one at positions 0..3 or 2..5. For example, 123490 gives
        // second = 3-4 = -1, and 1-2 and 2-3 are also -1, so it is rejected. 654321 fails the same
        // way with +1. 129034 passes because 9-0 is 9.
        int second = pwd[2] - pwd[3];
        if (Math.abs(second) == 1) {
            if (second == pwd[0] - pwd[1] && second == pwd[1] - pwd[2]) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_continuous);
                return false;
            }

            if (second == pwd[3] - pwd[4] && second == pwd[4] - pwd[5]) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_continuous);
                return false;
            }
        }
        return true;
    }

    private void setPayPwd(String paypwd) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        addRequestCallToMap("setPayPwd", MallDataManager.setPayPwd(UserInfoUtils.getUserID
                (getPageContext()), getIntent().getStringExtra("id"), getIntent()
                        .getStringExtra("oper_id"), paypwd,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown for every response. Only code 100 closes the
                    // screen; otherwise it stays open with the entry left in the grid.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        finish();
                    }
                },
                (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_set, null);
        hintTextView = getViewByID(view, R.id.tv_pwd_pay_set_hint);
        passwordView = getViewByID(view, R.id.gpv_pwd);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.reset_pay_pwd);
        String userLoginName = UserInfoUtils.getUserLoginName(getPageContext());
        // The hint is built from the format_set_pay_pwd string with the stored login name filled
        // in.
        hintTextView.setText(String.format(getString(R.string.format_set_pay_pwd), userLoginName));
    }

    private void initListeners() {
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // A rejected entry clears the grid, so the user types all six digits again.
                if (checkArgs(psw)){
                    setPayPwd(psw);
                } else {
                    passwordView.clearPassword();
                }
            }
        });

    }
}
