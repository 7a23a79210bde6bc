/*
 * Serves two flows on one screen, picked by the integer extra "mark": 0 recovers the account name
 * from a phone number, and any other value resets the login password with phone, SMS code and new
 * password. onCreate builds the views, then initValues hides or shows fields for the chosen flow,
 * then initListeners routes all four clickable views to onClick. The confirm button dispatches on
 * mark to findLoginName or findPwd. The code button calls getVerifyCode, which sends region_id, a
 * value the region picker updates through onActivityResult. Every request shows a progress dialog,
 * toasts the server message and treats only response code 100 as success.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.module.user.activityemail.EmailBindStateInfoActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShowTimerUtils;

public class UserPwdFindActiviy extends HHSoftUIBaseActivity implements View.OnClickListener {

	private final String tag = UserPwdFindActiviy.class.getName();
	private EditText telEditText, codeEditText, pswEditText, surePswEditText;
	private TextView getCodeTextView, sureTextView;
	private LinearLayout codeLayout;
	/**
	 * Selects the flow and is read once from the launching intent in initValues; 0 means find the
	 * account name, anything else means reset the password.
	 */
	private int mark = 0;
	private FrameLayout frameLayout;
	private TextView countryCodeTextView, countryNameTextView, verifyAssistTextView;
	/**
	 * Region id sent with the SMS code request; it stays "1" until the user picks a region, after
	 * which onActivityResult replaces it.
	 */
	private String region_id = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initValues and initListeners dereference the fields it
		// assigns.
		containerView().addView(initView());
		initValues();
		initListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_country_name:
				Intent intent = new Intent(getPageContext(), BaseChooseRegionActivity.class);
				// Request code 0 is the value onActivityResult checks before reading the picked
				// region.
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_fp_sure:
				// The same button serves both flows, and mark decides whether the phone alone or
				// phone, code and password are submitted.
				if (mark == 0) {
					findLoginName();
				} else {
					findPwd();
				}
				break;
			case R.id.tv_fp_get_code:
				// 获取验证码
				getVerifyCode();
				break;
			case R.id.tv_verify_assist:
				// Email-assisted verification still needs the phone, which is forwarded with
				// verify type "23", the same type getVerifyCode sends.
				String tel = telEditText.getText().toString().trim();
				if (TextUtils.isEmpty(tel)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
					return;
				}
				Intent intent1 = new Intent(getPageContext(), EmailBindStateInfoActivity.class);
				intent1.putExtra("phone", tel);
				intent1.putExtra("verify_type", "23");
				startActivity(intent1);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or another request code leaves the previous region untouched; the
		// returned code is shown with a leading plus, so "86" becomes "+86".
		if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
			region_id = data.getStringExtra("id");
			countryCodeTextView.setText("+" + data.getStringExtra("code"));
			countryNameTextView.setText(data.getStringExtra("name"));
		}
	}

	private void getVerifyCode() {
		String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			// 手机号为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.get_verify_code_wait);
		// Sends the trimmed phone with verify type "23" and the current region_id; only on code
		// 100 is the get-code button handed to ShowTimerUtils.
		addRequestCallToMap("verifyCode", MainDataManager.verifyCode(tel, "23", region_id, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void findLoginName() {
		String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			// 手机号为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.find_login_name_wait);
		// On success the found name from response.object goes back to the caller as the "name"
		// result extra and this screen closes; any other code leaves the user here with the server
		// message.
		addRequestCallToMap("findLoginName", UserDataManager.findLoginName(tel, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				Intent data = new Intent();
				data.putExtra("name", (String) response.object);
				setResult(RESULT_OK, data);
				finish();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void findPwd() {
		String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			// 手机号为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
			return;
		}
		String code = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			// 验证码为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_code);
			return;
		}
		// Only this one password is read, since initValues always hides the confirm field.
		String pwd = pswEditText.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			// 密码为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_new_psw);
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.find_pwd_wait);
		// The checks above stop at the first empty field, so this request goes out only with
		// phone, code and password all present; success just closes the screen.
		addRequestCallToMap("findPwd", UserDataManager.findPwd(tel, code, pwd, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				finish();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_forget_psw, null);
		telEditText = getViewByID(view, R.id.et_fp_tel);
		getCodeTextView = getViewByID(view, R.id.tv_fp_get_code);
		codeEditText = getViewByID(view, R.id.et_fp_code);
		pswEditText = getViewByID(view, R.id.et_fp_psw);
		surePswEditText = getViewByID(view, R.id.et_regist_psw_again);
		sureTextView = getViewByID(view, R.id.tv_fp_sure);
		codeLayout = getViewByID(view, R.id.ll_code);
		frameLayout = getViewByID(view, R.id.fl_country);
		countryCodeTextView = getViewByID(view, R.id.tv_country_code);
		countryNameTextView = getViewByID(view, R.id.tv_country_name);
		verifyAssistTextView = getViewByID(view, R.id.tv_verify_assist);
		return view;
	}

	private void initValues() {
		// Hidden in both flows, so findPwd never reads a second password.
		surePswEditText.setVisibility(View.GONE);
		mark = getIntent().getIntExtra("mark", 0);
		// Besides the password and code row, the region selector and email assist link are also
		// hidden, since name recovery sends only the phone.
		if (mark == 0) {
			// 找回账号，不输入密码，验证码
			frameLayout.setVisibility(View.GONE);
			pswEditText.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			verifyAssistTextView.setVisibility(View.GONE);
			topViewManager().titleTextView().setText(R.string.login_find_id);
		} else {
			// 找回密码
			frameLayout.setVisibility(View.VISIBLE);
			topViewManager().titleTextView().setText(R.string.hint_find_fwd);
			// The assist text is a string resource passed through Html.fromHtml, so markup in it
			// is shown as styled text.
			verifyAssistTextView.setText(Html.fromHtml(getString(R.string.format_email_assist)));
		}
	}

	private void initListeners() {

		// All four views share this activity as listener, and onClick tells them apart by view id.
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		countryNameTextView.setOnClickListener(this);
		verifyAssistTextView.setOnClickListener(this);
	}

}
