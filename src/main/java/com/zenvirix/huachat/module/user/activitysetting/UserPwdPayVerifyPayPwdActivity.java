/*
 * Verifies the pay password as soon as the grid input is complete. The "mark" extra sets both the
 * title and the next step. In mode 1, a verified password opens ReceiptCurrencyListActivity for a
 * result, and an OK result from it is passed back to this screen's caller. In any other mode it
 * opens UserPwdPaySetActivity with the server's response object as "oper_id" and closes this
 * screen.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserPwdDataManager;
import com.zenvirix.huachat.module.receipt.activity.ReceiptCurrencyListActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.GridPasswordView.GridPasswordView;

public class UserPwdPayVerifyPayPwdActivity extends HHSoftUIBaseActivity {
	/**
	 * Read from the "mark" extra, not "flag_mark" as on the sibling screens; 0 when absent.
	 */
	private int mark;
	private static final int REQUEST_CODE_CURRENY = 10;

	private GridPasswordView passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_pwd_pay_verify, null);
		passwordView = (GridPasswordView) getViewByID(view, R.id.gpv_pwd);
		containerView().addView(view);
	}

	private void initValues() {
		mark = getIntent().getIntExtra("mark", 0);
		if (1 == mark) {
			topViewManager().titleTextView().setText(R.string.verify_pay_pwd);
		} else {
			topViewManager().titleTextView().setText(R.string.reset_pay_pwd);
		}
	}

	private void initListeners() {
		passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				// The request is sent only when the grid reports a finished entry; onTextChanged
				// ignores each keystroke.
				verifyPayPwd(psw);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 10 is relayed. The returned Intent goes to this
		// screen's caller unchanged, and the screen closes; a cancelled currency list leaves this
		// screen open.
		if (RESULT_OK == resultCode) {
			if (REQUEST_CODE_CURRENY == requestCode) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	private void verifyPayPwd(String pwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		addRequestCallToMap("verifyPayPwd", UserPwdDataManager.verifyPayPwd(UserInfoUtils.getUserID(getPageContext()), pwd, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// Code 100 is success; any other code shows the server message and keeps the grid on
			// screen.
			if (100 == response.code) {
				if (1 == mark) {
					// This screen stays open so onActivityResult can receive the chosen currency.
					startActivityForResult(new Intent(getPageContext(), ReceiptCurrencyListActivity.class), REQUEST_CODE_CURRENY);
				} else {
					Intent intent = new Intent(getPageContext(), UserPwdPaySetActivity.class);
					intent.putExtra("oper_id", response.object);
					startActivity(intent);
					finish();
				}
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			}

		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
