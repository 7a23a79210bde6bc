/*
 * Asks for the login password before a pay password is set, and on opening prompts for real-name
 * authentication when the stored certificate state is not "2". On confirm, the trimmed input goes
 * to one of two verification requests chosen by the "flag_mark" extra. Code 100 opens
 * UserPwdPaySetActivity with the response object as "oper_id" and closes this screen. Any other
 * code shows the server message and leaves the screen open.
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
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.manager.UserPwdDataManager;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 设置支付密码1
 *
 */
public class UserPwdPayVerifyLoginPwdActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private EditText cardNumEditText;
	private TextView sureTextView;

	/**
	 * 0 (the default) checks through UserPwdDataManager.verifyLoginPwd and 1 checks through
	 * MallDataManager.verifyUserLoginPwd.
	 */
	private int mark = 0;
	public static final String FLAG_MARK = "flag_mark";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_verify_login_pwd, null);
		cardNumEditText = (EditText) getViewByID(view, R.id.et_verify_card_num);
		sureTextView = (TextView) getViewByID(view, R.id.tv_sure);
		topViewManager().titleTextView().setText(R.string.pay_pwd_set);
		containerView().addView(view);
		initValues();
		sureTextView.setOnClickListener(this);
	}

	private void initValues() {
		mark = getIntent().getIntExtra(FLAG_MARK, 0);
		String authStatus = UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state");
		// Only state "2" skips the prompt. The rest of onCreate still wires the confirm button, so
		// the prompt does not block input.
		if (!"2".equals(authStatus)) {
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.authen_info_tip),
					(HHSoftDialog dialog, HHSoftDialogActionEnum which) -> {
						dialog.dismiss();
						// Only the positive action leaves for the authentication screen; any other
						// choice just closes the dialog.
						if (which == HHSoftDialogActionEnum.POSITIVE) {
							Intent intent = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
							// For state "1" the authentication screen gets "is_load" set to false;
							// for other states it is started without that extra.
							if (authStatus.equals("1")) {
								intent.putExtra("is_load", false);
							}
							startActivity(intent);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			verifyCode();
			break;
		}
	}

	/**
	 * Written from the response object in both request callbacks, whatever the response code.
	 */
	private String result;

	// 验证登录密码
	private void verifyCode() {
		// Empty or whitespace-only input gets the login password hint as a toast, and no request
		// is made.
		if (TextUtils.isEmpty(cardNumEditText.getText().toString().trim())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_login_pwd_hint);

			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String userID = UserInfoUtils.getUserID(getPageContext());
		String newCard = cardNumEditText.getText().toString().trim();
		// Mark 0 and mark 1 reach the same next screen in the same way; they differ only in the
		// request made and the key it is registered under.
		if (mark == 0) {

			addRequestCallToMap("verifyLoginPwd", UserPwdDataManager.verifyLoginPwd(userID, newCard, (call, response) -> {
				HHSoftTipUtils.getInstance().dismissProgressDialog();

				result = (String) response.object;

				// Unlike the identity card screen, the server message is shown only when the code
				// is not 100.
				if (100 == response.code) {
					Intent intent = new Intent(getPageContext(), UserPwdPaySetActivity.class);
					intent.putExtra("oper_id", (String) response.object);
					startActivity(intent);
					finish();
				} else {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

		} else if (1 == mark) {

			// Registered under "verifyUserLoginPwd", so it is kept separate from the
			// "verifyLoginPwd" call of the other branch.
			addRequestCallToMap("verifyUserLoginPwd", MallDataManager.verifyUserLoginPwd(userID, newCard, (call, response) -> {
				HHSoftTipUtils.getInstance().dismissProgressDialog();

				result = (String) response.object;

				if (100 == response.code) {
					Intent intent = new Intent(getPageContext(), UserPwdPaySetActivity.class);
					intent.putExtra("oper_id", (String) response.object);
					startActivity(intent);
					finish();
				} else {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

		}
	}
}
