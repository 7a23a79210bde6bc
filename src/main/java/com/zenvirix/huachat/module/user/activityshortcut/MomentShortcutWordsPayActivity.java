/*
 * Pays for a downloaded shortcut-word order from the user's balance. Loading the page fetches the
 * balance and shows it next to the order amount from the "money" extra. The confirm button opens
 * the pay-password dialog, and the entered password is sent with the "order_sn" extra to pay the
 * order. On success the page returns RESULT_OK, which MomentShortcutWordsListActivity uses to
 * close itself.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class MomentShortcutWordsPayActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private static final String TAG = MomentShortcutWordsPayActivity.class.getName();

    private String order_sn = "";
    /**
     * Defaults to "0.00" and keeps that value if the balance request returns a code other than
     * 100.
     */
    private String user_balance = "0.00";
    private String money = "0.00";

    private TextView moneyTextView;
    private TextView balanceTextView;
    private TextView sureTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.pay);
        order_sn = getIntent().getStringExtra("order_sn");
        money = getIntent().getStringExtra("money");
        View view = View.inflate(getPageContext(), R.layout.activity_circle_shortcut_words_pay, null);
        moneyTextView = getViewByID(view, R.id.tv_pay_money);
        balanceTextView = getViewByID(view, R.id.tv_pay_balance);
        sureTextView = getViewByID(view, R.id.tv_pay_sure);
        containerView().addView(view);

        sureTextView.setOnClickListener(this);

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Runs when the load state is LOADING, which onCreate sets, so the balance is fetched when
        // the page first loads.
        getUserBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_sure:
                // These arguments meet the check in payWithBalance, so the password dialog is
                // always shown.
                payWithBalance("6", "1", "0");
                break;
        }
    }

    private void getUserBalance() {
        String uid = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("userFees", UserRelevantDataManager.userFees(uid,
                (call, httpInfo) -> {
                    if (100 == httpInfo.code) {
                        // The payload is the balance as text, and an empty value is shown as "0".
                        user_balance = (String) httpInfo.object;
                        if (TextUtils.isEmpty(user_balance)) {
                            user_balance = "0";
                        }
                    }

                    // The amount and balance are filled in and the page marked loaded whether or
                    // not the code was 100.
                    moneyTextView.setText(String.format(getString(R.string.format_pay_money), getString(R.string.hx_coin_unit), money));
                    balanceTextView.setText(String.format(getString(R.string.format_pay_balance), user_balance));
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                },
                (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void payWithBalance(String payType, String payFlag, final String payMark) {
        // The pay-password dialog is shown only for payFlag "1" with payMark "0"; other
        // combinations do nothing.
        if ("1".equals(payFlag) && "0".equals(payMark)) {
            // Ask for the pay password before paying with the balance
            PayPwdInfo payPwdInfo = new PayPwdInfo();
            payPwdInfo.setContext(getPageContext());
            payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
            payPwdInfo.setMark(1);
            payPwdInfo.setMoney("");
            // The password from the dialog starts the payment, with payType and payMark passed
            // through.
            payPwdInfo.setListener(password -> payInThread(payType, payMark, (String) password));
            PayUtils.showPayPwdDialog(payPwdInfo);
        }
    }

    private void payInThread(String payType, String payMark, String payPass) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.rechange_pay_waitting);
        addRequestCallToMap("payWithHybrid", MainDataManager.payWithHybrid(order_sn, payType, payMark, payPass,
                (call, httpInfo) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), httpInfo.msg);
                    // Code 100 means the order was paid. The caller gets RESULT_OK; for any other
                    // code only the message is shown and the page stays open.
                    if (100 == httpInfo.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                },
                (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
