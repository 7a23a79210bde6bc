/*
 * Collects the nickname for registration, stores it in the shared RegisterParam and passes it on
 * to UserRegister4PwdActivity, then takes back the copy that screen returns. A nickname already in
 * param is prefilled. Pressing back hands param, with any typed nickname, to the verify-code
 * screen as RESULT_OK, so the entry is still there when the user comes back to this step.
 */
package com.zenvirix.huachat.module.user.activityregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.param.RegisterParam;

/**
 * Description:注册输入用户昵称界面
 *
 */
public class UserRegister3NickNameActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private TextView nextTextView, loginTextView;
	private EditText nameEditText;
	private RegisterParam param;
	private static final int REQUEST_CODE_PWD = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// param is read straight after initView and dereferenced at once, so the screen must be
		// started with a "param" extra.
		param = (RegisterParam) getIntent().getSerializableExtra("param");
		if (!TextUtils.isEmpty(param.getNick_name())) {
			nameEditText.setText(param.getNick_name());
			nameEditText.setSelection(param.getNick_name().length());
		}
		nextTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
	}

	public void initView() {
		View headerView = View.inflate(getPageContext(), R.layout.activity_register3_nick_name, null);
		nameEditText = (EditText) getViewByID(headerView, R.id.et_register_nick_name);
		nextTextView = (TextView) getViewByID(headerView, R.id.tv_register_next);
		loginTextView = (TextView) getViewByID(headerView, R.id.tv_register_login);
		containerView().addView(headerView);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tv_register_login:
				intent = new Intent(getPageContext(), LoginActivity.class);
				// 清除栈中LoginActivity之上的所有Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_register_next:
				// Blank or whitespace-only names show a hint and go no further; the stored name is
				// trimmed.
				if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_nick_name);
					return;
				}
				intent = new Intent(getPageContext(), UserRegister4PwdActivity.class);
				param.setNick_name(nameEditText.getText().toString().trim());
				intent.putExtra("param", param);
				startActivityForResult(intent, REQUEST_CODE_PWD);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case REQUEST_CODE_PWD:
					// The copy returned by the password screen replaces param in full, including
					// any fields it changed.
					param = (RegisterParam) data.getSerializableExtra("param");
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed; other keys get default handling. A blank
		// name leaves the earlier nickname in param rather than clearing it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
				param.setNick_name(nameEditText.getText().toString().trim());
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
}
