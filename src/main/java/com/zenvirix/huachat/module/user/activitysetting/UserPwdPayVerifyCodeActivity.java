/*
 * SMS branch of the payment password reset, for users who forgot the old password. The screen
 * shows the stored last four digits of the phone, requests a code for the logged-in user id with
 * verify type "3", and submits the typed code under the same type. On code 100 the response object
 * becomes the "oper_id" extra for UserPwdPayVerifyIDCardActivity and this screen closes. An
 * email-assist link opens EmailBindStateInfoActivity with that type instead.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.user.activityemail.EmailBindStateInfoActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShowTimerUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * <p>
 * Description:不记得旧密码时，手机短信验证
 * </p>
 * 
 */
public class UserPwdPayVerifyCodeActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private TextView getCodeTextView, sureTextView, telTextView, verifyAssistTextView;
	private EditText codeEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView().addView(initView());
		topViewManager().titleTextView().setText(R.string.reset_pay_pwd);
		String tel = UserInfoUtils.getUserInfo(getPageContext(), "last_four_digit");
		if (TextUtils.isEmpty(tel)) {
			// A missing value becomes an empty string so String.format does not print the word
			// "null" in the hint.
			tel = "";
		}
		telTextView.setText(String.format(getString(R.string.format_extract_add_hint), tel));
		verifyAssistTextView.setText(Html.fromHtml(getString(R.string.format_email_assist)));
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		verifyAssistTextView.setOnClickListener(this);
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_verify_code, null);
		getCodeTextView = getViewByID(view, R.id.tv_extract_get_code);
		codeEditText = getViewByID(view, R.id.et_extract_verify_code);
		sureTextView = getViewByID(view, R.id.tv_extract_add);
		telTextView = getViewByID(view, R.id.tv_extract_add_phone);
		verifyAssistTextView = getViewByID(view, R.id.tv_verify_assist);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下一步
		case R.id.tv_extract_add:
			verifyCode();
			break;
		// 获取验证码
		case R.id.tv_extract_get_code:
			// The listener is removed before the request so repeated taps cannot fire overlapping
			// code requests; both callbacks in getVerifyCode put it back.
			getCodeTextView.setOnClickListener(null);
			getVerifyCode();
			break;
		// 邮箱辅助验证
		case R.id.tv_verify_assist:
			Intent intent = new Intent(getPageContext(), EmailBindStateInfoActivity.class);
			// Only the verify type "3" is sent; this screen has no phone field to forward.
			intent.putExtra("verify_type", "3");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 发送验证码到用户手机
	 * 
	 */
	private void getVerifyCode() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.get_verify_code_wait);
		addRequestCallToMap("verifyCodeByUserID", MainDataManager.verifyCodeByUserID(UserInfoUtils.getUserID(getPageContext()), "3", (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// Restored before the code check, so the button can be tapped again whether or not the
			// server accepted the request; on success it is then passed to ShowTimerUtils.
			getCodeTextView.setOnClickListener(UserPwdPayVerifyCodeActivity.this);
			if (100 == response.code) {
				ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
			}
		}, (call, t) -> {
			// 请求失败时恢复获取验证码按钮
			getCodeTextView.setOnClickListener(UserPwdPayVerifyCodeActivity.this);
			ResponseUtils.defaultFailureCallBack(getPageContext(), call);
		}));

	}

	/**
	 * 验证是否为本人操作
	 * 
	 */
	private void verifyCode() {
		String verifyCode = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			// 验证码输入为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_re_verify_code);
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// Sends the user id, the trimmed code and type "3", matching the type used when the code
		// was requested.
		addRequestCallToMap("verifyMobileCode", UserDataManager.verifyMobileCode(UserInfoUtils.getUserID(getPageContext()), codeEditText.getText().toString().trim(), "3",
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						//验证成功后进行下一步操作
						Intent intent = new Intent(getPageContext(), UserPwdPayVerifyIDCardActivity.class);
						//传递操作id
						intent.putExtra("oper_id", (String) response.object);
						// The operation id returned here is handed on to the ID card step, and
						// finishing keeps this SMS screen out of the back stack.
						startActivity(intent);
						finish();
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));


	}
}
