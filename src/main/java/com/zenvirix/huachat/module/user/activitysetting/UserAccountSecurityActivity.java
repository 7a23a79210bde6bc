/*
 * Shows the account security screen with three entries: email binding, payment password and login
 * password. onPageLoad fetches the email bind state from the server into model and labels the
 * email entry from the mail_bind_state string array. Taps are routed by that state and by the
 * payment password label text. An EventBus subscription keeps model and the label current when a
 * bind event arrives; it is registered in onCreate and unregistered in onDestroy, so events stop
 * reaching the screen once it is destroyed.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.activityemail.EmailBindActivity;
import com.zenvirix.huachat.module.user.activityemail.EmailInfoActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.module.user.model.UserEmailBindInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class UserAccountSecurityActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	/**
	 * Email bind state from the server, replaced by each load and updated in place by bind events;
	 * onClick reads its state and email to pick the next screen.
	 */
	private UserEmailBindInfo model;
	private TextView mailTextView,payPwdTextView,loginPwdTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.user_set_account_security);
		containerView().addView(initView());
		EventBus.getDefault().register(this);
		// The payment password label doubles as a flag: unless the stored user value
		// "is_have_pay_pwd" is "1", it shows the pay_pwd_set text, which onClick compares against
		// later.
		if (!"1".equals(UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd"))) {
			payPwdTextView.setText(R.string.pay_pwd_set);
		}
		mailTextView.setOnClickListener(this);
		payPwdTextView.setOnClickListener(this);
		loginPwdTextView.setOnClickListener(this);
		// The loading view stays up until the bind-state response sets SUCCESS, or FAILED when it
		// carries no object.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPageLoad() {
		getUserMailBindState();
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.user_activity_set_account_security, null);
		mailTextView = (TextView) getViewByID(view, R.id.tv_user_bind_mail);
		payPwdTextView = (TextView) getViewByID(view, R.id.tv_user_set_pay_pwd);
		loginPwdTextView = (TextView) getViewByID(view, R.id.tv_user_set_login_pwd);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_user_bind_mail:
				// State "1" opens the bind screen. State "2" opens the info screen with mark 1,
				// and any other state opens it with mark 2; both info cases pass the current
				// email.
				if ("1".equals(model.getState())) {
					startActivity(new Intent(getPageContext(),EmailBindActivity.class));
				}else {
					Intent intent=new Intent(getPageContext(), EmailInfoActivity.class);
					if ("2".equals(model.getState())) {
						intent.putExtra("mark",1);
					}else {
						intent.putExtra("mark",2);
					}
					intent.putExtra("email",model.getEmail());
					startActivity(intent);
				}
				break;
			case R.id.tv_user_set_pay_pwd:
				// A label equal to pay_pwd_set means no payment password exists yet. Setting one
				// requires certificate state "2"; any other state prompts for real-name
				// authentication first.
				if (getString(R.string.pay_pwd_set).equals(payPwdTextView.getText().toString())) {
					String certificate = UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state");
					if (!"2".equals(certificate)) {
						DialogUtils.showOptionDialog(getPageContext(), getString(R.string.authen_info_tip), (dialog, action) -> {
							dialog.dismiss();
							if (action == HHSoftDialogActionEnum.POSITIVE) {
								Intent intent = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
								// Certificate state "1" opens the authentication screen with
								// is_load false; other non-"2" states open it without that extra.
								if (certificate.equals("1")) {
									intent.putExtra("is_load", false);
								}
								startActivity(intent);
							}
						});
					} else {
						startActivity(new Intent(getPageContext(), UserPwdPayVerifyLoginPwdActivity.class));
					}
				} else {
					startActivity(new Intent(getPageContext(), UserPwdPayMainActivity.class));
				}
				break;
			case R.id.tv_user_set_login_pwd:
				startActivity(new Intent(getPageContext(), UserPwdEditActivity.class));
				break;
		}
	}

	@Subscribe
	public void onEventMainThread(Event.UserEmailBindEvent bindEvent) {
		if (bindEvent != null) {
			// The int state is stored as a string so model keeps the server's form. The label
			// index is state minus one, so state 2 shows the second array entry.
			model.setState(bindEvent.getBindState() + "");
			model.setEmail(bindEvent.getEmail());
			List<String> arrList=Arrays.asList(getResources().getStringArray(R.array.mail_bind_state));
			mailTextView.setText(arrList.get(bindEvent.getBindState()-1));
		}
	}

	private void getUserMailBindState() {
		addRequestCallToMap("userEmailBindState", MainDataManager.userEmailBindState("1", UserInfoUtils.getUserID(getPageContext()), (call1, response) -> {
			model = response.object;
			if (model != null) {
				List<String> arrList=Arrays.asList(getResources().getStringArray(R.array.mail_bind_state));
				// TurnsUtils.getInt is given 1 as its fallback. A server state "3" selects index
				// 2, the third array entry.
				int bindState = TurnsUtils.getInt(model.getState(), 1);
				mailTextView.setText(arrList.get(bindState - 1));
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
