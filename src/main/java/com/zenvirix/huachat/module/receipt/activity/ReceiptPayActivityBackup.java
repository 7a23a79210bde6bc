/*
 * Pays a user whose receipt QR code was scanned, with the scanned string arriving as the "qr_code"
 * extra. onCreate splits that string into the recipient user id and the QR code id. getPayInfo
 * then fetches the payment info for the QR code id. Only when that fetch succeeds are the views
 * built, filled and given listeners, so every handler runs with model already set. Confirming
 * opens a pay-password dialog, and the password is passed to pay. Along the way sendMsg pushes
 * notices to the recipient on background threads: type 1 when the page opens, 2 after a successful
 * payment and 3 on cancel.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.receipt.model.ReceiptPayInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.rabbitmq.manager.ConnectionManager;
import com.zenvirix.rabbitmq.model.BaseObjectsModel;
import com.zenvirix.rabbitmq.model.ShopPayObjectModel;
import com.jinlin.zxing.example.utils.QRUtils;

import java.util.Map;

public class ReceiptPayActivityBackup extends HHSoftUIBaseLoadActivity {
	private ImageView headImageView;
	private TextView nickNameTextView;
	private LinearLayout accountLayout;
	private TextView accountTextView;
	private LinearLayout inputLayout;
	private EditText accountEditText;
	private TextView sureTextView;
	private EditText memoEditText;
	/**
	 * Stays empty when the scanned string does not parse, and sendMsg then skips every notice; a
	 * null from the map is treated the same way by TextUtils.isEmpty.
	 */
	private String toUserId = "";
	private String qrCodeId = "";
	private ReceiptPayInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.payment);
		// A null map means the string could not be parsed, so both ids keep their empty defaults
		// and the receipt info request is still sent with an empty QR code id.
		Map<String, String> map = QRUtils.parseQrCodeId(getIntent().getStringExtra("qr_code"));
		if (map != null) {
			toUserId = map.get("user_id");
			qrCodeId = map.get("qr_code");
		}
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getPayInfo();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_shop_turns, null);
		headImageView = (ImageView) getViewByID(view, R.id.img_shop_turns);
		nickNameTextView = (TextView) getViewByID(view, R.id.tv_shop_truns_to);
		accountLayout = (LinearLayout) getViewByID(view, R.id.ll_shop_truns_account);
		accountTextView = (TextView) getViewByID(view, R.id.tv_shop_turns_show);
		inputLayout = (LinearLayout) getViewByID(view, R.id.ll_shop_truns_input);
		accountEditText = (EditText) getViewByID(view, R.id.et_shop_turns_input);
		sureTextView = (TextView) getViewByID(view, R.id.tv_shop_pay_sure);
		memoEditText = (EditText) getViewByID(view, R.id.et_shop_pay_memeo);
		containerView().addView(view);
	}

	/**
	 * Runs after initView, because it writes into the views that method looked up.
	 */
	private void initValues() {

		// Opening notice with amount "0", since the amount is not known yet; it needs model, which
		// getPayInfo sets before calling this.
		sendMsg("1", "0");
		if (model != null) {
			ImageUtils.loadRoundImageForUser(getPageContext(), model.getLoginName(), model.getSex(), headImageView);
			nickNameTextView.setText(String.format(getString(R.string.format_pay_to_user), model.getNickName()));
			// When isDefault is "1", the payer types the amount, limited to two decimals.
			// Otherwise the server price is shown read-only and the input row is hidden.
			if ("1".equals(model.getIsDefault())) {
				accountLayout.setVisibility(View.GONE);
				inputLayout.setVisibility(View.VISIBLE);
				InputFilterUtils.save2DecimalForEditText(accountEditText);
			} else {
				accountLayout.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
				accountTextView.setText(model.getNeedPayPrice());//金额
			}

		}
	}

	private void initListeners() {
		topViewManager().backTextView().setOnClickListener((v) -> {

			sendMsg("3", "0");
			finish();
		});

		InputFilterUtils.save2DecimalForEditText(accountEditText);
		sureTextView.setOnClickListener((v) -> {

			// Amount checks apply only in typed-amount mode; a fixed price goes straight to the
			// dialog. Text that is empty after trimming, or below the minimum that NumberUtils
			// accepts, stops here with a hint.
			if ("1".equals(model.getIsDefault())) {
				if (TextUtils.isEmpty(accountEditText.getText().toString().trim())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_money);
					return;
				}
				if (!NumberUtils.isOverMinMoney(accountEditText.getText().toString().trim())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_min_money);
					return;
				}
			}
			showPayDialog();
		});
	}

	/**
	 * Every caller runs only after model is set, because the worker reads model.getUserId();
	 * onKeyDown checks for null explicitly.
	 */
	private void sendMsg(String payState, String amount) {
		if (TextUtils.isEmpty(toUserId)) {
			return;
		}
		// Each call starts its own thread, so two notices sent close together have no guaranteed
		// order between them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 生成model对象
				ShopPayObjectModel objectModel = new ShopPayObjectModel();
				objectModel.setUser_id(UserInfoUtils.getUserID(getPageContext()));
				objectModel.setAmount(amount);
				objectModel.setType(payState);// 1.支付，2支付成功，3取消支付
				objectModel.setLogin_name(UserInfoUtils.getUserLoginName(getPageContext()));
				objectModel.setNick_name(UserInfoUtils.getUserInfo(getPageContext(), "nick_name"));
				objectModel.setSex(UserInfoUtils.getUserInfo(getPageContext(), "sex"));
				objectModel.setReceipt_user_id(model.getUserId());

				// 生成消息model
				BaseObjectsModel msgModel = new BaseObjectsModel();
				msgModel.setToUserId(toUserId);
				msgModel.setFromUserId(UserInfoUtils.getUserID(getPageContext()));
				msgModel.setMsgType(6);
				msgModel.setContent(objectModel.toReceiptJson());
				// 发送消息
				ConnectionManager.getInstance().sendMsgInThread(msgModel);
			}
		}).start();
	}

	/**
	 * 输入支付密码框
	 */

	private void showPayDialog() {
		// Amount shown in the dialog: the untrimmed typed text in input mode, otherwise the server
		// price; pay and the success notice pick the amount the same way.
		String money = "1".equals(model.getIsDefault()) ? accountEditText.getText().toString() : model.getNeedPayPrice();
		PayPwdInfo info = new PayPwdInfo();
		info.setContext(getPageContext());
		info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
		info.setMark(1);
		info.setMoney(money);
		// The dialog hands back the entered password as an Object, which is cast to String for
		// pay.
		info.setListener((Object object) -> pay((String) object));//支付监听
		PayUtils.showPayPwdDialog(info);
	}

	/**
	 * 支付
	 *
	 */

	private void pay(String pwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String userID = UserInfoUtils.getUserID(getPageContext());
		String price = "1".equals(model.getIsDefault()) ? accountEditText.getText().toString() : model.getNeedPayPrice();
		// The request is stored under the key "addReceiptRecord" and sends the payer id, the
		// recipient id from model, the QR code id, the price, the memo and the password.
		addRequestCallToMap("addReceiptRecord", UserReceiptDataManager.addReceiptRecord(userID,
						model.getUserId(), qrCodeId, price, memoEditText.getText().toString(), pwd, "0", "0", "0",
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							// The server message is shown whatever the code. Only code 100 sends
							// the type-2 notice with the paid amount and closes the page; any
							// other code leaves the page open for another try.
							if (100 == response.code) {
								sendMsg("2", "1".equals(model.getIsDefault()) ? accountEditText.getText().toString() : model.getNeedPayPrice());
								finish();
							}
						}
				, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void getPayInfo() {
		addRequestCallToMap("receiptInfoByQrcode",UserReceiptDataManager.receiptInfoByQrcode(
						UserInfoUtils.getUserID(getPageContext()), qrCodeId,
						(call, response) -> {
							if (100 == response.code) {
								// The order matters: initView creates the views that initValues
								// and initListeners use, and both of those read model.
								model = response.object;
								initView();
								initValues();
								initListeners();
								loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
							} else {// 获取数据失败
								// A rejected response shows the server's message on the failed
								// state, while a transport failure below shows the failed state
								// with no hint.
								loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
							}
						},(call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sends the same cancel notice ("3") as the title-bar back button
		// before closing, once pay info has loaded.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (model != null) {
				sendMsg("3", "0");
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
