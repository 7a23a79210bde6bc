/*
 * Final registration step: shows a waiting layout with the top bar cleared. It fills RegisterParam
 * with location and device-token values read through UserInfoUtils.getRegisterParam, then submits
 * it with UserDataManager.userRegister right after creation. Code 100 saves the login name, user
 * id and chosen password as account info and opens LoginActivity. Code -1 shows a network error
 * and closes. Any other code shows the server message and sends the user back to the phone step
 * with the same param. Every handled outcome finishes this screen.
 */
package com.zenvirix.huachat.module.user.activityregister;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.param.RegisterParam;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Map;

import retrofit2.Call;

public class UserRsgister6CreateActivity extends HHSoftUIBaseActivity  {

	private RegisterParam param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = View.inflate(getPageContext(),
				R.layout.activity_register6_create, null);
		containerView().addView(view);
		initValues();
		
	}

	public void initValues() {
		// Clearing the top bar's views leaves no title or back controls while the request runs.
		topViewManager().topView().removeAllViews();
		param=(RegisterParam)getIntent().getSerializableExtra("param");
		
		// Values are copied under the keys la, lo, location_*, and token. A key missing from the
		// map puts null into param, as Map.get returns null.
		Map<String, String> userRegisterParam = UserInfoUtils.getRegisterParam(getPageContext());

		param.setLat(userRegisterParam.get("la"));
		param.setLng(userRegisterParam.get("lo"));
		param.setLoc_country(userRegisterParam.get("location_country"));
		param.setLoc_province(userRegisterParam.get("location_admin"));
		param.setLoc_city(userRegisterParam.get("location_city"));
		param.setLoc_address(userRegisterParam.get("location_address"));
		param.setDevice_token(userRegisterParam.get("token"));
		viaPhoneRegister();
	}

	/**
	 * 手机号注册
	 */
	private void viaPhoneRegister() {
		addRequestCallToMap("userRegister", UserDataManager.userRegister(param,
				(call, response) -> {
						// A null response is ignored, leaving this screen open with no message.
						if(null==response)return;
					Log.i("devlog", "userRegister=="+response.code);
						if (100 == response.code) {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							LoginConfig loginConfig = new LoginConfig();
							loginConfig.setUsername(JsonParse.parseFieldWithEecode(response.result,"login_name"));
							// The saved account entry is keyed on the user id, which may not be null.
							loginConfig.setUserid(JsonParse.parseFieldWithEecode(response.result, "user_id"));
							// The password comes from param rather than the response, so it is the
							// value entered in step four.
							loginConfig.setPassword(param.getLogin_pwd());
							UserInfoUtils.saveUserAccountInfo(getPageContext(), loginConfig);
							Intent intentSuc = new Intent(getPageContext(),
									LoginActivity.class);
							// When LoginActivity is already in the task, CLEAR_TOP returns to it
							// and drops the registration steps stacked above it.
							intentSuc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intentSuc);
							finish();

						} else if (-1 == response.code) {
							HHSoftTipUtils.getInstance().showToast(getPageContext(),
									R.string.hh_net_error);
							finish();
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							Intent intentFailure = new Intent(getPageContext(),
									 UserRegister1PhoneActivity.class);
							// param is passed back so the phone step can prefill what was already
							// entered. CLEAR_TOP removes the steps above that step if it is still
							// in the task.
							intentFailure.putExtra("param", param);
							intentFailure.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intentFailure);
							finish();
						}
					},
				(call, t) -> defaultFailureCallBack(call)));
	}

	/**
	 * 默认请求失败
	 *
	 * @param call
	 *            网络请求
	 */
	protected void defaultFailureCallBack(Call<String> call) {
		HHSoftTipUtils.getInstance().dismissProgressDialog();
		if (call == null) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}else if(!call.isCanceled()){
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
		}
		finish();
	}

}
