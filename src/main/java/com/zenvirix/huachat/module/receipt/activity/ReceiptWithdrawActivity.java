/*
 * Withdraws the receipt balance either to a chosen account or as cash. Views and listeners are set
 * up right away in onCreate, and onPageLoad then fetches the withdrawal info for the current user
 * and the "regionID" extra. setValueByModel fills in the balance, rate, withdrawal multiple, fixed
 * fee and any default account from that response. While the amount is typed, it is capped at the
 * balance and the rate fee is worked out again, which also stores isExtract. Submitting runs
 * checkArgs, then the pay-password dialog, then submitExtract, which reads the state the listeners
 * and onActivityResult left in accountID, isCash and the amount field.
 */
package com.zenvirix.huachat.module.receipt.activity;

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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.user.activityfunds.BaseTextActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserAccountListActivity;
import com.zenvirix.huachat.module.user.model.ReceiptWithdrawInfo;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * One onClick handles the account picker, the submit button and the explanation link.
 */
public class ReceiptWithdrawActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

	/** 提现额度 */
	private TextView totalTextView;
	/** 提现面额限制提示 */
	private TextView hintTextView;
	/** 选择提现账户 */
	private TextView selectTextView;
	/** 选择提现账户 -- 提现类型 */
	private TextView typeTextView;
	/** 提现账户 */
	private TextView accountTextView;
	/** 提交提现 */
	private TextView sureTextView;
	/** 提现金额 */
	private EditText moneyEditText;
	/** 提现费率及手续费 */
	private TextView rateTextView;
	/** 固定手续费 */
	private TextView fixedTextView;
	/** 查看提现说明 */
	private TextView reasonTextView;
	/** 提现方式选择 */
	private RadioGroup extractTypeRadioGroup;
	/** 提现账户选择区域 */
	private LinearLayout extractAccountLayout;
	/** 提现账户id */
	private String accountID = "";
	/** 是否允许提现，余额减去提现金额后大于手续费 */
	private boolean isExtract = true;
	/** 提现倍数 */
	private double multiple = 0;
	/** 是否不使用提现账户 */
	private  boolean isCash = false;

	/**
	 * Null until getExtractInfo succeeds, yet the text watcher, onClick and getRateFees all
	 * dereference it.
	 */
	private ReceiptWithdrawInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.extract);
		containerView().addView(initView());
		initValues();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getExtractInfo();
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.receipt_activity_extract, null);
		totalTextView = (TextView) getViewByID(view, R.id.tv_extract_money_total);
		hintTextView = (TextView) getViewByID(view, R.id.tv_extract_hint);
		selectTextView = (TextView) getViewByID(view, R.id.tv_extract_account_select);
		typeTextView = (TextView) getViewByID(view, R.id.tv_extract_account_type);
		accountTextView = (TextView) getViewByID(view, R.id.tv_extract_account);
		sureTextView = (TextView) getViewByID(view, R.id.tv_extract_submit);
		moneyEditText = (EditText) getViewByID(view, R.id.et_extract_money);
		rateTextView = (TextView) getViewByID(view, R.id.tv_extract_rate_fees);
		fixedTextView = (TextView) getViewByID(view, R.id.tv_extract_money_fixed);
		reasonTextView = (TextView) getViewByID(view, R.id.tv_extract_look_reason);
		extractTypeRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_extract_type);
		extractAccountLayout = (LinearLayout)getViewByID(view,R.id.ll_extract_account);
		return view;
	}

	private void initValues() {
		// Shown when the user profile says no pay password is set; either button only dismisses
		// the dialog.
		if ("0".equals(UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd"))) {
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.pay_pwd_none),
					(dialog, which) -> {
							dialog.dismiss();
							switch (which) {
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
				// Amounts above the balance are replaced, with unparseable text counted as 0. The
				// cast binds to the parsed balance alone. So with balance 125.5 and multiple 50
				// the new text is 125 / 50.0 * 50.0 = 125.0, shown as "125.0". Setting the text
				// fires this watcher again; the new value is not above the balance, so that pass
				// takes the else branch and recomputes the fee.
				if (TurnsUtils.getFloat(moneyEditText.getText().toString().trim(), 0F) > TurnsUtils
						.getFloat(model.getBalance(), 0F)) {
					moneyEditText.setText(""
							+ (int) Double.parseDouble(model.getBalance()) / multiple * multiple);
					// A programmatic setText moves the cursor to the start, so it is put back at
					// the end.
					Selection.setSelection(moneyEditText.getText(), moneyEditText.getText().length());
				} else {
					isExtract = getRateFees();
				}
			}
		});
		extractTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The account option shows the account area, and checkArgs then needs an
				// accountID. Any other option hides the area, skips that check and sends "0" as
				// the account.
				if (R.id.rb_extract_account == checkedId){
					extractAccountLayout.setVisibility(View.VISIBLE);
					isCash = false;
				} else {
					extractAccountLayout.setVisibility(View.GONE);
					isCash = true;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_extract_account_select:
				Intent intent = new Intent(getPageContext(), UserAccountListActivity.class);
				// The account list gets the last four phone digits, type "1" and a title.
				// onActivityResult accepts any OK result that carries data, without checking the
				// request code.
				intent.putExtra("tel", model.getPhoneLastFourDigit());
				intent.putExtra("type", "1");
				intent.putExtra("title",getString(R.string.my_account));
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_extract_submit:
				if (checkArgs()) {
					PayPwdInfo info = new PayPwdInfo();
					info.setContext(getPageContext());
					info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
					info.setMark(1);
					info.setMoney("");
					info.setListener((Object object) -> submitExtract((String) object));//支付监听
					PayUtils.showPayPwdDialog(info);
				}
				break;
			case R.id.tv_extract_look_reason:
				Intent reason = new Intent(getPageContext(), BaseTextActivity.class);
				reason.putExtra("flag_title", getString(R.string.extract_explain));
				reason.putExtra("flag_content", model.getWithdrawExplain());
				startActivity(reason);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			// A picked account replaces the default account set by setValueByModel; the "model"
			// extra has to be a UserAccountInfo.
			UserAccountInfo info = (UserAccountInfo) data.getSerializableExtra("model");
			accountID = info.getAccountID();
			typeTextView.setVisibility(View.VISIBLE);
			typeTextView.setText(
					String.format(getString(R.string.format_extract_account_type), info.getAccountTypeStr()));
			accountTextView.setVisibility(View.VISIBLE);
			accountTextView.setText(
					String.format(getString(R.string.format_extract_account_num), info.getUserAccount()));
		}
	}

	/**
	 * 获取当前账户总额
	 */
	private void getExtractInfo() {
		addRequestCallToMap("extractBaseInfo",  UserReceiptDataManager.receiptWithdrawInfo(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("regionID"), (call, response) -> {
			// Success here depends only on a non-null object, not on response.code.
			model = response.object;
			if (model != null) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				setValueByModel();
			} else {// 获取数据失败
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 校验填写参数是否合法
	 *
	 * @return boolean
	 */
	private boolean checkArgs() {
		// Checks run in order and stop at the first failure, which shows its own hint.
		String extract = moneyEditText.getText().toString().trim();
		if (TextUtils.isEmpty(extract)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_extract_money);
			return false;
		}
		// Only the whole part of the remainder counts. With multiple 100, an amount of 250 leaves
		// 50 and is rejected, while 300.5 leaves 0.5, floors to 0 and passes. With multiple 0 the
		// double remainder is NaN, which casts to 0, so the check passes.
		int remainder = (int) Math.floor(TurnsUtils.getDouble(extract, 0) % multiple);
		if (remainder > 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					String.format(getString(R.string.format_extract_rule), "" + multiple));
			return false;
		}
		// Holds whatever the last fee calculation returned; its initial true stands until the
		// amount field is first edited.
		if (!isExtract) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.extract_rule_balance_no);
			return false;
		}
		if(!isCash){
			if (TextUtils.isEmpty(accountID)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_extract_account_select);
				return false;
			}
		}

		return true;
	}

	/**
	 * 提交提现申请
	 */
	private void submitExtract(String pwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.submit_ing);
		// Cash mode sends "0" as the account id. The progress dialog is dismissed on both the
		// response path and the failure path, and only code 100 closes the page.
		addRequestCallToMap("submitExtract", UserReceiptDataManager.addReceiptWithdrawRecord(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("regionID"),
						isCash ? "0" : accountID, moneyEditText.getText().toString().trim(),
						pwd, (call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							if (100 == response.code) {
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
								finish();
							} else {
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							}
						}
				, (call, throwable) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					ResponseUtils.defaultFailureCallBack(getPageContext(), call);
				}));
	}

	/**
	 * 初始化值
	 */
	private void setValueByModel() {
		// The fee label reads 0 until an amount is entered and getRateFees updates it.
		rateTextView.setText(String.format(getString(R.string.format_rate_fees), "0"));// 默认设置手续费为0
		String totalStr = String.format(getString(R.string.format_extract_money), model.getBalance());
		totalTextView.setText(Html.fromHtml(totalStr));
		// A percent formatter multiplies by 100 and here keeps at least one fraction digit, so a
		// rate of "0.006" shows as "0.6%" (the exact form depends on the locale).
		NumberFormat nt = NumberFormat.getPercentInstance();
		nt.setMinimumFractionDigits(1);
		String rateStr = nt.format(TurnsUtils.getFloat(model.getWithdrawRate(), 0f));
		hintTextView.setText(
				String.format(getString(R.string.format_extract_hint), rateStr, model.getWithdrawArrivalTime(),
						model.getWithdrawMultiple(), model.getWithdrawMinAmount()));
		// Falls back to 0 when the multiple is missing or unparseable, which affects both the cap
		// in the text watcher and the check in checkArgs.
		multiple = TurnsUtils.getDouble(model.getWithdrawMultiple(), 0);
		fixedTextView.setText(String.format(getString(R.string.format_extract_fixed), model.getFeesNoWithdraw()));
		// An account id of "0" means there is no default account, and the account labels stay
		// hidden; getAccountID must not return null here.
		if (!model.getAccountID().equals("0")) {
			accountID = model.getAccountID();
			typeTextView.setVisibility(View.VISIBLE);
			typeTextView.setText(String.format(getString(R.string.format_extract_account_type), model.getAccountType()));
			accountTextView.setVisibility(View.VISIBLE);
			accountTextView
					.setText(String.format(getString(R.string.format_extract_account_num), model.getAccountNum()));
		}
	}

	/**
	 * 根据提现金额获取手续费费用
	 **/
	private boolean getRateFees() {
		// Fee = amount × rate, with an empty amount taken as 0. Withdrawal is allowed only when
		// balance − amount is strictly greater than the fee. With balance 100 and rate 0.1, an
		// amount of 90 gives a fee of 9.00 and 10 > 9, so true; 95 gives 9.50 and 5 > 9.5, so
		// false.
		String fees = moneyEditText.getText().toString().trim();
		if (TextUtils.isEmpty(fees)) {
			fees = "0";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Unlike the amount, the rate and balance are parsed with Double.valueOf and no fallback,
		// so unparseable values throw NumberFormatException.
		double rateFees = TurnsUtils.getDouble(fees, 0) * Double.valueOf(model.getWithdrawRate());
		rateTextView.setText(String.format(getString(R.string.format_rate_fees), df.format(rateFees)));
		return (Double.valueOf(model.getBalance()) - TurnsUtils.getDouble(fees, 0)) > rateFees;
	}
}
