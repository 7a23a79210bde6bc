/*
 * Collects the phone number and region that start registration, requests a verification code for
 * that number and hands a shared RegisterParam to the verify-code screen. The param object travels
 * to UserRegister2VerifyCodeActivity as an intent extra. It comes back through onActivityResult or
 * onNewIntent, and each time it replaces the local copy, so a code already entered later lets the
 * next button skip a fresh request. Region picks from BaseChooseRegionActivity fill the region id
 * and country code that the code request sends. On creation the device location is also resolved
 * and reverse-geocoded, and its address parts are stored through UserInfoUtils.
 */
package com.zenvirix.huachat.module.user.activityregister;

import android.content.Intent;
import android.location.Address;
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
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.param.RegisterParam;
import com.zenvirix.huachat.utils.HHLocationUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Description:注册输入手机号界面
 *
 */
public class UserRegister1PhoneActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	private TextView countryCodeTextView, countryTextView, getVerifyCodeTextView, loginTextView;
	private EditText phoneEditText;
	/**
	 * These request codes tell onActivityResult which screen answered: the region picker or the
	 * verify-code screen.
	 */
	private static final int REQUEST_CODE_COUNTRY = 10;
	private static final int REQUEST_CODE_VERIFY_CODE = 11;
	private static final int GET_VERIFY_CODE = 0;
	/**
	 * Registration data carried across the steps. It is replaced wholesale whenever a later screen
	 * returns its copy, so a field set here survives only if that copy still holds it.
	 */
	private RegisterParam param = new RegisterParam();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topViewManager().titleTextView().setText(R.string.app_name);
		containerView().addView(initView());
		countryTextView.setOnClickListener(this);
		getVerifyCodeTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		//location
		HHLocationUtils.getInstance().requestLocation(location -> {
			if (location != null) {
				HHLocationUtils.getInstance().geocoder(location.getLatitude(), location.getLongitude(), result -> {
					Address address = (Address) result;
					if (address != null) {
						Map<String, String> locationMap = new HashMap<String, String>();
						locationMap.put("location_country", address.getCountryName());
						locationMap.put("location_admin", address.getAdminArea());
						locationMap.put("location_city", address.getLocality());
						// Uses the first address line, falling back to the feature name when that
						// line is empty.
						locationMap.put("location_address",
								TextUtils.isEmpty(address.getAddressLine(0)) ? address.getFeatureName() : address.getAddressLine(0));
						// Coordinates are stored in their decimal string form, e.g. 30.5 becomes
						// "30.5".
						locationMap.put("la", location.getLatitude() + "");
						locationMap.put("lo", location.getLongitude() + "");
						UserInfoUtils.saveUserInfo(getApplicationContext(), locationMap);
					}
				});
			}
		});
	}

	private View initView() {
		View headerView = View.inflate(getPageContext(), R.layout.activity_register1_phone, null);
		countryTextView = (TextView) getViewByID(headerView, R.id.tv_register_country);
		countryCodeTextView = (TextView) getViewByID(headerView, R.id.tv_register_country_code);
		phoneEditText = (EditText) getViewByID(headerView, R.id.et_register_phone);
		getVerifyCodeTextView = (TextView) getViewByID(headerView, R.id.tv_register_next_verify_code);
		loginTextView = (TextView) getViewByID(headerView, R.id.tv_register_login);
		return headerView;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A re-delivered intent replaces param with the copy it carries.
		param = (RegisterParam) intent.getSerializableExtra("param");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps the typed phone number in param whenever the screen leaves the foreground, so it
		// is present even if the user never pressed next.
		if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
			param.setUser_tel(phoneEditText.getText().toString().trim());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tv_register_country:
				startActivityForResult(new Intent(getPageContext(), BaseChooseRegionActivity.class), REQUEST_CODE_COUNTRY);
				break;

			case R.id.tv_register_next_verify_code:
				// An empty verify code means no code has come back from the next screen yet, so a
				// new code is requested. Otherwise the user goes straight back to the code screen
				// and no request is sent.
				if (TextUtils.isEmpty(param.getVerify_code())) {
					getVerifyCode();
				} else {
					intent = new Intent(getPageContext(), UserRegister2VerifyCodeActivity.class);
					intent.putExtra("param", param);
					startActivityForResult(intent, REQUEST_CODE_VERIFY_CODE);
				}
				break;

			case R.id.tv_register_login:
				intent = new Intent(getPageContext(), LoginActivity.class);
				// 清除栈中LoginActivity之上的所有Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results, or results without data, leave param and the labels unchanged.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case REQUEST_CODE_COUNTRY:
					param.setRegion_id(data.getStringExtra("id"));
					param.setCountry_code(data.getStringExtra("code"));
					// Shows the dialing code with a plus sign, e.g. code "86" is shown as "+86".
					countryCodeTextView.setText("+" + data.getStringExtra("code"));
					countryTextView.setText(data.getStringExtra("name"));
					break;
				case REQUEST_CODE_VERIFY_CODE:
					// The verify-code screen returns its whole param copy, including any code
					// typed there, and that copy drives the branch in onClick.
					param = (RegisterParam) data.getSerializableExtra("param");
					break;
				default:
					break;
			}
		}
	}

	private void getVerifyCode() {
		// Empty input shows a hint toast and sends nothing.
		if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
			return;
		}
		// The button is disabled until either callback runs, which blocks a second request while
		// one is in flight.
		getVerifyCodeTextView.setClickable(false);
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		Call<String> requestCall = MainDataManager.verifyCode(phoneEditText.getText().toString().trim(), "21", param.getRegion_id(),
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					getVerifyCodeTextView.setClickable(true);
					// A null response returns early; the dialog and the button have already been
					// restored above.
					if (response == null) {
						return;
					}

					// Only code 100 moves on to the code screen; any other code shows the server
					// message and stays here.
					if (100 == response.code) {
						Intent intent = new Intent(getPageContext(), UserRegister2VerifyCodeActivity.class);
						param.setUser_tel(phoneEditText.getText().toString());
						intent.putExtra("param", param);
						startActivityForResult(intent, REQUEST_CODE_VERIFY_CODE);
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, t) -> {
					defaultFailureCallBack(call);
					getVerifyCodeTextView.setClickable(true);
				});
		// Stores the call under a fixed key, so a later request overwrites the earlier entry.
		requestCallMap.put("verifyCode", requestCall);
	}

	Map<String, Call<String>> requestCallMap = new HashMap<String, Call<String>>();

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
