/*
 * Final step of the payment password reset: the user types six digits into a grid, which are
 * checked locally and, if they pass, sent with the operation id from the previous step. The grid's
 * finish callback runs checkArgs, which either allows setPayPwd or clears the grid for another
 * try. On a 100 response the stored user info is marked as having a payment password and the
 * screen closes.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserPwdDataManager;
import com.zenvirix.huachat.utils.FormatUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.GridPasswordView.GridPasswordView;

/**
 * <p>
 * Description:设置新支付密码
 * </p>
 * 
 */
public class UserPwdPaySetActivity extends HHSoftUIBaseActivity {
	/** 设置支付密码 */
	private final static int SET_PAY_PWD = 0;
	private TextView hintTextView;
	private GridPasswordView passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_set, null);
		hintTextView = getViewByID(view, R.id.tv_pwd_pay_set_hint);
		passwordView = getViewByID(view, R.id.gpv_pwd);
		containerView().addView(view);
		topViewManager().titleTextView().setText(R.string.reset_pay_pwd);
		String username = UserInfoUtils.getUserLoginName(getPageContext());
		// Shows the logged-in name inside the hint; unlike the choice screen, no HTML rendering is
		// applied.
		hintTextView.setText(String.format(getString(R.string.format_set_pay_pwd), username));
		passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onInputFinish(String password) {
				if (checkArgs(password)) {
					setPayPwd(password);
				} else {
					// 密码不符合规则清空
					passwordView.clearPassword();
				}
			}

			@Override
			public void onTextChanged(String text) {
			}
		});
	}

	/**
	 * 检测密码是否符合规则 1、必须是六位 2、六位不能全部相同（如666666）
	 * 3、前四位或后四位不能为连续升序或降序数字（如123456、876543等）
	 * 
	 * @param password
	 *            用户输入的密码
	 * @return 是否符合规则
	 */
	private boolean checkArgs(String password) {
		// Any length other than six fails before the digits are parsed, so the six-slot array
		// below is never overrun.
		if (password.length() != 6) {
			// 密码长度不是六位
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_length);
			return false;
		}
		int[] passwordIntArray = new int[6];
		for (int i = 0; i < password.length(); i++) {
			// 遍历密码字符串和数字同位置的密码转为整型
			passwordIntArray[i] = TurnsUtils.getInt(password.substring(i, i + 1), 0);
		}
		// The pattern is the first digit followed by {6}, for example "6{6}" for 666666; a match
		// means all six digits are equal and the password is rejected.
		if (FormatUtils.isPatternAvalible(passwordIntArray[0] + "{6}", password)) {
			// 密码正则匹配相互重复,不符合要求
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_re);
			return false;
		}
		// Both run checks need the third and fourth digits to differ by exactly one, because a run
		// over the first four or the last four includes that pair. The first four form a run when
		// the first two steps equal this middle step, as in 123456 where every step is -1. The
		// last four form a run when digits three to six share one step, as in 904321 where 4-3,
		// 3-2 and 2-1 are all 1.
		if ((passwordIntArray[2] - passwordIntArray[3]) == 1 || (passwordIntArray[2] - passwordIntArray[3]) == -1) {
			// 前四位连续升序或降序
			if ((passwordIntArray[0] - passwordIntArray[1]) == (passwordIntArray[1] - passwordIntArray[2]))
				if ((passwordIntArray[0] - passwordIntArray[1]) == (passwordIntArray[2] - passwordIntArray[3])) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_continuous);
					return false;
				}
			// 后四位连续升序或降序
			if ((passwordIntArray[3] - passwordIntArray[4]) == (passwordIntArray[4] - passwordIntArray[5])) {
				if ((passwordIntArray[2] - passwordIntArray[3]) == (passwordIntArray[3] - passwordIntArray[4])) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_pay_pwd_continuous);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 设置支付密码
	 * 
	 */
	private void setPayPwd(String password) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String user_id = UserInfoUtils.getUserID(getPageContext());
		// oper_id comes from the intent that opened this screen, put there by the verification
		// step before it.
		String oper_id = getIntent().getStringExtra("oper_id");
		addRequestCallToMap("setPayPwd", UserPwdDataManager.setPayPwd(user_id, oper_id, password, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// 设置密码成功，修改is_have_pay_pwd参数为1
				UserInfoUtils.saveUserInfo(getPageContext(), "is_have_pay_pwd", "1");
				finish();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

	}
}
