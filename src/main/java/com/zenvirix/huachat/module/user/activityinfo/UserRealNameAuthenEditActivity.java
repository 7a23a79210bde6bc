/*
 * Lets the user change the phone number tied to their real-name authentication. On page load it
 * fetches the authentication record and fills in the name, ID card, region and current phone. A
 * region picker can replace the region through onActivityResult. The user then requests a
 * verification code for the typed phone and region with type "24" and submits the phone, code and
 * region. On a success code the new phone and its last four digits are saved locally and the
 * screen closes. region_id is the shared state read by both the code request and the submit.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.module.user.activityemail.EmailBindStateInfoActivity;
import com.zenvirix.huachat.module.user.model.UserRealNameAuthenInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShowTimerUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class UserRealNameAuthenEditActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener {

	private static final int UPLOAD_REAL_NAME = 0;
	private static final int GET_AUTH_INFO = 1;
	private static final int GET_CODE = 4;

	private TextView realNameTextView, idcardTextView, countryCodeTextView, countryNameTextView,
			getCodeTextView,  sureTextView, verifyAssistTextView;
	private EditText codeEditText,  phoneEditText;

	/**
	 * Starts as "1" and is replaced by the fetched record's region or by the picker result; it is
	 * sent with both the verification code request and the submit.
	 */
	private String region_id = "1";
	/**
	 * Last fetched authentication record; a null response is treated as a load failure.
	 */
	private UserRealNameAuthenInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView()
				.setText(R.string.edit_anthen_phone);
		containerView().addView(initView());
		verifyAssistTextView.setText(Html.fromHtml(getString(R.string.format_email_assist)));
		initListeners();
		// Shows the loading state until the getAuthInfo callback switches it to FAILED, NODATA or
		// SUCCESS.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Each page load fetches the authentication record again, so fields the user has typed may
		// be overwritten by the server values.
		getAuthInfo();
	}

	private View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_real_name_authen_edit, null);
		realNameTextView = getViewByID(view, R.id.tv_real_name);
		idcardTextView = getViewByID(view, R.id.tv_id_card);
		countryCodeTextView = getViewByID(view, R.id.tv_country_code);
		countryNameTextView = getViewByID(view, R.id.tv_country_name);

		codeEditText = getViewByID(view, R.id.et_login_verify_code);
		getCodeTextView = getViewByID(view, R.id.tv_re_get_code);
		sureTextView = getViewByID(view, R.id.tv_sure);
		phoneEditText = getViewByID(view, R.id.et_phone_num);

		verifyAssistTextView = getViewByID(view, R.id.tv_verify_assist);
		return view;
	}

	private void initListeners() {
		countryNameTextView.setOnClickListener(this);
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		verifyAssistTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_country_name:
			// Request code 0 matches the only case handled in onActivityResult, which reads the
			// id, code and name extras.
			startActivityForResult(new Intent(getPageContext(), BaseChooseRegionActivity.class),0);
			break;
		case R.id.tv_re_get_code:
			// An empty phone stops here with a toast, so getVerifyCode, which reads the same field
			// again, never sends an empty number.
			String phone = phoneEditText.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_input_tel);
				return;
			}
			getVerifyCode();
			break;
		case R.id.tv_sure:
			realNameSubmit();
			break;
			case R.id.tv_verify_assist:
				// The helper screen gets the trimmed phone and the same verify type "24" that the
				// code request uses.
				String phone2= phoneEditText.getText().toString().trim();
				if (TextUtils.isEmpty(phone2)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
					return;
				}
				Intent intent = new Intent(getPageContext(), EmailBindStateInfoActivity.class);
				intent.putExtra("phone",phone2);
				intent.putExtra("verify_type","24");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data updates the region, so a cancelled picker keeps the
		// previous region_id and labels.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 0:
					if(null != data){
						region_id = data.getStringExtra("id");
						// The dial code is shown with a plus sign, e.g. code "86" is shown as
						// "+86".
						countryCodeTextView.setText("+"+data.getStringExtra("code"));
						countryNameTextView.setText(data.getStringExtra("name"));
					}
					break;
			}
		}
	}

	/**
	 * 获取用户认证信息
	 */
	private void getAuthInfo() {

		addRequestCallToMap("userAuthenInfo", UserDataManager.
				userAuthenInfo(UserInfoUtils.getUserID(getPageContext()),
						(call, response) -> {
							model = response.object;
							// The outcome has three cases: a null model means FAILED, an empty
							// model means NODATA, and anything else fills the form.
							if(null == model) {
								loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
							}else if (model.isEmpty()) {
								loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
							}else {
								loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
								realNameTextView.setText(model.getTrueName());
								idcardTextView.setText(model.getIdCard());
								countryCodeTextView.setText("+"+model.getCountryCode());
								countryNameTextView.setText(model.getRegionName());
								// Taking the region from the record means that requesting a code
								// or submitting without opening the picker uses the stored region,
								// not the default "1".
								region_id = model.getRegionID();
								String phone = model.getUserPhone();
								// A null or empty phone becomes "", so length() below cannot fail;
								// the cursor is placed after the last character.
								if (TextUtils.isEmpty(phone)) {
									phone = "";
								}
								phoneEditText.setText(phone);
								phoneEditText.setSelection(phone.length());
							}
						},
						(call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.get_verify_code_wait, false);
		// Sends the trimmed phone, verify type "24" and the current region_id; the click handler
		// has already checked that the phone is not empty.
		addRequestCallToMap("verifyCode", MainDataManager.verifyCode(phoneEditText.getText().toString().trim(),"24",region_id ,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// The server message is shown in every case, but the countdown on the get-code
					// button starts only when the code is 100.
					if (100 == response.code) {
						ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
					}
				},
				(call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 用户信息提交
	 */
	private void realNameSubmit() {

		// Checks run in order, phone and then verification code, and stop at the first empty one
		// with its own toast, before any request is made.
		String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_phone_num);
			return;
		}
		String verifyCode = codeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.input_re_verify_code);
				return;
			}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
		addRequestCallToMap("editCertificatePhone", UserDataManager.editCertificatePhone(UserInfoUtils.getUserID(getPageContext()),
				region_id, verifyCode, phone,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// The field is read again when the response arrives, and the trimmed value
						// is saved under "user_phone".
						String newPhone = phoneEditText.getText().toString().trim();
						UserInfoUtils.saveUserInfo(getPageContext(),"user_phone",newPhone);
						// Only the last four characters are kept, e.g. "13812345678" gives "5678";
						// a phone of four characters or fewer, e.g. "123", is stored whole.
						if (newPhone.length() > 4) {
							newPhone = newPhone.substring(newPhone.length() - 4, newPhone.length());
							UserInfoUtils.saveUserInfo(getPageContext(), "last_four_digit", newPhone);
						} else {
							UserInfoUtils.saveUserInfo(getPageContext(), "last_four_digit", newPhone);
						}
						// The screen closes only when the code is 100; any other code leaves it
						// open so the user can retry.
						finish();
					}
				},
				(call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
