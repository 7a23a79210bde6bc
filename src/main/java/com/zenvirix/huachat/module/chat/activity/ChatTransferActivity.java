/*
 * Lets the user send a money transfer to another chat user and returns the result to the caller as
 * a ChatTransferInfo in a RESULT_OK intent. onPageLoad asks for the recipient's account info using
 * the "hx_code" intent extra. Only on response code 100 does it build the views, wire the
 * listeners and fill them in, so later handlers can rely on accountInfo and the view fields being
 * set. The field type holds the chosen payment method, is changed through a bottom pop-up and is
 * read when the transfer request is sent. A balance payment finishes in the request callback,
 * while an Alipay payment finishes when a successful ThirdPayEvent arrives on EventBus, which the
 * screen registers for after loading and unregisters from in onDestroy.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.user.activityfunds.BaseTextActivity;
import com.zenvirix.huachat.module.user.model.UserTransferAccountInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.model.ChatTransferInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发起转账点击发起转账后进入的界面
 * 
 */
public class ChatTransferActivity extends HHSoftUIBaseLoadActivity implements OnClickListener {
	/**
	 * Amount field, limited to two decimals in initListeners; its text is read again in
	 * addTransferAccount and when building the returned ChatTransferInfo.
	 */
	private EditText moneyEditText;
	// 提示是否实名认证的TextView
	private TextView hintTextView;
	// 对方头像
	private ImageView imageView;
	// 对方昵称
	private TextView nickTextView;
	// 实名认证姓名
	private TextView nameTextView;
	// 程序登录用户名
	private TextView loginTextView;
	// 支付方式选择的TextView
	private TextView changeTextView;
	// 转账费用
	private TextView fixedTextView;
	// 转账说明
	private TextView lookTextView;
	// 备注说明
	private EditText memoEditView;
	// 进行发起转账
	private TextView sureTextView;

	/**
	 * Payment method: 0 balance, 1 Alipay, 2 WeChat. It starts at 0 to match the balance text that
	 * setValueByModel puts in changeTextView, is sent with the transfer request, and picks the
	 * branch taken in the request callback.
	 */
	private int type = 0;

	/**
	 * Created on the first showPayWayWindow call and reused afterwards; the pop-up's TextViews
	 * below stay null until then.
	 */
	private PopupWindow popupWindow;
	private TextView closeTextView;

	private TextView balanceTextView;

	private TextView alipayTextView;

	private TextView wechatTextView;

