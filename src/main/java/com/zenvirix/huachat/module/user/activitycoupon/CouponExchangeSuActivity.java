/*
 * Shows a confirmation page after a coupon exchange, with a back button and a confirm button. Only
 * the confirm button finishes with RESULT_OK, which CouponDiscountUseActivity turns into its own
 * RESULT_OK and close. The back button finishes without setting a result, so the caller stays
 * open.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftStatusBarUtils;
import com.zenvirix.huachat.R;

/**
 * 优惠券兑换成功
 */
public class CouponExchangeSuActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private LinearLayout topLayout;
	private TextView backTextView, titleTextView;
	private TextView sureTextView;

	private boolean isFullScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, and the result is kept so the status bar view can be tinted
		// once the base layout exists.
		isFullScreen = HHSoftStatusBarUtils.fullScreenWithStatusBarColor(this, ContextCompat.getColor(this, R.color.main_base_color));
		super.onCreate(savedInstanceState);
		if (isFullScreen) {
			topViewManager().statusBarView().setVisibility(View.VISIBLE);
			topViewManager().statusBarView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		}

		// Removes the base title bar, because the inflated layout provides its own back button and
		// title.
		topViewManager().topView().removeView(topViewManager().topTitleView());
		// The views must be looked up here before initValues styles them and before the click
		// listeners are attached.
		containerView().addView(initView());
		initValues();
		backTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.coupon_activity_exchange_su, null);
		topLayout = getViewByID(view, R.id.ll_top);
		backTextView = getViewByID(view, R.id.hh_tv_top_back);
		titleTextView = getViewByID(view, R.id.hh_tv_top_title);
		sureTextView = getViewByID(view, R.id.tv_exchange_sure);
		return view;
	}

	private void initValues() {
		backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		titleTextView.setText(R.string.exchange_su);
		titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_tv_top_back:
				// Leaving without a result lets the calling page treat this as cancelled.
				finish();
				break;
			case R.id.tv_exchange_sure:
				// RESULT_OK is the only signal the caller acts on; it makes
				// CouponDiscountUseActivity close as well.
				setResult(Activity.RESULT_OK);
				finish();
				break;
		}
	}

}
