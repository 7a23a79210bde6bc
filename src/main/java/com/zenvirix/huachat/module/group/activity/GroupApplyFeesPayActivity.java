/*
 * Shows a group's name, join fee and owner, then uses the payment password typed into a dialog to
 * pay the fee and join the group. The password goes from the dialog's listener to
 * joinGroupWithFees, which opens a progress dialog. If the group requires real-name
 * authentication, the server is first asked for the user's certification status, and only status
 * "2" goes on to doAddGroup. A successful add posts a join event, sends two IM stanzas, returns
 * RESULT_OK and closes the screen. The group data comes from the serializable "model" intent
 * extra, which initValues reads before any click can use it.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.GroupJoinApplyInfo;

import org.greenrobot.eventbus.EventBus;

/***
 * 入群申请(支付入群费用)
 */
public class GroupApplyFeesPayActivity extends HHSoftUIBaseActivity {

	/** 组名 */
	private TextView nameTextView;
	/** 群金额 */
	private TextView moneyTextView;
	/** 群主头像 */
	private ImageView photoImageView;
	/** 群主名字 */
	private TextView hostTextView;
	/** 支付 */
	private TextView payTextView;
	/** 所有数据 */
	private GroupInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initValues, which writes into the views it looks up;
		// initListeners comes last because its click handler reads model.
		initView();
		initValues();
		initListeners();
	}

	/***
	 * 初始化id
	 */
	private void initView() {
		// The layout is inflated with no parent and attached to the base activity's container only
		// after every view reference is taken.
		View view = View.inflate(getPageContext(), R.layout.activity_group_fees_pay, null);
		// 组名
		nameTextView = (TextView) getViewByID(view, R.id.tv_group_fees_group_name);
		// 群金额
		moneyTextView = (TextView) getViewByID(view, R.id.tv_group_fees_money);
		// 群主头像
		photoImageView = (ImageView) getViewByID(view, R.id.iv_group_fees_photo);
		// 群主名字
		hostTextView = (TextView) getViewByID(view, R.id.tv_group_fees_host);
		// 支付
		payTextView = (TextView) getViewByID(view, R.id.tv_sure);
		containerView().addView(view);
	}

	/***
	 * 初始化数据
	 */
	private void initValues() {
		topViewManager().titleTextView().setText(R.string.group_join_way_fees);
		// The starting screen has to put a GroupInfo under "model", because the lines below
		// dereference it straight away.
		model = (GroupInfo) getIntent().getSerializableExtra("model");
		nameTextView.setText(model.getGroupName());
		// ¥12.08
		moneyTextView.setText(String.format(getString(R.string.translate_total_money), model.getJoinPrice()));
		ImageUtils.loadCircleImageForUser(getPageContext(), model.getGroupHost(), model.getSex(),
				photoImageView);
		hostTextView.setText(String.format(getString(R.string.format_group_host_fees), model.getGroupHostNickName()));

		// Only the exact string "1" marks a group that needs real-name authentication; this tip is
		// informational, and the same flag is checked again when the user pays.
		if ("1".equals(model.getIsNeedRealNameAuth())) {
			showIsNeedAuth();
		}

	}

	/***
	 * 初始化监听器
	 */
	private void initListeners() {
		payTextView.setOnClickListener(v -> {
			PayPwdInfo info = new PayPwdInfo();
			info.setContext(getPageContext());
			// The password dialog gets the current user ID, mark 1 and the group's join price, and
			// its listener hands back the entered password as the result object, which is cast to
			// String.
			info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
			info.setMark(1);
			info.setMoney(model.getJoinPrice());
			info.setListener(result -> {
				joinGroupWithFees((String) result);
			});
			PayUtils.showPayPwdDialog(info);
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
	private void getUserCertificateInfo(String payPwd) {
		// A response code of 100 means the status was fetched: object "2" lets the join go ahead,
		// "1" opens the authentication prompt with isLoad false, and any other value opens it with
		// isLoad true.
		addRequestCallToMap("getCertificateInfo", UserDataManager.getCertificateInfo(
				UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
					if (100 == response.code) {
						if ("2".equals(response.object)) {
							doAddGroup(payPwd);
						} else if (response.object.equals("1")) {
							showDialog(false);
						} else {
							showDialog(true);
						}
					} else {
						// On a non-100 code the progress dialog is closed here and the server's
						// message is shown, so the user is not left behind a spinner.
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
	private void doAddGroup(String payPwd) {
		// No remark is sent (an empty string); the payment password is passed instead, whereas the
		// remarks screen sends a remark and a null password.
		addRequestCallToMap("addGroup", GroupDataManager.addGroup(UserInfoUtils.getUserID(getPageContext()),
						model.getGroupID(), "", payPwd, (call, response) -> {
							// The progress dialog is closed and the server message is toasted for
							// every reply, whether or not the add succeeded.
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								// On success a JoinGroupEvent with the group ID is posted on the
								// default EventBus. An apply stanza of type "3" with the operator
								// code follows, then a join registration stanza; both get null
								// callbacks, so their outcome is not observed here.
								EventBus.getDefault().post(new Event.JoinGroupEvent(model.getGroupID()));
								GroupJoinApplyInfo info =
										new GroupJoinApplyInfo("3", model.getOperHuaxinCode(), model.getGroupID(), model.getGroupName(),
												getString(R.string.group_apply_add));
								SmackIMClient.getInstance().sendApplyJoinGroupRoomStanza(info, null);
								SmackIMClient.getInstance().sendJoinGroupRegistrationStanza(model.getGroupID(), null);
								// RESULT_OK tells a caller that started this screen for a result
								// that the join went through.
								setResult(RESULT_OK);
								finish();
							}
						}, (call, e) -> {
							ResponseUtils.defaultFailureCallBack(getPageContext(), call);
						}));
	}

	/**
	 * 支付入群
	 */
	private void joinGroupWithFees(String payPwd) {
		// The progress dialog is dismissed in the response callbacks, on a non-100 code, before
		// the auth prompt, or when the add-group reply arrives.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		if ("1".equals(model.getIsNeedRealNameAuth())) {
			getUserCertificateInfo(payPwd);
		} else {
			doAddGroup(payPwd);
		}
	}

	/**
	 * 显示提示框，是否跳转到实名认证页面
	 */
	private void showDialog(boolean isLoad) {
		// Closing the progress dialog here covers both certification statuses that lead to this
		// prompt.
		HHSoftTipUtils.getInstance().dismissProgressDialog();
		new HHSoftDialog.Builder(getPageContext()).title(getString(R.string.goto_authen))
				.content(getString(R.string.authen_info_tip)).negativeText(R.string.cancel)
				.negativeColorRes(R.color.gray_text).positiveColorRes(R.color.main_base_color)
				.positiveText(R.string.sure).onPositive((dialog, which) -> {
					dialog.dismiss();
					Intent intent = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
					// The "is_load" extra is added only for status "1"; for other statuses it is
					// absent and the authentication screen uses its own default.
					if (!isLoad) {
						intent.putExtra("is_load", false);
					}
					startActivity(intent);
				}).onNegative((dialog, which) -> dialog.dismiss()).show();
	}

}
