/*
 * Asks for an identity card number and sends it, with the user ID and the "oper_id" extra from the
 * launching intent, to UserPwdDataManager.verifyIdcard. onCreate builds the view, reads the mark
 * flag, fills the hint with the stored nick name and wires the confirm button, and the click
 * handler then calls verifyCode. On success the callback picks the next pay-password screen from
 * mark and passes the server's response object on as that screen's "oper_id".
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserPwdDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 重置支付密码1
 *
 */
public class UserPwdPayVerifyIDCardActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private EditText cardNumEditText;
	private TextView sureTextView;

	private TextView nameTextView;// 用户名

	/**
	 * Chooses the screen opened after a successful check: 0, the default when the "flag_mark"
	 * extra is absent, opens UserPwdPaySetActivity, and any other value opens PayPwdSetActivity.
	 */
	private int mark = 0;
	public static final String FLAG_MARK = "flag_mark";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_verify_idcard, null);
		cardNumEditText = (EditText) getViewByID(view, R.id.et_verify_card_num);
		sureTextView = (TextView) getViewByID(view, R.id.tv_sure);
		nameTextView = (TextView) getViewByID(view, R.id.tv_verify_card_hint);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.reset_pay_pwd);
		mark = getIntent().getIntExtra(FLAG_MARK, 0);
		String userName = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
		nameTextView.setText(String.format(getString(R.string.format_verify_iscard), userName));

	}

	private void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			verifyCode();
			break;
		}
	}

	// 验证身份证号
	private void verifyCode() {
		// Blank or whitespace-only input is stopped with a toast before the progress dialog
		// appears or any request is sent.
		if (TextUtils.isEmpty(cardNumEditText.getText().toString().trim())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_card_num);
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String userID = UserInfoUtils.getUserID(getPageContext());
		String newCard = cardNumEditText.getText().toString().trim();
		// The request is registered under the key "verifyIdcard" through addRequestCallToMap, and
		// transport failures go to the shared default failure handler.
		addRequestCallToMap("verifyIdcard", UserPwdDataManager.verifyIdcard(userID, getIntent().getStringExtra("oper_id"), newCard, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// The server message is shown whatever the code, so the user sees it on success as
			// well.
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// Only code 100 counts as success; any other code leaves this screen open so the
			// number can be corrected and sent again.
			if (100 == response.code) {
				if (mark == 0) {
					Intent intent = new Intent(getPageContext(), UserPwdPaySetActivity.class);
					intent.putExtra("oper_id", response.object);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getPageContext(), PayPwdSetActivity.class);
					intent.putExtra("oper_id", response.object);
					// PayPwdSetActivity also gets the "id" extra that this screen was started
					// with.
					intent.putExtra("id", getIntent().getStringExtra("id"));
					startActivity(intent);
				}
				// Closing here keeps this step off the back stack, so going back from the next
				// screen skips it.
				finish();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
