/*
 * My vouchers: loads the user's whole voucher list for one country in a single request and shows
 * it without paging. Tapping an expired or already exchanged voucher only shows a toast; any other
 * voucher opens CouponDiscountUseActivity. The bottom text opens the voucher centre. When either
 * page returns RESULT_OK, the list reloads and a flag is set so that leaving this page reports
 * RESULT_OK to its own caller.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.module.user.model.CouponDiscountInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能描述：我的代金券
 */
public class CouponDiscountListActivity extends HHSoftUIBaseLoadActivity
		implements IAdapterViewClickListener {
	private String countryId;
	private ListView listView;
	/**
	 * Holds the list from the last successful load; click positions index into it.
	 */
	private List<CouponDiscountInfo> list;
	/**
	 * Separate codes for the voucher centre and the use page; onActivityResult treats both the
	 * same way.
	 */
	private static final int REQUEST_CODE_BUY_VOUCHER = 10;
	private static final int REQUEST_CODE_EXCHANGE = 11;
	/**
	 * 判断代金券是否有购买成功
	 */
	private boolean isBuySuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.coupon_discount);
		View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
		listView = getViewByID(view, R.id.listview);
		containerView().addView(view);

		listView.setDividerHeight(0);
		listView.setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));
		// A missing or empty "country_id" falls back to "1", the same default the voucher centre
		// uses.
		countryId = getIntent().getStringExtra("country_id");
		if (TextUtils.isEmpty(countryId)) {
			countryId = "1";
		}
		initTopView();
		initBottomView();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Every load, including reloads after a result, fetches the full list again.
		getMyVoucherList();
	}

	@Override
	public void adapterClickListener(int position, View view) {
		CouponDiscountInfo info = list.get(position);
		// Expiry is checked before the exchanged state, so a voucher that is both shows only the
		// expired message.
		if ("1".equals(info.getIsExpire())) {
			// 代金券已过期
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.coupon_discount_over_time);
		}else if("1".equals(info.getIsExchange())){
			//代金券已兑换
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.coupon_discount_exchange_yes);
		}
		else {
			// Only the voucher's user-voucher id is passed; the use page answers through
			// REQUEST_CODE_EXCHANGE.
			Intent intent = new Intent(getPageContext(), CouponDiscountUseActivity.class);
			intent.putExtra("user_discount_id", info.getUserDiscountID());
			startActivityForResult(intent,REQUEST_CODE_EXCHANGE);
		}
	}

	@Override
	public void adapterClickListener(int position, int viewPosition, View view) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK){
			// A voucher claimed in the centre or used on the use page both count as a change that
			// the caller must see.
			if (requestCode==REQUEST_CODE_BUY_VOUCHER||requestCode==REQUEST_CODE_EXCHANGE){
				isBuySuccess = true;
				onPageLoad();
			}
		}
	}

	private void initTopView() {
		topViewManager().backTextView().setOnClickListener(v -> onEventBack());
	}

	private void initBottomView() {
		TextView kefuTextView = new TextView(getPageContext());
		kefuTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		kefuTextView.setPadding(0, padding, 0, padding);
		kefuTextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.main_base_color));
		kefuTextView.setTextSize(16);
		kefuTextView.setText(R.string.hint_coupon_discount_buy_more);
		kefuTextView.setGravity(Gravity.CENTER);
		kefuTextView.setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));
		kefuTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same country id is passed on, so the centre lists vouchers for this country.
				Intent intent = new Intent(getPageContext(), CouponDiscountCenterActivity.class);
				intent.putExtra("country_id",countryId);
				startActivityForResult(intent, REQUEST_CODE_BUY_VOUCHER);
			}
		});
		contentView().addView(kefuTextView);
	}

	private void getMyVoucherList() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// Code 100 shows the list, code 101 shows the no-data state, and any other code or a
		// failed request shows the failed state.
		addRequestCallToMap("couponDiscountInfo",UserCouponDataManager.couponDiscountInfo(userId, countryId,
				(call, response) -> {
			if (100 == response.code) {
				list = response.object;
				// A new adapter is created on each load instead of updating the old one.
				CouponDiscountListAdapter adapter = new CouponDiscountListAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * Reports RESULT_OK only after a claim or use has been seen, so the caller reloads only when
	 * something changed.
	 */
	private void onEventBack() {
		if (isBuySuccess) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through onEventBack too, so the result is set however the
		// user leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onEventBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
