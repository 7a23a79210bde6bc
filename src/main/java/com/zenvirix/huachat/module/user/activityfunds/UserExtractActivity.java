/*
 * Withdrawal screen: it fetches the user's withdrawal settings and shows the balance, fee rate,
 * step amount and any saved payout account, then lets the user enter an amount, pick an account
 * and confirm with a payment password. The fetch callback stores the response in model and sets
 * multiple. The text watcher and checkArgs both read these, so both assume the load has succeeded.
 * Typing an amount caps it at the balance and recomputes the fee into isExtract. Submitting runs
 * checkArgs, then the password dialog, then the submit request, which on success returns RESULT_OK
 * with "extract" true and closes the screen.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;
import com.zenvirix.huachat.module.user.model.UserExtractInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 提现
 */
public class UserExtractActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    private final String tag = UserExtractActivity.class.getName();
    private TextView totalTextView, hintTextView, selectTextView, typeTextView, accountTextView, sureTextView;
    private EditText moneyEditText;
    private TextView rateTextView, fixedTextView, reasonTextView;
    /**
     * Withdrawal settings from the last successful fetch; stays null until getExtractInfo's
     * callback assigns it.
     */
    private UserExtractInfo model;
    /**
     * Chosen payout account; empty means none, which checkArgs rejects. Filled from the fetched
     * settings or from the account list result.
     */
    private String accountID = "";
    /**
     * Result of the last getRateFees run: whether the balance left after the amount still covers
     * the fee. Starts true, so it only blocks submission once an amount has been typed.
     */
    private boolean isExtract = true;
    /**
     * Amount step from the settings; stays 0.0 until setValueByModel parses it.
     */
    private double multiple = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.extract);
        containerView().addView(initView());
        initValues();
        initListeners();
        // Shows the loading view; the settings request itself is issued from onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getExtractInfo();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_extract_edit, null);
        totalTextView = getViewByID(view, R.id.tv_extract_money_total);
        hintTextView = getViewByID(view, R.id.tv_extract_hint);
        selectTextView = getViewByID(view, R.id.tv_extract_account_select);
        typeTextView = getViewByID(view, R.id.tv_extract_account_type);
        accountTextView = getViewByID(view, R.id.tv_extract_account);
        sureTextView = getViewByID(view, R.id.tv_extract_submit);
        moneyEditText = getViewByID(view, R.id.et_extract_money);
        rateTextView = getViewByID(view, R.id.tv_extract_rate_fees);
        fixedTextView = getViewByID(view, R.id.tv_extract_money_fixed);
        reasonTextView = getViewByID(view, R.id.tv_extract_look_reason);
        return view;
    }

    private void initValues() {
        // When the stored pay-password flag is "0", a dialog is shown; either button only
        // dismisses it.
        String have_pay_pwd = UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd");
        if ("0".equals(have_pay_pwd)) {
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.pay_pwd_none), (dialog, action) -> {
                dialog.dismiss();
                switch (action) {
                    case POSITIVE:
                        break;
                    case NEGATIVE:
                        break;
                }
            });
        }
    }

    private void initListeners() {
        selectTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        reasonTextView.setOnClickListener(this);
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String financialstr = moneyEditText.getText().toString().trim();
                // Empty or non-numeric input counts as 0 through the default.
                double freezefinancial = TurnsUtils.getFloat(financialstr, 0);
                double feesfinancial = TurnsUtils.getFloat(model.getUserFees(), 0);
                // Amounts above the balance are replaced. The else branch runs otherwise,
                // including on the pass triggered by the setText below, since the replaced value
                // is not above the balance. Example: balance 105 and step 10 give (int)(10.5) =
                // 10, so the field becomes "100.0".
                if (freezefinancial > feesfinancial) {
                    // cap the amount at the largest multiple of the withdrawal step not above the balance
                    moneyEditText.setText("" + ((int) (Double.parseDouble(model.getUserFees()) / multiple)) * multiple);
                    Selection.setSelection(moneyEditText.getText(), moneyEditText.getText().length());
                } else {
                    isExtract = getRateFees();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_extract_account_select:
                Intent accountIntent = new Intent(getPageContext(), UserAccountListActivity.class);
                // The account list receives the last four digits from the settings, type "0" and a
                // title. Request code 0 is the only one this screen uses, so onActivityResult does
                // not check it.
                accountIntent.putExtra("tel", model.getLastFourDigit());
                accountIntent.putExtra("type", "0");
                accountIntent.putExtra("title", getString(R.string.my_account));
                startActivityForResult(accountIntent, 0);
                break;
            case R.id.tv_extract_submit:
                // The password dialog opens only after every check passes; the entered password is
                // handed to submitExtract.
                if (checkArgs()) {
                    PayPwdInfo info = new PayPwdInfo();
                    info.setContext(getPageContext());
                    info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
                    info.setMark(1);
                    info.setMoney("");
                    info.setListener(pwd -> submitExtract((String) pwd));
                    PayUtils.showPayPwdDialog(info);
                }
                break;
            case R.id.tv_extract_look_reason:
                Intent intent = new Intent(getPageContext(), BaseTextActivity.class);
                intent.putExtra("flag_title", getString(R.string.extract_explain));
                // Opens a text page with the withdrawal description from the settings.
                intent.putExtra("flag_content", model.getCashWithdrawalDesc());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous accountID and labels in place.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picked account overrides any account preset from the settings.
                UserAccountInfo accountInfo = (UserAccountInfo) data.getSerializableExtra("model");
                accountID = accountInfo.getAccountID();
                typeTextView.setVisibility(View.VISIBLE);
                typeTextView.setText(String.format(getString(R.string.format_extract_account_type), accountInfo.getAccountTypeStr()));
                accountTextView.setVisibility(View.VISIBLE);
                accountTextView.setText(String.format(getString(R.string.format_extract_account_num), accountInfo.getUserAccount()));
            }
        }
    }

    private void getExtractInfo() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("extractBaseInfo", UserRelevantDataManager.extractBaseInfo(userID, (call, response) -> {
            model = response.object;
            // A null object shows the failure view and an empty model the no-data view; only a
            // filled model is displayed.
            if (model == null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else if (model.isEmpty()) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                setValueByModel();
            }
        }, (call, t) -> {
            // a failed request shows the failure view
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty amount, amount not a
     * whole multiple of the step, fee not covered (isExtract), then no account. The step check
     * floors the remainder, so only whole-unit leftovers fail. With step 10, 25 leaves 5 and
     * fails, while 20.5 leaves 0.5, floors to 0 and passes.
     */
    private boolean checkArgs() {
        String moneyStr = moneyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(moneyStr)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_extract_money);
            return false;
        }
        if (((int) Math.floor(TurnsUtils.getDouble(moneyStr, 0) % multiple)) > 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.format_extract_rule), multiple + ""));
            return false;
        }
        if (!isExtract) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.extract_rule_balance_no);
            return false;
        }
        if (TextUtils.isEmpty(accountID)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_extract_account_select);
            return false;
        }
        return true;
    }

    private void submitExtract(String password) {
        // The progress dialog is dismissed in the response callback, and the server message is
        // toasted whatever the code.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.submit_ing);
        String userID = UserInfoUtils.getUserID(getPageContext());
        String money = moneyEditText.getText().toString().trim();
        addRequestCallToMap("submitExtract", UserRelevantDataManager.submitExtract(userID, accountID, money, password, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Code 100 counts as success: the caller gets RESULT_OK with "extract" true and this
            // screen closes. Any other code leaves the form open.
            if (100 == response.code) {
                Intent intent = new Intent();
                intent.putExtra("extract", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void setValueByModel() {
        // The fee line reads 0 until an amount is typed.
        rateTextView.setText(String.format(getString(R.string.format_rate_fees), "0"));
        String total = String.format(getString(R.string.format_extract_money), model.getUserFees());
        totalTextView.setText(Html.fromHtml(total));
        // Percent format with at least one decimal: a fee rate of 0.006 shows as "0.6%".
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(1);
        String rate = nt.format(TurnsUtils.getFloat(model.getCashWithdrawalFee(), 0));
        hintTextView.setText(String.format(getString(R.string.format_extract_hint), rate, model.getArrivalTime(), model.getCashWithdrawalMultiple(), model.getCashWithdrawalMinAmount()));
        // Sets the step used by the watcher and by checkArgs.
        multiple = TurnsUtils.getDouble(model.getCashWithdrawalMultiple(), 0);
        fixedTextView.setText(String.format(getString(R.string.format_extract_fixed), model.getNoTakeOutFees()));
        // An account ID of "0" means no saved account, so accountID stays empty and the account
        // lines stay hidden.
        if (!model.getAccountID().equals("0")) {
            accountID = model.getAccountID();
            typeTextView.setVisibility(View.VISIBLE);
            typeTextView.setText(String.format(getString(R.string.format_extract_account_type), model.getAccountType()));
            accountTextView.setVisibility(View.VISIBLE);
            accountTextView.setText(String.format(getString(R.string.format_extract_account_num), model.getUserAccount()));
        }
    }

    /**
     * The fee is the amount times the fee rate, and the result is true when the balance minus the
     * amount still covers that fee. Example: balance 100, rate 0.01 and amount 50 give a fee of
     * 0.50 with 50 left, so true; amount 100 gives a fee of 1.00 with 0 left, so false. An empty
     * field counts as 0, so the fee line reads 0.00.
     */
    private boolean getRateFees() {
        String rateMoney = moneyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(rateMoney)) {
            rateMoney = "0";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        double rate = TurnsUtils.getDouble(rateMoney, 0) * Double.valueOf(model.getCashWithdrawalFee());
        rateTextView.setText(String.format(getString(R.string.format_rate_fees), df.format(rate)));
        double balance = Double.valueOf(model.getUserFees()) - TurnsUtils.getDouble(rateMoney, 0);
        return (balance >= rate);
    }

}