	// 获取到账户信息实体
	private UserTransferAccountInfo accountInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.transfer_account);
		// Stays in the loading state until the accountInfo request in onPageLoad settles; no
		// content view is added before that.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// On any non-100 code or a request failure, the screen goes to FAILED with no content
		// inflated, so the click handlers are never wired.
		addRequestCallToMap("accountInfo",
				UserRelevantDataManager.accountInfo(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("hx_code"), (call, response) -> {
							if (100 == response.code) {
								accountInfo = response.object;
								// Order matters: initView assigns the view fields that
								// initListeners and setValueByModel use. initValues registers with
								// EventBus, so that happens only after a successful load.
								initView();
								initValues();
								initListeners();
								setValueByModel();
								loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
							} else {
								loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
							}
						}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	private void initView() {
		View mainView = View.inflate(getPageContext(), R.layout.activity_user_transfer_money, null);
		hintTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_hint);
		imageView = (ImageView) getViewByID(mainView, R.id.iv_transfer_photo);
		nickTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_name);
		nameTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_true_name);
		loginTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_login_name);
		moneyEditText = (EditText) getViewByID(mainView, R.id.et_transfer_money);
		memoEditView = (EditText) getViewByID(mainView, R.id.et_transfer_memo);
		sureTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_sure);
		changeTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_change);
		fixedTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_money_fixed);
		lookTextView = (TextView) getViewByID(mainView, R.id.tv_transfer_look_reason);
		containerView().addView(mainView);
	}

	private void initValues() {
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.sign_help, 0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
			intent.putExtra("title", getString(R.string.hint_record_transfer_notes));
			intent.putExtra("type", "10");
			startActivity(intent);
		});
		// 默认判断是否设置了支付密码，如果没有,弹窗提示
		if ("0".equals(UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd"))) {
			DialogUtils.showTipDialog(getPageContext(), getString(R.string.pay_pwd_none), (dialog, which) -> dialog.dismiss());
		}
		EventBus.getDefault().register(this);
	}

	private void initListeners() {
		sureTextView.setOnClickListener(this);
		changeTextView.setOnClickListener(this);
		hintTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		// Restricts the amount to two decimal places, so "12.345" cannot be typed.
		InputFilterUtils.save2DecimalForEditText(moneyEditText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pop-up may never have been created if the payment-method picker was never opened.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击隐藏actionBar之下界面的提示语
		case R.id.tv_transfer_hint:
			hintTextView.setVisibility(View.GONE);
			break;
		// 点击关闭选择弹窗
		case R.id.tv_transfer_close:
			// The close, balance, Alipay and WeChat ids belong to the pop-up's views, so these
			// cases only run after showPayWayWindow has built popupWindow.
			popupWindow.dismiss();
			break;
		case R.id.tv_transfer_balance:
			popupWindow.dismiss();
			// 更改ChangTextView的数据
			changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_balance)));
			// The new type is shown as selected the next time showPayWayWindow runs, and is used
			// by the next transfer request.
			type = 0;
			break;
		case R.id.tv_transfer_alipay:
			popupWindow.dismiss();
			// 更改ChangTextView的数据
			changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_alipay)));
			type = 1;
			break;
		case R.id.tv_transfer_wechat:
			popupWindow.dismiss();
			// 更改ChangTextView的数据
			changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_wechat)));
			type = 2;
			break;
		// 更改支付方式
		case R.id.tv_transfer_change:
			showPayWayWindow();
			break;
		// 转账说明
		case R.id.tv_transfer_look_reason:
			Intent intent = new Intent(getPageContext(), BaseTextActivity.class);
			intent.putExtra("flag_title", getString(R.string.transfer_explain));
			intent.putExtra("flag_content", accountInfo.getTransferDesc());
			startActivity(intent);
			break;
		// 确定转账
		case R.id.tv_transfer_sure:
			// Checks run in order: empty amount, then NumberUtils.isOverMinMoney. Payment starts
			// only when both pass.
			String money = moneyEditText.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_transfer_money);
			} else if (!NumberUtils.isOverMinMoney(money)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_min_money);
			} else {
				// A balance payment first collects the payment password through PayUtils' dialog
				// (mark 1), whose listener hands the entered password to addTransferAccount.
				// Third-party methods send an empty password.
				if (type == 0) {
					// 如果时余额支付，先让用户输入支付密码，再走支付流程。
					PayPwdInfo info = new PayPwdInfo();
					info.setContext(getPageContext());
					info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
					info.setMark(1);
					info.setMoney(money);
					info.setListener(data -> {
						addTransferAccount(money, (String) data);
					});
					PayUtils.showPayPwdDialog(info);
				} else {
					addTransferAccount(money, "");
				}
			}
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void onEventMainThread(Event.ThirdPayEvent event) {
		if (1 == event.getPayType() && 1 == event.getPayResult()) {
			Intent intent = new Intent();
			String memo = memoEditView.getText().toString().trim();
			// After trim the memo is never null, so this keeps an empty memo as "".
			if (TextUtils.isEmpty(memo)) {
				memo = "";
			}
			ChatTransferInfo info = new ChatTransferInfo(memo,
					moneyEditText.getText().toString().trim() + getString(R.string.money_unit));
			intent.putExtra("model", info);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 发起转账的请求
	 */
	private void addTransferAccount(String money, String pay_pwd) {
		// Re-parses the field text as a float, defaulting to 0, so unparseable text or "0.00"
		// gives 0 and stops the request with a toast.
		if (TurnsUtils.getFloat(moneyEditText.getText().toString(), 0) <= 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_transfer_money);
		} else {
			String user_id = UserInfoUtils.getUserID(getPageContext());
			// 对方用户ID
			String puser_id = accountInfo.getUserID();
			String memo = memoEditView.getText().toString().trim();
			// The progress dialog is dismissed at the start of the success callback, before the
			// response code is checked.
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.rechange_pay_waitting);
			addRequestCallToMap("addTransferAccount", UserRelevantDataManager.addTransferAccount(user_id, puser_id, money,
					memo, type, pay_pwd, "0", (call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						if (100 == response.code) {
							switch (type) {
							case 1:
								// 支付宝
								HHSoftAlipayTools.getInstance().pay(ChatTransferActivity.this, (String) response.object);
								break;
							case 2:
								// 微信
								HHSoftWeChatPayInfo payInfo = new HHSoftWeChatPayInfo();
								break;

							default:
								// Only a balance payment reaches here with a result. It has
								// already been charged on the server, so the screen shows the
								// server message and returns the transfer details right away.
								if (type == 0) {
									HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
									Intent intent = new Intent();
									String remark = memoEditView.getText().toString().trim();
									if (TextUtils.isEmpty(remark)) {
										remark = "";
									}
									ChatTransferInfo info = new ChatTransferInfo(remark,
											moneyEditText.getText().toString().trim() + getString(R.string.money_unit));
									intent.putExtra("model", info);
									setResult(RESULT_OK, intent);
									finish();
								}
								break;
							}
						} else {
							// On a non-100 code the server message is shown and the screen stays
							// open, so the user can retry.
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						}
					}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
		}
	}

	/**
	 * 根据模型给页面赋值的方法
	 */
	private void setValueByModel() {
		ImageUtils.loadCircleImageForUser(getPageContext(), accountInfo.getLoginName(), accountInfo.getSex(), imageView);
		nickTextView.setText(accountInfo.getNickName());
		// A certificate state of "2" is treated as verified: the hint is hidden and the true name
		// is shown. Any other value shows the hint, the unverified text and the unverified icon.
		if (accountInfo.getUserCertificateState().equals("2")) {
			hintTextView.setVisibility(View.GONE);
			nameTextView.setText(String.format(getString(R.string.account_certificate_yes), accountInfo.getTrueName()));
			nameTextView.setTextColor(getResources().getColor(R.color.black_text));
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			hintTextView.setVisibility(View.VISIBLE);
			nameTextView.setText(R.string.account_certificate_no);
			nameTextView.setTextColor(getResources().getColor(R.color.gray_text));
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.transfer_certificate_no, 0);
		}
		loginTextView.setText(accountInfo.getLoginName());
		changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_balance)));
		// A fee text of "0.00" or empty hides both the fee line and the link to the transfer
		// explanation. Otherwise the fee is put into format_extract_fixed.
		if ("0.00".equals(accountInfo.getNoTakeOutFees()) || TextUtils.isEmpty(accountInfo.getNoTakeOutFees())) {
			fixedTextView.setVisibility(View.GONE);
			lookTextView.setVisibility(View.GONE);
		} else {
			fixedTextView.setText(String.format(getString(R.string.format_extract_fixed), accountInfo.getNoTakeOutFees()));
		}
	}

	/**
	 * 显示支付方式弹框
	 */
	private void showPayWayWindow() {
		// The pop-up is built once; later calls skip this block and only refresh the selection
		// marks below.
		if (null == popupWindow) {
			View popView = View.inflate(getPageContext(), R.layout.window_transfer_pay, null);
			popupWindow = new PopupWindow(popView);
			closeTextView = (TextView) getViewByID(popView, R.id.tv_transfer_close);
			balanceTextView = (TextView) getViewByID(popView, R.id.tv_transfer_balance);
			alipayTextView = (TextView) getViewByID(popView, R.id.tv_transfer_alipay);
			wechatTextView = (TextView) getViewByID(popView, R.id.tv_transfer_wechat);
			// 赋值等操作
			balanceTextView.setText(String.format(getString(R.string.format_pay_balance), accountInfo.getFees()));
			// 点击事件
			closeTextView.setOnClickListener(this);
			balanceTextView.setOnClickListener(this);
			alipayTextView.setOnClickListener(this);
			wechatTextView.setOnClickListener(this);
			popupWindow.setContentView(popView);
			popupWindow.setFocusable(true);
			// Focusable with outside touches disabled, so the pop-up is closed through the close
			// button or by picking a method.
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// A half-transparent background over the full screen width and match-parent height
			// dims the page behind the pop-up.
			popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.half_transparent)));
			popupWindow.setWidth(HHSoftScreenUtils.screenWidth(getPageContext()));
			popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		}
		// Puts the rb_gap_select mark on the right of the row matching the current type and clears
		// it from the others, keeping the bottom line drawable on every row.
		switch (type) {
		case 0:
			balanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_account, 0,
					R.drawable.rb_gap_select, R.drawable.line);
			alipayTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_alipay, 0, 0, R.drawable.line);
			wechatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_wechat, 0, 0, R.drawable.line);
			break;
		case 1:
			balanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_account, 0, 0, R.drawable.line);
			alipayTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_alipay, 0,
					R.drawable.rb_gap_select, R.drawable.line);
			wechatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_wechat, 0, 0, R.drawable.line);
			break;
		case 2:
			balanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_account, 0, 0, R.drawable.line);
			alipayTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_alipay, 0, 0, R.drawable.line);
			wechatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_wechat, 0, R.drawable.rb_gap_select,
					R.drawable.line);
			break;
		default:
			break;
		}
		// Anchored to the window's decor view at the bottom, so it does not depend on where the
		// change button sits.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

}
