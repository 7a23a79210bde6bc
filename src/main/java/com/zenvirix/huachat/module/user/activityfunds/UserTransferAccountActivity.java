/*
 * Collects a target account, looks it up on the server and opens UserTransferMoneyActivity with
 * the returned account model. When that screen reports a completed transfer, this page passes
 * "transfer" = true back to its own caller and closes.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.model.UserTransferAccountInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import retrofit2.Call;

public class UserTransferAccountActivity extends HHSoftUIBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.transfer_account);
		containerView().addView(initView());
		// The listener can only be attached after initView, because sureTextView is assigned
		// there.
		sureTextView.setOnClickListener((view)->
				getAccountInfo()
		);
	}

	private EditText accountEditView;
	private TextView sureTextView;

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_transfer_account, null);
		accountEditView = getViewByID(view, R.id.et_transfer_acount);
		sureTextView = getViewByID(view, R.id.tv_transfer_sure);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result without "transfer" set to true leaves this page open so another account can
		// be entered.
		if (resultCode == RESULT_OK && data != null) {
			boolean isTransfer = data.getBooleanExtra("transfer", false);
			if (isTransfer) {
				Intent intent = new Intent();
				intent.putExtra("transfer", true);
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	//获取所需的的数据
	private final int GET_DATA = 0x00;
	private void getAccountInfo() {
		// The account is trimmed both here and when it is sent, so input made only of spaces
		// counts as empty.
		if (TextUtils.isEmpty(accountEditView.getText().toString().trim())) {
			//输入账户
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_transfer_account);
			return;
		}
		String userID = UserInfoUtils.getUserID(getPageContext());
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.loadding);
		// response.object is read before the code check, but it is forwarded as "model" only when
		// the code is 100; otherwise the server message is shown.
		final Call<String> call = UserRelevantDataManager.accountInfo(userID, accountEditView.getText().toString().trim(), (call1, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            UserTransferAccountInfo model = response.object;
            if (100 == response.code) {
                Intent intent = new Intent(getPageContext(), UserTransferMoneyActivity.class);
                intent.putExtra("model", model);
                // The screen opened here returns its result to onActivityResult, which decides
                // whether this page closes.
                startActivityForResult(intent, 0);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call1, t) -> {
            // The dialog is dismissed first so that it does not stay on screen over the default
            // failure handling.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            //存在错误信息显示错误信息
            ResponseUtils.defaultFailureCallBack(getPageContext(), call1);
        });
		addRequestCallToMap("accountInfo", call);
	}
}
