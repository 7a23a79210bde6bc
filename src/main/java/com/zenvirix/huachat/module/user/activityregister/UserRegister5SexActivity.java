/*
 * Fifth registration step: chooses the sex and an optional invite code, then starts
 * UserRsgister6CreateActivity with the updated RegisterParam. initView must run before initValues,
 * which copies the earlier choices from the "param" extra into the widgets. initListeners is
 * attached last, so restoring the radio button and checkbox does not fire their listeners. After
 * that, the listeners write every change straight into param, and the create button does the final
 * invite-code check.
 */
package com.zenvirix.huachat.module.user.activityregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.param.RegisterParam;

/**
 * 第五步，性别
 */
public class UserRegister5SexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private TextView createTextView, loginTextView;
	private RadioGroup sexRadioGroup;
	private CheckBox inviteCodeCheckBox;
	private LinearLayout inviteCodeLayout;

	private EditText inviteCodeEditText;

	/**
	 * Shared registration data. The radio listener stores "0" for the man button and "1" for any
	 * other checked button.
	 */
	private RegisterParam param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_register5_sex, null);
		sexRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_register_sex);
		inviteCodeCheckBox = (CheckBox) getViewByID(view, R.id.cb_register_invite_code);
		inviteCodeLayout = (LinearLayout) getViewByID(view, R.id.ll_register_invite_code);
		inviteCodeEditText = (EditText) getViewByID(view, R.id.et_register_invite_code);
		createTextView = (TextView) getViewByID(view, R.id.tv_register_create);
		loginTextView = (TextView) getViewByID(view, R.id.tv_register_login);
		containerView().addView(view);
	}

	/**
	 * 初始化值
	 */
	public void initValues() {
		// 根据之前对象给数据
		param = (RegisterParam) getIntent().getSerializableExtra("param");
		// Only sex "1" checks the second radio child. Any other value leaves the layout's default
		// selection.
		if ("1".equals(param.getSex())) {
			((RadioButton) sexRadioGroup.getChildAt(1)).setChecked(true);
		}
		// 是否显示邀请码
		if (param.isRecommend_code_open()) {
			inviteCodeCheckBox.setChecked(true);
			inviteCodeLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(param.getRecommend_code())) {
				inviteCodeEditText.setText(param.getRecommend_code());
			}
		} else {
			inviteCodeCheckBox.setChecked(false);
			// INVISIBLE rather than GONE keeps the invite area's space, so the rows below do not
			// move when the checkbox is toggled.
			inviteCodeLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 监听
	 */
	public void initListeners() {
		// 两个男女
		sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the man button maps to "1", so the group is handled as
				// a two-way choice.
				if (checkedId == R.id.rb_register_sex_man) {
					param.setSex("0");
				} else {
					param.setSex("1");
				}
			}
		});
		inviteCodeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The open flag is stored at once so it survives navigation, while the code text
				// itself is read only when create is pressed.
				param.setRecommend_code_open(isChecked);
				if (isChecked) {
					inviteCodeLayout.setVisibility(View.VISIBLE);
				} else {
					inviteCodeLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		createTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_create:
			// 判断邀请码是否获取输入，如果输入则接收，未输入弹出提示
			if (inviteCodeCheckBox.isChecked()) {
				// An empty or all-space code blocks the next step. For example "  " trims to empty
				// and shows the prompt.
				if (TextUtils.isEmpty(inviteCodeEditText.getText().toString().trim())) {
					HHSoftTipUtils.getInstance().showToast(
							getPageContext(),
							R.string.register_input_invite_code);
					return;
				} else {
					param.setRecommend_code(inviteCodeEditText.getText().toString()
							.trim());
				}
			} else {
				// With the box unchecked the code is cleared, so a code typed earlier and then
				// switched off is not sent.
				param.setRecommend_code("");
			}
			Intent intent = new Intent(getPageContext(),
					UserRsgister6CreateActivity.class);
			intent.putExtra("param", param);
			// Started without a result request, unlike the step before, so the create step returns
			// nothing to this screen.
			startActivity(intent);
			break;
		// 登录界面,关闭所有注册相关界面
		case R.id.tv_register_login:
			Intent intent0 = new Intent(getPageContext(), LoginActivity.class);
			intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent0);
			finish();
			break;

		default:
			break;
		}
	}
}
