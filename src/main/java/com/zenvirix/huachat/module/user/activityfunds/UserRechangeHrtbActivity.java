/*
 * Runs a recharge that is paid with an HRTB account, for the amount passed in the "money" intent
 * extra. A first request looks up the HRTB price for that amount and shows it on the loaded page.
 * Once the page has loaded, the user enters an account and password and taps confirm to send a
 * second request. That request reuses the same "money" extra, and on success it jumps back to the
 * coin list. Two focus listeners tick a checkbox beside whichever of the two input fields holds
 * focus.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import retrofit2.Call;

/**
 * <p>
 * Description: Hrtb充值页面
 */
public class UserRechangeHrtbActivity extends HHSoftUIBaseLoadActivity {

    /**
     * View references are filled in by initView, so initView must run before initListeners or any
     * request callback touches them.
     */
    private TextView moneyHintTextView, moneyTextView, sureTextView, webUrlTextView;
    private EditText accountEditText, pwdEditText;
    private CheckBox accountCheckBox, pwdCheckBox;
    // 金额
    private String hrtbMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(getString(R.string.hrtb) + getString(R.string.recharge));
        initView();
        initListeners();
        // The page stays in the loading state until the callback in getHrtbInfo switches it to
        // SUCCESS or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getHrtbInfo();
    }

    private void initView() {
        // The layout is inflated without a parent and then attached to the base activity's
        // container.
        View view = View.inflate(getPageContext(), R.layout.activity_pay_hrtb, null);
        moneyHintTextView = getViewByID(view, R.id.tv_rechange_hrtb_hint);
        moneyTextView = getViewByID(view, R.id.tv_rechange_hrtb_money);
        accountEditText = getViewByID(view, R.id.et_rechange_hrtb_account);
        accountCheckBox = getViewByID(view, R.id.cb_rechange_hrtb_account);
        pwdEditText = getViewByID(view, R.id.et_rechange_hrtb_pwd);
        pwdCheckBox = getViewByID(view, R.id.cb_rechange_hrtb_pwd);
        sureTextView = getViewByID(view, R.id.tv_sure);
        webUrlTextView = getViewByID(view, R.id.tv_rechange_hrtb_web_url);
        containerView().addView(view);
    }

    private void initListeners() {
        // The mark values 0 and 1 pick which checkbox mirrors the focus of this field;
        // MyOnFocusChangeListener ignores any other value.
        accountEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(0));
        pwdEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(1));
        sureTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        webUrlTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://www.hrtb.info/");
                intent.setData(content_url);
                // If no app on the device can handle ACTION_VIEW for the link, the exception is
                // caught and the tap does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // no app can open the link
                }
            }
        });
    }

    /**
     * Mirrors focus onto a checkbox: gaining focus checks it, and losing focus unchecks it.
     */
    class MyOnFocusChangeListener implements OnFocusChangeListener {
        private int mark = 0;

        MyOnFocusChangeListener(int mark) {
            this.mark = mark;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (mark) {
                case 0:
                    accountCheckBox.setChecked(hasFocus);
                    break;
                case 1:
                    pwdCheckBox.setChecked(hasFocus);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取Hrtb数据信息
     */
    private void getHrtbInfo() {
        // A response code of 100 counts as success, and the page then fills in the price and the
        // link text. Any other code, or a transport failure, puts the page into the FAILED state.
        final Call<String> call = UserRelevantDataManager.getHrtbPriceInfo(getIntent().getStringExtra("money"), (call1, response1) -> {
            if (100 == response1.code) {
                hrtbMoney = JsonParse.parseFieldWithEecode(response1.result, "hrtb_price");
                moneyHintTextView.setText(getString(R.string.pay) + getString(R.string.hrtb_unit) + "：");
                moneyTextView.setText(hrtbMoney);
                webUrlTextView.setText(String.format(getString(R.string.input_rechange_hrtb), "www.hrtb.info"));
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call1, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        // The call is registered with the base activity under a name, the same way the payment
        // call is.
        addRequestCallToMap("getHrtbPriceInfo", call);

    }

    /**
     * 支付
     */
    private void pay() {
        String account, pwd;
        // 账户
        account = accountEditText.getText().toString();
        // The checks run in a fixed order: empty account, then empty password, then password
        // length. Each failure shows its own toast and stops before any request is sent.
        if (TextUtils.isEmpty(account)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_account);
            return;
        }
        // 密码
        pwd = pwdEditText.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.login_pwd_hint);
            return;
        }
        // Accepted lengths run from 8 to 20 inclusive; for example, a 7-character password is
        // rejected and a 20-character one passes.
        if (pwd.length() < 8 || pwd.length() > 20) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_hrtb_pwd_limit);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // The request sends the user id, the original "money" extra and the entered credentials.
        final Call<String> call = UserRelevantDataManager.rechangeByHRTB(UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("money"), account, pwd, (call1, response1) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        // The server's message is shown whatever the result code, so a failure is
                        // reported through the same toast.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response1.msg);
                        if (100 == response1.code) {
                            Intent intent = new Intent(getPageContext(), UserCoinListActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing coin list in this task
                            // to the front and closes the activities above it. Finishing here also
                            // removes this page if it was not among them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        addRequestCallToMap("rechangeByHRTB", call);

    }
}
