/*
 * Shows a hotel order's checkout page with a payment countdown, and pays by either an in-app
 * balance or Alipay. onCreate inflates the views, and initValues then reads a HotelPayCashierReq
 * from the "req" extra to fill the order details. initValues also registers with EventBus and
 * starts a countdown that closes the page when it ends. Balance payment asks for a password first
 * and then calls the pay endpoint with type "0". Alipay calls the same endpoint with type "1" and
 * passes the returned data to the Alipay SDK. The SDK outcome comes back as a ThirdPayEvent, which
 * triggers a server sync and the jump to the hotel home page. onDestroy unregisters from EventBus
 * and cancels the countdown, undoing what initValues set up.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.hotel.param.HotelPayCashierReq;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.huachat.utils.countdown.CountDownTimers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 描述：酒店支付收银台
 * </p>
 */
public class HotelPayCashierActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private TextView countDownTextView, orderSnTexView, totalPriceTextView, hotelNameTextView, checkInDateAndCheckOutDateAndTotalNightTextView,
			totalRoomAndEveryRoomAdultChildrenCountTextView, cancelStateTextView, sureTextView;
	private RadioGroup payWayRadioGroup;

	private HotelPayCashierReq req;
	private CountDownTask mCountDownTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be inflated before initValues, which writes into them.
		containerView().addView(initView());
		topViewManager().titleTextView().setText(R.string.hotel_pay_cashier);

		initValues();
		initListeners();
	}

	/**
	 * 初始化视图
	 */
	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.hotel_activity_pay_cashier, null);
		countDownTextView = (TextView) view.findViewById(R.id.tv_hpc_count_down);
		orderSnTexView = (TextView) view.findViewById(R.id.tv_hpc_order_sn);
		totalPriceTextView = (TextView) view.findViewById(R.id.tv_hpc_total_price);
		hotelNameTextView = (TextView) view.findViewById(R.id.tv_hpc_hotel_name);
		checkInDateAndCheckOutDateAndTotalNightTextView = (TextView) view.findViewById(R.id
				.tv_hpc_check_in_date_and_check_out_date_and_total_night);
		totalRoomAndEveryRoomAdultChildrenCountTextView = (TextView) view.findViewById(R.id
				.tv_hpc_total_room_and_every_room_adult_children_count);
		cancelStateTextView = (TextView) view.findViewById(R.id.tv_hpc_cancel_state);
		payWayRadioGroup = (RadioGroup) view.findViewById(R.id.rg_hpc_pay_way);
		sureTextView = (TextView) view.findViewById(R.id.tv_hpc_sure);

		return view;
	}

	/**
	 * 初始化值
	 */
	private void initValues() {
		// Registration is paired with the unregister in onDestroy; without it, Alipay results
		// posted as ThirdPayEvent would never reach onEventMainThread.
		EventBus.getDefault().register(this);

		req = (HotelPayCashierReq) getIntent().getSerializableExtra("req");

		orderSnTexView.setText(String.format(getString(R.string.hotel_format_order_sn), req.getOrderSn()));

		String totalPrice = req.getCurrency() + req.getTotalPrice();
		SpannableString ssTotalPrice = new SpannableString(totalPrice);
		// Each of the three spans covers the text after the currency prefix up to the last three
		// characters. For currency "¥" and price "128.00", the text "¥128.00" has length 7, so
		// indices 1 to 4 ("128") become yellow, 18sp and bold, while "¥" and ".00" stay plain.
		ssTotalPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.yellow_deep)), req.getCurrency().length(), totalPrice.length() - 3,
				android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssTotalPrice.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 18)), req.getCurrency().length(), totalPrice.length() - 3, android
				.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssTotalPrice.setSpan(new StyleSpan(Typeface.BOLD), req.getCurrency().length(), totalPrice.length() - 3, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalPriceTextView.setText(ssTotalPrice);

		String hotelName = String.format(getString(R.string.hotel_format_hotel_name), req.getHotelNameChn(), req.getHotelNameEng());
		hotelNameTextView.setText(hotelName);

		String checkInDateAndCheckOutDateAndTotalNight = String.format(getString(R.string
						.hotel_format_check_in_date_and_check_out_date_and_total_night),
				HHSoftDateUtils.convertStringToString(req.getCheckInDate(), "yyyy-MM-dd", "MM月dd日"),
				HHSoftDateUtils.convertStringToString(req.getCheckOutDate(), "yyyy-MM-dd", "MM月dd日"),
				req.getTotalNight());
		checkInDateAndCheckOutDateAndTotalNightTextView.setText
				(checkInDateAndCheckOutDateAndTotalNight);

		String totalRoomAndEveryRoomAdultChildrenCount = String.format(getString(R.string
				.hotel_format_total_room_and_every_room_adult_children_count), req
				.getRoomCount(), req.getAdult(), req.getChildren());
		totalRoomAndEveryRoomAdultChildrenCountTextView.setText
				(totalRoomAndEveryRoomAdultChildrenCount);

		// Cancel state "0" is free cancellation, "1" is policy pending and "2" is not cancellable.
		// Any other value leaves the view as the layout defines it.
		if ("0".equals(req.getCancelState())) {
			//免费取消
			cancelStateTextView.setText(R.string.hotel_free_cancel);
			cancelStateTextView.setBackgroundResource(R.drawable
					.hotel_shape_free_cancel_bg);
			cancelStateTextView.setTextColor(ContextCompat.getColor
					(getPageContext(), R.color.green));
		} else if ("1".equals(req.getCancelState())) {
			//取消政策待定
			cancelStateTextView.setText(R.string.hotel_cancel_policy_pending);
			cancelStateTextView.setBackgroundResource(R.drawable
					.hotel_shape_can_not_cancel_bg);
			cancelStateTextView.setTextColor(ContextCompat.getColor
					(getPageContext(), R.color.red));
		} else if ("2".equals(req.getCancelState())) {
			//不可取消
			cancelStateTextView.setText(R.string.hotel_can_not_cancel);
			cancelStateTextView.setBackgroundResource(R.drawable
					.hotel_shape_can_not_cancel_bg);
			cancelStateTextView.setTextColor(ContextCompat.getColor
					(getPageContext(), R.color.red));
		}

		// The remaining time is drawn once right away, so the text is correct before the first
		// tick arrives.
		setCountDownTextView(req.getCountDownMesc());
		startCountDown();
	}

	private void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mCountDownTask != null) {
			mCountDownTask.cancel();
			mCountDownTask = null;
		}
	}

	/**
	 * Milliseconds are turned into zero-padded minutes and seconds. For example, 125000 ms is 125
	 * s, which gives minutes "02" and seconds "05". Minutes above 99 print with more digits.
	 */
	private void setCountDownTextView(long countDownMsec) {
		long countDownSec = countDownMsec / 1000;
		long countDownMin = countDownSec / 60;
		long countDownSecond = countDownSec % 60;
		String minStr = "";
		if (countDownMin < 10) {
			minStr = "0" + countDownMin;
		} else {
			minStr = "" + countDownMin;
		}
		String secStr = "";
		if (countDownSecond < 10) {
			secStr = "0" + countDownSecond;
		} else {
			secStr = "" + countDownSecond;
		}
		String countDownText = String.format(getString(R.string.hotel_pay_cashier_hint), minStr,
				secStr);
		countDownTextView.setText(countDownText);
	}

	private void startCountDown() {
		mCountDownTask = CountDownTask.create();
		// The deadline is the remaining milliseconds added to the elapsed-real-time stamp carried
		// in the request. Ticks every 1000 ms redraw the text, and reaching the deadline closes
		// the page.
		long until = req.getCountDownMesc() + req.getCurrentElapsedRealTime();
		if (null != mCountDownTask) {
			mCountDownTask.until(countDownTextView, until, 1000, new CountDownTimers
					.OnCountDownListener() {
				@Override
				public void onTick(View v, long millisUntilFinished) {
					setCountDownTextView(millisUntilFinished);
				}

				@Override
				public void onFinish(View v) {
					finish();
				}
			});

		}
	}

	/**
	 * 酒店支付收银台
	 *
	 * @param payType     支付方式
	 * @param payPassword 支付密码
	 */
	private void hotelPayCashier(final String payType, String payPassword) {
		String orderSn = req.getOrderSn();
		// The payment source is always sent as "1" from this page.
		String payFrom = "1";
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.rechange_pay_waitting);
		MallDataManager.hotelPayCashier(orderSn, payType, payFrom, payPassword,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// A response code of 100 counts as success. For Alipay ("1"), success only
					// means an order string was issued: the "alipay_result" field is extracted and
					// handed to the SDK, and the real result comes back later through
					// onEventMainThread. For any other type, success completes the payment at
					// once.
					if (100 == response.code) {
						if ("1".equals(payType)) {
							String resultJson = JsonParse.parseFieldWithEecode(response.result,
									"alipay_result");
							HHSoftAlipayTools.getInstance().pay(HotelPayCashierActivity.this,
									resultJson);
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							paySuccess();
						}
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, t) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(),
							R.string.hh_net_error);
				});
	}

	/**
	 * 同步支付
	 */
	private void synchroPay() {
		// Tells the server the order was paid, for this user and order ID. Neither the response
		// nor a failure is acted on here.
		HotelDataManager.synchroPay(UserInfoUtils.getUserID(getPageContext()), req.getOrderID(),
				(call, response) -> {
				}, (call, t) -> {
				});
	}

	/**
	 * 支付成功
	 */
	private void paySuccess() {
		Intent intent = new Intent(getPageContext(), HotelIndexActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing HotelIndexActivity, removing the pages
		// above it instead of stacking a new one. This page then finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * 第三方支付返回
	 */
	@Subscribe
	public void onEventMainThread(Event.ThirdPayEvent event) {
		int payType = event.getPayType();
		// Only an event with pay type 1 (Alipay) and result 1 leads to the sync and navigation;
		// every other event is ignored.
		if (1 == payType && 1 == event.getPayResult()) {
			synchroPay();
			paySuccess();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_hpc_sure:
				// The balance option first opens the payment-password dialog with mark 1 and an
				// empty amount. The listener receives the entered password and pays with type "0".
				// If no option is checked, the tap does nothing.
				if (R.id.rb_hpc_hxcpay == payWayRadioGroup.getCheckedRadioButtonId()) {
					PayPwdInfo info = new PayPwdInfo();
					info.setContext(getPageContext());
					info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
					info.setMark(1);
					info.setMoney("");
					info.setListener(object -> hotelPayCashier("0", (String) object));
					PayUtils.showPayPwdDialog(info);
				} else if (R.id.rb_hpc_alipay == payWayRadioGroup
						.getCheckedRadioButtonId()) {
					hotelPayCashier("1", "");
				}
				break;
		}
	}
}
