/*
 * Runs the screen for sending a red packet into a group chat, where isPin picks whether the amount
 * field holds the packet total or the amount per person. Each edit of the amount or count field,
 * and each mode toggle, runs getTotalMoney, which recomputes the shared totalMoney field and then
 * colours the confirm button from checkArgs. Tapping confirm re-checks with checkArgs and opens
 * the pay password dialog, whose listener passes the entered password to sendPacket. On response
 * code 100, sendPacket hands an HMPacketMessageBody back to the caller as the activity result and
 * finishes.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
 * 聊天 发红包界面
 */
public class ChatPacketGroupPublishActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private static final int PUBLISH_PACKET = 0;
	private TextView typeHintTextView, moneyHintTextView, typeTextView, totalMoneyTextView, sureTextView;
	private EditText moneyEditText, numEditText, memoEditText;
	private String packet_source = "0";
	private String diatance_range = "0";
	private String grade_id = "0";
	/**
	 * Starts true; it picks which hint and label texts show, how the total is worked out, and
	 * whether "1" or "2" is sent as the packet type.
	 */
	private boolean isPin = true;
	/**
	 * Only getTotalMoney writes this, and checkArgs reads it, so checkArgs is current only after
	 * getTotalMoney has run for the latest input.
	 */
	private String totalMoney = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initValues and initListeners use the views it binds.
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_chat_packet_group_publish, null);
		typeHintTextView = (TextView) getViewByID(view, R.id.tv_packet_type_hint);
		moneyHintTextView = (TextView) getViewByID(view, R.id.tv_packet_money_hint);
		moneyEditText = (EditText) getViewByID(view, R.id.et_packet_money);
		typeTextView = (TextView) getViewByID(view, R.id.tv_packet_type);
		numEditText = (EditText) getViewByID(view, R.id.et_packet_num);
		memoEditText = (EditText) getViewByID(view, R.id.et_packet_memo);
		totalMoneyTextView = (TextView) getViewByID(view, R.id.tv_packet_total_money);
		sureTextView = (TextView) getViewByID(view, R.id.tv_sure);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.packet_hand);
		setTypeValue();
		// With both fields empty on start, the total shows as "0.00" and checkArgs fails on the
		// empty count, so the button starts in its dimmed style.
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
		// The tip shows only when the stored flag is exactly "0"; any other value, null included,
		// shows nothing.
		if ("0".equals(isHaveType)) {
			DialogUtils.showTipDialog(getPageContext(), getString(R.string.pay_pwd_none), (dialog, action) -> dialog.dismiss());
		}
		
	}

	private void initListeners() {
		typeTextView.setOnClickListener(this);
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
		numEditText.addTextChangedListener(new TextWatcher() {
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
		case R.id.tv_packet_type:
			// Flipping the mode changes what the amount field means, so the labels and the total
			// are both refreshed straight after.
			if (isPin) {
				isPin = false;
			} else {
				isPin = true;
			}
			setTypeValue();
			getTotalMoney();
			break;
		case R.id.tv_sure:
			// The button is only restyled, never disabled, so this check is the real gate; if it
			// fails the tap does nothing and shows no message.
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
	 * 设置红包类型
	 */
	private void setTypeValue() {
		String htmlStr;
		if (isPin) {
			typeHintTextView.setVisibility(View.VISIBLE);
			htmlStr = String.format(getString(R.string.formate_packet_pin));
			// Html.fromHtml(String, int) exists only from API 24, so older devices use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				typeTextView.setText(Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY));
			} else {
				typeTextView.setText(Html.fromHtml(htmlStr));
			}
			moneyHintTextView.setText(R.string.packet_money_total);
		} else {
			typeHintTextView.setVisibility(View.GONE);
			htmlStr = String.format(getString(R.string.formate_packet_normal));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				typeTextView.setText(Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY));
			} else {
				typeTextView.setText(Html.fromHtml(htmlStr));
			}
			moneyHintTextView.setText(R.string.packet_money_person);
		}
	}

	/**
	 * 获得总金额
	 */
	private void getTotalMoney() {
		String money = moneyEditText.getText().toString().trim();
		// In pin mode the entered amount is the total; otherwise the total is count times amount,
		// e.g. count "3" and amount "2.5" give the string "7.5", which goes to
		// TurnsUtils.getDecimal.
		if (isPin) {
			if (TextUtils.isEmpty(money)) {
				totalMoney = "0.00";
			} else {
				totalMoney = TurnsUtils.getDecimal(money, 0);
			}
		} else {
			String sub = "" + TurnsUtils.getFloat(numEditText.getText().toString().trim(), 0) * TurnsUtils.getFloat(money, 0);
			totalMoney = TurnsUtils.getDecimal(sub, 0);
		}
		totalMoneyTextView.setText(getString(R.string.hx_coin_unit) + totalMoney);
		// Only the button's colour and background follow the check result; whether a tap is acted
		// on is decided again in onClick.
		if (checkArgs()) {
			sureTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			sureTextView.setBackgroundResource(R.drawable.shape_bg_greentheme_5);
		} else {
			sureTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_low));
			sureTextView.setBackgroundResource(R.drawable.shape_bg_green_5);
		}
	}

	private boolean checkArgs() {
		// Valid input needs a count that is neither empty nor exactly "0", and an average of at
		// least 0.01 per person; e.g. a total of 0.05 split 10 ways gives 0.005, which fails.
		if (TextUtils.isEmpty(numEditText.getText().toString().trim())) {
			return false;
		}
		if ("0".equals(numEditText.getText().toString().trim())) {
			return false;
		}
		if (TurnsUtils.getFloat(totalMoney, 0) / TurnsUtils.getFloat(numEditText.getText().toString(), 0) < 0.01F) {
			return false;
		}
		return true;
	}

	/**
	 * 发红包
	 */
	private void sendPacket(String payPwd) {
		// The success callback dismisses this dialog; the failure path is left to
		// ResponseUtils.defaultFailureCallBack.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String memo = memoEditText.getText().toString().trim();
		// An empty memo is replaced by the hint text, and memoStr is also put into the returned
		// message body, so the chat shows the same memo that was sent.
		if (TextUtils.isEmpty(memo)) {
			memo = getString(R.string.hint_packet_memo);
		}
		final String memoStr = memo;
        String key_id = getIntent().getStringExtra("key_id");
        // The trimmed amount and count are sent as typed, not totalMoney, so in normal mode the
        // server gets the amount per person.
        String fixedPacket = isPin ? "1" : "2";
        addRequestCallToMap("publishPacket", UserDataManager.publishPacket(getPageContext(), user_id, "5", "0", key_id, fixedPacket,  moneyEditText.getText().toString().trim(), numEditText.getText().toString().trim(), memoStr, payPwd,
				(call1, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					int responseCode = response.code;
					// On code 100 the red_packets_id field is read from the result and wrapped
					// with the memo into the body returned under "model" with RESULT_OK.
					if (100 == responseCode) {
						String redPacketsId = JsonParse.parseFieldWithEecode(response.result, "red_packets_id");
						HMPacketMessageBody packetMessageBody = new HMPacketMessageBody(redPacketsId, memoStr, "0");
						Intent intent = new Intent();
						intent.putExtra("model", packetMessageBody);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// Any other code shows the server message and keeps the screen open, so
						// the user can try again.
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call12, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12)));
	}
}
