/*
 * Lets the user type an amount for one currency passed in by the caller, shows its value in coins
 * as the text changes, and submits it to the server. onCreate builds the views, fills them from
 * the intent's "model" extra, then wires the listeners. The model field is shared state read by
 * the conversion, the check and the request. On a response code of 100 the page returns the
 * amount, the coin value and the returned QR code id to the caller, then closes.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.module.receipt.model.ReceiptCurrencyInfo;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 设置收款金额
 */
public class ReceiptAmountSetActivity extends HHSoftUIBaseActivity {

	private ImageView currencyImageView;
	private TextView currencyTextView;
	private EditText moneyEditText;
	private TextView hxcoinTextView;
	private TextView rateTextView;
	private TextView sureTextView;
	/**
	 * Currency chosen by the caller, set in initValues and read by every later conversion, check
	 * and request, so it must be set before setHxcoin first runs.
	 */
	private ReceiptCurrencyInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are created first because initValues writes into them, and listeners come last so
		// the first coin text is set before any text change fires.
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.receipt_activity_amount_set, null);
		currencyImageView = getViewByID(view, R.id.iv_receipt_currency_img);
		currencyTextView = getViewByID(view, R.id.tv_receipt_currency_name);
		moneyEditText = getViewByID(view, R.id.et_receipt_amount);
		hxcoinTextView = getViewByID(view, R.id.tv_receipt_hxcoin);
		rateTextView = getViewByID(view, R.id.tv_receipt_rate);
		sureTextView = getViewByID(view, R.id.tv_receipt_amount_sure);

		containerView().addView(view);
	}

	/**
	 * 初始化页面资源
	 */
	private void initValues() {
		topViewManager().titleTextView().setText(R.string.receipt);
		topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topViewManager().lineViewVisibility(View.GONE);

		// Read under the key "model", the same key the currency list page uses for its selection.
		model = (ReceiptCurrencyInfo) getIntent().getSerializableExtra("model");
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, model.getCurrencyImg(),
				currencyImageView);
		currencyTextView.setText(model.getCurrencyInfo());
		rateTextView.setText(String.format(getString(R.string.shop_dui), model.getCurrencyPercent()));
		setHxcoin();
	}

	/**
	 * 设置监听
	 */
	private void initListeners() {
		moneyEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the coin text on every edit, including when the field is cleared.
				setHxcoin();
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkArgs()) {
					setReceiptAmount();
				}
			}
		});
	}

	/**
	 * Converts the typed amount to coins by dividing it by the currency's percent value, treating
	 * an empty field as 0; for example 100 typed with a percent of 5 gives 20 before
	 * TurnsUtils.getDecimal formats it.
	 */
	private String getHxcoin() {
		String str = moneyEditText.getText().toString();
		if (TextUtils.isEmpty(str)) {
			str = "0";
		}
		float input = TurnsUtils.getFloat(str, 0f);
		float rate = TurnsUtils.getFloat(model.getCurrencyPercent(), 0f);
		float sure = input / rate;
		return TurnsUtils.getDecimal(sure, 0.0);
	}

	private void setHxcoin() {
		String hxcoin = getHxcoin();
		hxcoinTextView.setText(getString(R.string.hx_coin_unit) + " " + hxcoin);
	}

	private boolean checkArgs() {
		String money = moneyEditText.getText().toString();
		if (TextUtils.isEmpty(money)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_money_with_min);
			return false;
		}
		// An amount that is present but fails NumberUtils.compareMultiple against the currency's
		// percent value is rejected with a toast, and no request is sent.
		boolean multiple = NumberUtils.compareMultiple(money, model.getCurrencyPercent(), 1);
		if (!multiple) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.number_multi_min);
			return false;
		}
		return true;
	}

	/**
	 * 设置收款码金额
	 */
	private void setReceiptAmount() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The amount is read once, before the request, and returned as typed, while the coin value
		// is recomputed from the field when the response arrives.
		final String money = moneyEditText.getText().toString();
		addRequestCallToMap("setUserReceiptAmount", UserReceiptDataManager.setUserReceiptAmount(userID,
				model.getRegionId(), money, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// Only code 100 closes the page; any other code leaves it open after the server's
			// message is shown.
			if (100 == response.code) {
				Bundle bundle = new Bundle();
				bundle.putString("amount", money);
				bundle.putString("hxcoin", getHxcoin());
				// The response object goes back as the QR code id, next to the amount and coin
				// value, all in one bundle under the "bundle" extra.
				bundle.putString("qrcodeId", response.object);
				Intent intent = new Intent();
				intent.putExtra("bundle", bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
