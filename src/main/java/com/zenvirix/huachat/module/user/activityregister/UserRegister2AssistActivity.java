/*
 * Runs one assisted verification of the registration phone number, in the mode chosen by the mark
 * extra from the previous screen: mail, a friend's phone number, or a third identifier. initValues
 * reads mark and phone from the intent and sets the title, the hints and whether the country
 * picker is visible. assistVerify then sends the typed content together with the phone, mark and
 * country code, and finishes the screen when the server answers with code 100.
 */
package com.zenvirix.huachat.module.user.activityregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Description:注册辅助验证界面
 *
 */
public class UserRegister2AssistActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private TextView titleTextView, countryTextView, sureTextView, hintTextView;
	private EditText contentEditText;
	private int mark = 1;// 1邮箱2好友3环信
	private static final int REQUEST_CODE_COUNTRY = 10;
	private String registerPhone, countryCode;

	private static final int ASSIST_VERIFY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The standard top bar is cleared so that the inflated layout supplies its own title.
		topViewManager().topView().removeAllViews();
		registerPhone = "";
		// This is the default dialing code until a region is picked. It is sent with every
		// request, even when the country picker is hidden.
		countryCode = "86";

		initView();
		initValues();

		countryTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	public void initView() {
		View headerView = View.inflate(getPageContext(), R.layout.activity_register2_assist, null);
		titleTextView = (TextView) getViewByID(headerView, R.id.tv_register_assist_title);
		countryTextView = (TextView) getViewByID(headerView, R.id.tv_register_assist_country);
		contentEditText = (EditText) getViewByID(headerView, R.id.et_register_assist_content);
		hintTextView = (TextView) getViewByID(headerView, R.id.tv_register_assist_hint);
		sureTextView = (TextView) getViewByID(headerView, R.id.tv_register_next);
		containerView().addView(headerView);
	}

	public void initValues() {
		// mark defaults to 1 when the extra is absent and picks the title as titles.get(mark - 1),
		// e.g. mark 2 shows the second entry of register_assist.
		mark = getIntent().getIntExtra("mark", 1);
		registerPhone = getIntent().getStringExtra("phone");

		List<String> titles = Arrays.asList(getResources().getStringArray(R.array.register_assist));

		titleTextView.setText(titles.get(mark - 1));

		countryTextView.setText("+" + countryCode);

		// Only mode 2 asks for a phone number, so only that mode shows the dialing-code picker.
		if (2 != mark) {
			countryTextView.setVisibility(View.GONE);
		}
		switch (mark) {
			case 1:
				contentEditText.setHint(R.string.hint_user_register_assist_mail);
				hintTextView.setText(R.string.hint_user_register_mail_verify);
				break;
			case 2:
				contentEditText.setHint(R.string.hint_user_register_assist_phone);
				hintTextView.setText(R.string.hint_user_register_friend_verify);
				break;
			case 3:
				contentEditText.setHint(R.string.hint_user_register_assist_hxcode);
				hintTextView.setText(R.string.hint_user_register_hxfriend_verify);
				break;

			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_register_next:
				assistVerify();
				break;
			case R.id.tv_register_assist_country:
				startActivityForResult(new Intent(getPageContext(), BaseChooseRegionActivity.class), REQUEST_CODE_COUNTRY);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == REQUEST_CODE_COUNTRY) {
				// Only the dialing code is kept; the region id and name returned by the picker are
				// not used on this screen.
				countryCode = data.getStringExtra("code");
				countryTextView.setText("+" + countryCode);
			}
		}
	}

	/**
	 * 辅助验证
	 */
	private void assistVerify() {
		// Empty or blank input shows the hint for the current mode and sends nothing.
		if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
			switch (mark) {
				case 1:
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_user_register_assist_mail);
					break;
				case 2:
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_user_register_assist_phone);
					break;
				case 3:
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_user_register_assist_hxcode);
					break;
				default:
					break;
			}
			return;
		}
		// The dialog is dismissed by whichever callback runs.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// mark is sent as a string, e.g. 2 becomes "2", and the call is stored under the key
		// registerAssistVerify.
		addRequestCallToMap("registerAssistVerify",
				MainDataManager.registerAssistVerify(registerPhone, mark + "", "21", countryCode, contentEditText.getText().toString().trim(),
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							if (response == null) {
								return;
							}
							// The server message is shown for success and failure alike. Only code
							// 100 closes this screen, which returns the user to the verify-code
							// screen that started it.
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);

							if (100 == response.code) {
								finish();
							}
						}, (call, t) -> defaultFailureCallBack(call)));
	}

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
