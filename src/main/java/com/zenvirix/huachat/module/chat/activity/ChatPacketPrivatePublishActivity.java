/*
 * Runs the screen for sending a red packet in a one-to-one chat, with a single amount field and no
 * count or mode. getTotalMoney runs on start and after each edit; it sets totalMoney and the
 * isPublish flag and styles the confirm button. onClick ignores taps while isPublish is false,
 * then runs checkArgs, which toasts a reason on failure, then opens the pay password dialog. That
 * dialog's listener calls sendPacket, and on code 100 sendPacket returns an HMPacketMessageBody as
 * the activity result.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.message.body.HMPacketMessageBody;

/**
 * 聊天红包
 */
public class ChatPacketPrivatePublishActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initValues and initListeners use the views it binds.
		initView();
		initValues();
		initListeners();
	}

	private TextView totalMoneyTextView, sureTextView;
	private EditText moneyEditText, memoEditText;
	private String totalMoney = "";
	/**
	 * Only getTotalMoney sets this; onClick uses it to ignore confirm taps until the amount
	 * reaches 0.01.
	 */
	private boolean isPublish = false;

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_chat_packet_private_publish, null);
		moneyEditText = (EditText) getViewByID(view, R.id.et_packet_money);
		memoEditText = (EditText) getViewByID(view, R.id.et_packet_memo);
		totalMoneyTextView = (TextView) getViewByID(view, R.id.tv_packet_total_money);
		sureTextView = (TextView) getViewByID(view, R.id.tv_sure);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.packet_hand);
		// On start the field is empty, so the total shows "0.00" and isPublish stays false.
		getTotalMoney();
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_icon_help_black,
				0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(view -> {
            Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
            intent.putExtra("type", "9");
            intent.putExtra("title", getString(R.string.packet_help));
            startActivity(intent);
        });
		String isHaveType = UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd");
		if ("0".equals(isHaveType)) {
			DialogUtils.showTipDialog(getPageContext(), getString(R.string.pay_pwd_none), (dialog, action) -> dialog.dismiss());
		}
	}

	private void initListeners() {
		sureTextView.setOnClickListener(this);
		moneyEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getTotalMoney();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// Taps are dropped silently here; checkArgs and its toasts are reached only once
			// getTotalMoney has set isPublish.
			if (!isPublish) {
				return;
			}
			if (checkArgs()) {
				PayPwdInfo info = new PayPwdInfo();
				info.setContext(getPageContext());
				info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
				info.setMark(1);
				info.setMoney("");
				info.setListener(obj -> sendPacket((String) obj));
				PayUtils.showPayPwdDialog(info);
			}
			break;
		}

	}

	/**
	 * 获得总金额
	 */
	private void getTotalMoney() {
		String money = moneyEditText.getText().toString().trim();
		// An empty field is read as "0.00", so both formatting and the threshold test below get a
		// number.
		if (TextUtils.isEmpty(money)) {
			money = "0.00";
		}
		totalMoney = TurnsUtils.getDecimal(money, 0);
		totalMoneyTextView.setText(getString(R.string.hx_coin_unit) + totalMoney);
		// The threshold uses the raw input: "0.005" leaves isPublish false and the button dimmed,
		// while "0.01" sets it true.
		if (TurnsUtils.getFloat(money, 0) < 0.01F) {
			isPublish = false;
			sureTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_low));
			sureTextView.setBackgroundResource(R.drawable.shape_bg_green_5);
		} else {
			isPublish = true;
			sureTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			sureTextView.setBackgroundResource(R.drawable.shape_bg_greentheme_5);
		}
	}

	private boolean checkArgs() {
		// Two rules: the amount must not be empty, and the formatted totalMoney must be at least
		// 0.01; each failure shows its own toast.
		if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_packet_money);
			return false;
		}
		if (TurnsUtils.getFloat(totalMoney, 0) < 0.01F) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_packet_money_limit);
			return false;
		}
		return true;
	}

	/**
	 * 发红包
	 */
	private void sendPacket(String payPwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String memo = memoEditText.getText().toString().trim();
		if (TextUtils.isEmpty(memo)) {
			memo = getString(R.string.hint_packet_memo);
		}
		final String memoStr = memo;
		// key_id comes from the launching intent and is null if the caller did not supply it.
		String key_id = getIntent().getStringExtra("key_id");
		// The count is always "1" and the type is always "2", and the trimmed amount is sent as
		// typed.
		addRequestCallToMap("publishPacket", UserDataManager.publishPacket(getPageContext(), user_id, "4", "0", key_id, "2", moneyEditText.getText().toString().trim(),
				"1", memoStr, payPwd,  (call1, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					int responseCode = response.code;
					// On code 100 the red_packets_id field is read from the result, wrapped with
					// the memo under "model", returned with RESULT_OK, and the screen closes.
					if (100 == responseCode) {
						String redPacketsId = JsonParse.parseFieldWithEecode(response.result, "red_packets_id");
						HMPacketMessageBody packetMessageBody = new HMPacketMessageBody(redPacketsId, memoStr, "0");
						Intent intent = new Intent();
						intent.putExtra("model", packetMessageBody);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// Any other code shows the server message and keeps the screen open.
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call12, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12)));
	}

}
