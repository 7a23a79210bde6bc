/*
 * Starts the payment password reset by showing a hint built from the stored login name and two
 * choices. Not remembering the old password leads to SMS verification in
 * UserPwdPayVerifyCodeActivity, and remembering it leads to old-password entry in
 * UserPwdPayVerifyActivity.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * <p>
 * Description:重置支付密码，选择是否记得旧密码
 * </p>
 * 
 */
public class UserPwdPayMainActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private TextView hintTextView;
	private TextView noRememberTextView, rememberTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView().addView(initView());
		topViewManager().titleTextView().setText(R.string.reset_pay_pwd);
		String phone = UserInfoUtils.getUserLoginName(getPageContext());
		// The stored login name is inserted into the format resource, and the result may carry
		// markup, hence Html.fromHtml.
		String hint = String.format(getString(R.string.format_reset_pay_pwd_account), phone);
		hintTextView.setText(Html.fromHtml(hint));
		noRememberTextView.setOnClickListener(this);
		rememberTextView.setOnClickListener(this);

	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_main, null);
		hintTextView = getViewByID(view, R.id.tv_pwd_pay_main);
		noRememberTextView = getViewByID(view, R.id.tv_pwd_remember_no);
		rememberTextView = getViewByID(view, R.id.tv_pwd_remember);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 不记得密码
		case R.id.tv_pwd_remember_no:
			startActivity(new Intent(getPageContext(), UserPwdPayVerifyCodeActivity.class));
			// Both choices finish this screen, so going back from the next step skips this choice
			// page.
			finish();
			break;
		// 记得了
		case R.id.tv_pwd_remember:
			startActivity(new Intent(getPageContext(), UserPwdPayVerifyActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
}
