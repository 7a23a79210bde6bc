/*
 * Checks the current payment password before a reset: once the six-digit grid is complete, the
 * digits are sent with the stored user id, with no local checks. On code 100 the response object
 * is forwarded as the "oper_id" extra to UserPwdPaySetActivity, which sends it with the new
 * password, and this screen closes; any other result only shows the server message.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserPwdDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.GridPasswordView.GridPasswordView;

/**
 * <p>
 * Description:验证旧密码
 * </p>
 * 
 */
public class UserPwdPayVerifyActivity extends HHSoftUIBaseActivity {

	private GridPasswordView passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.reset_pay_pwd);
		View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_verify, null);
		passwordView = getViewByID(view, R.id.gpv_pwd);
		containerView().addView(view);
		passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onInputFinish(String password) {
				verifyPayPwd(password);

			}

			@Override
			public void onTextChanged(String text) {

			}
		});
	}

	/**
	 * 验证支付密码是否能重置密码
	 * 
	 */
	private void verifyPayPwd(String password) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String user_id = UserInfoUtils.getUserID(getPageContext());
		// Every completed entry triggers a request, and nothing here clears the grid, so after a
		// failure toast the entered digits are left as they were.
		addRequestCallToMap("verifyPayPwd", UserPwdDataManager.verifyPayPwd(user_id, password, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// 验证密码成功跳转设置重置密码界面
				Intent intent = new Intent(getPageContext(), UserPwdPaySetActivity.class);
				intent.putExtra("oper_id", response.object);
				startActivity(intent);
				finish();

			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

	}

}
