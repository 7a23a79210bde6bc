/*
 * Collects an expected price, currency and remark for a self-help purchase request and submits it.
 * The request object arrives in the launching intent as "param", together with a "mark" flag. With
 * mark 1 the price is fixed to the prefilled value and the currency choice is hidden; with mark 0
 * the user types a price and picks a currency. On submit, checkArgs copies the form into param.
 * submitSelfHelp then routes by param's source to one of two shop data managers, each of which
 * fetches a bearer token before posting the request.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.moment.param.MomentsDdmSelfHelpReq;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class MomentsDdmSelfHelpActivity extends HHSoftUIBaseActivity {
	/**
	 * Request built by the launching screen; checkArgs writes the form values into it before it is
	 * sent, so it must be non-null whenever the submit button can be pressed.
	 */
	private MomentsDdmSelfHelpReq param;
	/**
	 * 0 means the price is typed by the user and validated here; 1 means the price came prefilled
	 * in param and is read-only.
	 */
	private int mark = 0;
	private RadioGroup radioGroup;
	private TextView moneyHintTextView, submitTextView, hintTextView;
	private EditText moneyEditText, remarkEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initValues and initListeners both use the views that initView looks up.
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.moments_activity_self_help_money, null);
		radioGroup = getViewByID(view, R.id.rg_self_help_coin_type);
		moneyHintTextView = getViewByID(view, R.id.tv_self_help_money_hint);
		moneyEditText = getViewByID(view, R.id.et_self_help_money);
		remarkEditText = getViewByID(view, R.id.et_self_help_remark);
		submitTextView = getViewByID(view, R.id.tv_self_help_sure);
		hintTextView = getViewByID(view, R.id.tv_self_help_hint);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.self_help);
		// In mark 1 mode the prefilled price is read from this object a few lines below, so the
		// caller must supply it.
		param = (MomentsDdmSelfHelpReq) getIntent().getSerializableExtra("param");
		mark = getIntent().getIntExtra("mark", 0);
		if (1 == mark) {
			radioGroup.setVisibility(View.GONE);
			hintTextView.setVisibility(View.GONE);
			moneyHintTextView.setText(R.string.price_krw);
			moneyEditText.setText(param.getGoods_price());
			// Turning off both focus modes keeps the prefilled price visible but not editable.
			moneyEditText.setFocusable(false);
			moneyEditText.setFocusableInTouchMode(false);
		}
	}

	private void initListeners() {
		InputFilterUtils.save2DecimalForEditText(moneyEditText);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the label changes here; the currency actually sent is read from the
						// checked button in checkArgs.
						if (checkedId == R.id.rb_self_help_coin_rmb) {
							moneyHintTextView.setText(R.string.price_rmb);
						} else {
							moneyHintTextView.setText(R.string.price_krw);
						}
					}
				});
		// 提交
		submitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkArgs()) {
					submitSelfHelp();
				}
			}
		});
	}

	/**
	 * 验证参数是否合法
	 */
	private boolean checkArgs() {
		// Price and currency are validated and copied only in mark 0; in mark 1 param already
		// carries its price and price type from the caller.
		if (0 == mark) {
			// 先验证输入的期望价格是否合法
			if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_expect_price);
				return false;
			}
			if (!NumberUtils.isOverMinMoney(moneyEditText.getText().toString().trim())) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_min_money);
				return false;
			}
			param.setGoods_price(moneyEditText.getText().toString().trim());
			// The RMB button gives price_type "0"; any other checked state, including no button
			// checked (id -1), gives "1".
			if (radioGroup.getCheckedRadioButtonId() == R.id.rb_self_help_coin_rmb) {
				param.setPrice_type("0");
			} else {
				param.setPrice_type("1");
			}
		}
		// An empty remark leaves any memo already in param unchanged instead of clearing it.
		if (!TextUtils.isEmpty(remarkEditText.getText().toString().trim())) {
			param.setShopcart_memo(remarkEditText.getText().toString().trim());
		}
		// The logged-in user's login name is attached on every successful check, in both modes.
		param.setUser_hx_code(UserInfoUtils.getUserLoginName(getPageContext()));
		return true;
	}

	/**
	 * 提交代购信息
	 */
	private void submitSelfHelp(){
		// Source 1 goes to the Ddm manager and 2 to the Ndm manager; any other value sends nothing
		// and shows no progress dialog.
		switch (TurnsUtils.getInt(param.getSource(), 0)) {
			case 1:
				submitDdmSelfHelp();
				break;
			case 2:
				submitNdmSelfHelp();
				break;
		}
	}

	/**
	 * Ddm 提交代购
	 */
	private void submitDdmSelfHelp() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// 第一步：获取请求令牌
		addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(
				(result) -> {
					String bearerAccessToken = (String) result;
					// An empty token stops before submitting; the dialog is dismissed here because
					// no second callback will run.
					if (TextUtils.isEmpty(bearerAccessToken)) {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						return;
					}
					// 第二步：提交代购
					addRequestCallToMap("submitSelfHelp", DdmShopDataManager.submitSelfHelp(bearerAccessToken, param,
							(call, response) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
								// Every reply first shows response.msg. Code 100 returns RESULT_OK
								// to the caller and closes. Code 104 stays on this screen and
								// opens a web page whose url is the download_url field of the
								// response result.
								if (100 == response.code) {
									setResult(RESULT_OK);
									finish();
								} else if (104 == response.code) {
									Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
									intent.putExtra("title", getString(R.string.user_download));
									intent.putExtra("url", JsonParse.parseFieldWithEecode(response.result, "download_url"));
									startActivity(intent);
								}
							}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
				}));
	}

	/**
	 * Ndm 提交代购
	 */
	private void submitNdmSelfHelp(){
		// Same two-step token-then-submit flow as submitDdmSelfHelp, using the Ndm manager; keep
		// the two in step when changing response handling.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// 第一步：获取请求令牌
		addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(
				(result) -> {
					String bearerAccessToken = (String) result;
					if (TextUtils.isEmpty(bearerAccessToken)) {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						return;
					}
					// 第二步：提交代购
					addRequestCallToMap("submitSelfHelp", NdmShopDataManager.submitSelfHelp(bearerAccessToken, param,
							(call, response) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
								if (100 == response.code) {
									setResult(RESULT_OK);
									finish();
								} else if (104 == response.code) {
									Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
									intent.putExtra("title", getString(R.string.user_download));
									intent.putExtra("url", JsonParse.parseFieldWithEecode(response.result, "download_url"));
									startActivity(intent);
								}
							}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
				}));
	}
}
