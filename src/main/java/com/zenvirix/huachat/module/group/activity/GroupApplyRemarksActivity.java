/*
 * Lets the current user send a request to join a group together with a remark. The group comes
 * from the "model" intent extra, and the user's own avatar, name and code are read from
 * getTransferUserInfo. The send button requires a non-blank remark and shows a progress dialog. It
 * then goes through the same certification check as the paid-join screen before calling addGroup
 * with the trimmed remark and a null password. On success an apply stanza of type "0" carrying the
 * remark is sent and the screen closes, without setting a result or posting an event.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.GroupJoinApplyInfo;
import com.zenvirix.smack.model.TransferUserModel;

/***
 * 入群申请（申请填写备注）
 */
public class GroupApplyRemarksActivity extends HHSoftUIBaseActivity {
	/** 头像 */
	private ImageView imageView;
	/** 名字 */
	private TextView nameTextView;
	/** 华信号 */
	private TextView xhnumTextView;
	/** 备注 */
	private EditText remarkEditText;
	/** 发送 */
	private TextView sureTextView;
	/** 所有数据 */
	private GroupInfo model;
	/**
	 * The current user's stored profile; its user ID is used for both the certification and add
	 * requests, and its code for the avatar.
	 */
	private TransferUserModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_group_remarks, null);
		// 头像
		imageView = (ImageView) getViewByID(view, R.id.iv_remarks_photo);
		// 名字
		nameTextView = (TextView) getViewByID(view, R.id.tv_remark_name);
		// xh
		xhnumTextView = (TextView) getViewByID(view, R.id.tv_remark_hxnum);
		// 备注
		remarkEditText = (EditText) getViewByID(view, R.id.et_remark_content);
		// 发送
		sureTextView = (TextView) getViewByID(view, R.id.tv_sure);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.title_group_remark);
		userModel = UserInfoUtils.getTransferUserInfo(getPageContext());
		// The avatar is looked up by the user's code and sex, and the same code is shown as text
		// just below.
		ImageUtils.loadCircleImageForUser(getPageContext(), userModel.getHxCode(), userModel.getSex(), imageView);
		nameTextView.setText(userModel.getUserName());
		xhnumTextView.setText(userModel.getHxCode());
		model = (GroupInfo) getIntent().getSerializableExtra("model");

		// Only "1" marks a group that needs authentication; the tip shows on opening, and the real
		// check happens on send.
		if ("1".equals(model.getIsNeedRealNameAuth())) {
			showIsNeedAuth();
		}

	}

	private void initListeners() {
		sureTextView.setOnClickListener(v -> {
			// The remark is trimmed before the check, so input of only spaces counts as empty,
			// shows the hint toast and sends no request.
			if (TextUtils.isEmpty(remarkEditText.getText().toString().trim())) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_apply_group_remark);
				return;
			}
			addGroup();
		});
	}

	/**
	 * 提示入群需要实名认证
	 */
	private void showIsNeedAuth() {
		DialogUtils.showTipDialog(getPageContext(),
				getString(R.string.join_group_auth), (dialog, which) -> dialog.dismiss());
	}

	/**
	 * 获取用户实名认证状态
	 */
	private void getUserCertificateInfo() {
		// The user ID here comes from userModel, whereas the paid-join screen calls
		// UserInfoUtils.getUserID.
		addRequestCallToMap("getCertificateInfo", UserDataManager.getCertificateInfo(
				userModel.getUserID(), (call, response) -> {
					if (100 == response.code) {
						if ("2".equals(response.object)) {
							doAddGroup();
						} else if (response.object.equals("1")) {
							// The progress dialog is closed before the prompt, because this
							// class's showDialog, unlike the paid one, does not close it itself.
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							showDialog(false);
						} else {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							showDialog(true);
						}
					} else {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, e) -> {
					ResponseUtils.defaultFailureCallBack(getPageContext(), call);
				}));
	}

	/**
	 * 添加群
	 */
	private void doAddGroup() {
		addRequestCallToMap("addGroup",
				GroupDataManager.addGroup(userModel.getUserID(), model.getGroupID(),
						remarkEditText.getText().toString().trim(), null, (call, response) -> {
							HHSoftTipUtils
									.getInstance().dismissProgressDialog();
							HHSoftTipUtils
									.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								// Type "0" marks an application with a remark, while the paid flow
								// sends "3"; the trimmed remark is the stanza's message text.
								GroupJoinApplyInfo info = new GroupJoinApplyInfo("0", model.getOperHuaxinCode(), model.getGroupID(),
										model.getGroupName(), remarkEditText.getText().toString().trim());
								SmackIMClient.getInstance().sendApplyJoinGroupRoomStanza(info, null);
								// No setResult call is made, so a caller waiting for a result gets
								// the activity default, RESULT_CANCELED.
								finish();
							}
						}, (call, e) -> {
							ResponseUtils.defaultFailureCallBack(getPageContext(), call);
						}));
	}

	/**
	 * 加入群
	 */
	private void addGroup() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		if ("1".equals(model.getIsNeedRealNameAuth())) {
			getUserCertificateInfo();
		} else {
			doAddGroup();
		}
	}

	/**
	 * 显示提示框，是否跳转到实名认证页面
	 */
	private void showDialog(boolean isLoad) {
		new HHSoftDialog.Builder(getPageContext()).title(getString(R.string.goto_authen))
				.content(getString(R.string.authen_info_tip)).negativeText(R.string.cancel)
				.negativeColorRes(R.color.gray_text).positiveColorRes(R.color.main_base_color)
				.positiveText(R.string.sure).onPositive((dialog, which) -> {
					dialog.dismiss();
					Intent intent = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
					if (!isLoad) {
						intent.putExtra("is_load", false);
					}
					startActivity(intent);
				}).onNegative((dialog, which) -> dialog.dismiss()).show();
	}
}
