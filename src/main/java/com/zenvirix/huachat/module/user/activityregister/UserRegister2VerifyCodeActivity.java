/*
 * Lets the user enter the SMS code received for the registration phone, ask for it again, or
 * switch to an assisted verification, then passes the shared RegisterParam on to the nickname
 * step. When param arrives without a code, the previous screen has just sent the request. In that
 * case the resend countdown and a 30-second countdown on the assist link start at once; when param
 * already holds a code, that code is prefilled instead. The next button stores the trimmed code in
 * param and opens UserRegister3NickNameActivity for a result, and the copy it returns replaces
 * param. Pressing back returns param, with any typed code, to the phone screen as RESULT_OK.
 */
package com.zenvirix.huachat.module.user.activityregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftBottomMenuWindow;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.param.RegisterParam;
import com.zenvirix.huachat.utils.ShowTimerUtils;
import com.zenvirix.huachat.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description:注册输入验证码界面
 *
 */
public class UserRegister2VerifyCodeActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private TextView getCodeTextView, nextTextView, loginTextView, assistTextView;
	private EditText codeEditText;
	/**
	 * The countdown for the assist link, held so that onDestroy can cancel it.
	 */
	private CountDownTimer timer;
	private RegisterParam param;
	private static final int REQUEST_CODE_NICKNAME = 10;
	private HHSoftBottomMenuWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// param is dereferenced right away, so this screen must be started with a "param" extra.
		param = (RegisterParam) getIntent().getSerializableExtra("param");
		if (!TextUtils.isEmpty(param.getVerify_code())) {
			codeEditText.setText(param.getVerify_code());
			// Places the cursor after the prefilled code.
			codeEditText.setSelection(param.getVerify_code().length());
		} else {
			// ShowTimerUtils is a shared singleton that drives the resend label, which is why
			// onDestroy cancels it.
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
			showAssistTimer();
		}
		nextTextView.setOnClickListener(this);
		getCodeTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		assistTextView.setOnClickListener(this);
	}

	public void initView() {
		View headerView = View.inflate(getPageContext(), R.layout.activity_register2_verify_code, null);
		codeEditText = (EditText) getViewByID(headerView, R.id.et_register_verify_code);
		getCodeTextView = (TextView) getViewByID(headerView, R.id.tv_register_verify_code);
		nextTextView = (TextView) getViewByID(headerView, R.id.tv_register_next);
		loginTextView = (TextView) getViewByID(headerView, R.id.tv_register_login);
		assistTextView = (TextView) getViewByID(headerView, R.id.tv_register_verify_code_assist);
		containerView().addView(headerView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both countdowns so neither keeps updating the views of a destroyed screen.
		ShowTimerUtils.getInstence().cancelTimer();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tv_register_next:
				// Blank input shows a hint and does not advance.
				if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_verify_code);
					return;
				}
				intent = new Intent(getPageContext(), UserRegister3NickNameActivity.class);
				param.setVerify_code(codeEditText.getText().toString().trim());
				intent.putExtra("param", param);
				// Started for a result so that the nickname screen can hand back its param copy.
				startActivityForResult(intent, REQUEST_CODE_NICKNAME);
				break;
			case R.id.tv_register_verify_code:
				getVerifyCode();
				break;
			case R.id.tv_register_login:
				intent = new Intent(getPageContext(), LoginActivity.class);
				// 清除栈中LoginActivity之上的所有Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

				break;
			case R.id.tv_register_verify_code_assist:
				// The keyboard is hidden first so it does not cover the bottom menu.
				SystemUtils.hideSystemKeyBoard(getPageContext(), codeEditText);
				showAssistWindow();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			if (REQUEST_CODE_NICKNAME == requestCode) {
				param = (RegisterParam) data.getSerializableExtra("param");
			}
		}
	}

	/**
	 * Menu entries follow register_assist, so menu position p opens the assist screen with mark p
	 * + 1, e.g. the first entry gives mark 1.
	 */
	private void showAssistWindow() {
		String[] assistTitles = getResources().getStringArray(R.array.register_assist);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < assistTitles.length; i++) {
			titles.add(i, assistTitles[i]);
		}
		// The window is built once and reused. Its click handler reads the param field at click
		// time, so it sees a param that onActivityResult replaced later.
		if (menuWindow == null) {
			menuWindow = new HHSoftBottomMenuWindow(getPageContext(), titles, position -> {
				// Without a phone number there is nothing to verify, so the menu click only shows
				// a hint.
				if (TextUtils.isEmpty(param.getUser_tel())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
					return;
				}
				Intent intent = new Intent(getPageContext(), UserRegister2AssistActivity.class);
				intent.putExtra("mark", position + 1);
				intent.putExtra("phone", param.getUser_tel());
				startActivity(intent);
			});
		}
		menuWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
	}

	private void showAssistTimer() {
		// Counts down 30 seconds in one-second ticks and keeps the link unclickable meanwhile.
		// With 12.5 seconds left the label ends in "(12s)"; on finish, -1 restores the plain text
		// and the link becomes clickable again.
		timer = new CountDownTimer(30000, 1000) {

			@Override
			public void onFinish() {
				setAssistText(-1);
				assistTextView.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				assistTextView.setClickable(false);
				setAssistText(millisUntilFinished / 1000);
			}
		}.start();
	}

	private void setAssistText(long restartTime) {
		// -1 is the sentinel value for the plain label without seconds.
		if (-1 == restartTime) {
			String sendMailText = getString(R.string.user_register_verify_code_assist);
			assistTextView.setText(sendMailText);
		} else {
			String sendMailText = getString(R.string.user_register_verify_code_assist) + "(" + restartTime + "s)";
			assistTextView.setText(sendMailText);
		}
	}

	private void getVerifyCode() {
		if (TextUtils.isEmpty(param.getUser_tel())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
			return;
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// Resends the code for the phone and region held in param. Only code 100 restarts both
		// countdowns, while the failure callback makes the resend label clickable again.
		addRequestCallToMap("verifyCode", MainDataManager.verifyCode(param.getUser_tel(), "21", param.getRegion_id(), (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (response == null) {
				return;
			}

			if (100 == response.code) {
				getCodeTextView.setClickable(false);
				ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
				showAssistTimer();
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, t) -> {
			defaultFailureCallBack(call);
			getCodeTextView.setClickable(true);
		}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that the result always carries param. A non-empty code is saved
		// first, so the phone screen's next button then comes straight back here instead of
		// requesting a new code.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!TextUtils.isEmpty(codeEditText.getText().toString())) {
				param.setVerify_code(codeEditText.getText().toString().trim());
			}
			Intent intent = new Intent();
			intent.putExtra("param", param);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};

	/**
	 * Shows the network error toast unless the call was canceled; a null call is also reported as
	 * a network error.
	 */
	protected void defaultFailureCallBack(Call<String> call) {
		HHSoftTipUtils.getInstance().dismissProgressDialog();
		if (call == null) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			return;
		}
		if (!call.isCanceled()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
	}
}
