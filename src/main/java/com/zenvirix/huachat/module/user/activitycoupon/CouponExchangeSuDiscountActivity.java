/*
 * Displays the result of a discount coupon exchange: cover image, name, description, exchange
 * count and validity. All the data comes from a CouponExchangeDiscountResultInfo passed as the
 * "model" serializable extra, so nothing is fetched from the server. The back button is the only
 * click that is handled.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftStatusBarUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.CouponExchangeDiscountResultInfo;

/**
 * 优惠券兑换成功详情
 */
public class CouponExchangeSuDiscountActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private LinearLayout topLayout;
	private TextView backTextView, titleTextView;
	private ImageView imageView;
	private TextView nameTextView,descTextView, numTextView, timeTextView;
	/**
	 * Filled only from the intent in initValues; the caller must supply the extra, or the getter
	 * calls below have nothing to read.
	 */
	private CouponExchangeDiscountResultInfo model;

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

		// Removes the base title bar, because the inflated layout brings its own back button and
		// title.
		topViewManager().topView().removeView(topViewManager().topTitleView());
		// initView must come first, because initValues writes into every view it looks up.
		containerView().addView(initView());
		initValues();
		backTextView.setOnClickListener(this);
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.coupon_activity_exchange_su_discount, null);
		topLayout = getViewByID(view, R.id.ll_top);
		backTextView = getViewByID(view, R.id.hh_tv_top_back);
		titleTextView = getViewByID(view, R.id.hh_tv_top_title);
		imageView = getViewByID(view, R.id.iv_exchange_discount_img);
		nameTextView = getViewByID(view, R.id.tv_exchange_discount_name);
		descTextView = getViewByID(view, R.id.tv_exchange_discount_rate);
		numTextView = getViewByID(view, R.id.tv_exchange_discount_num);
		timeTextView = getViewByID(view, R.id.tv_exchange_discount_time);
		return view;
	}

	private void initValues() {
		backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		titleTextView.setText(R.string.coupon_discount);
		titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));

		// The key "model" must match the one the starting code used when it put the result object
		// into the intent.
		model = (CouponExchangeDiscountResultInfo) getIntent().getSerializableExtra("model");

		// Only the height is set: 2/5 of the screen width less 40 dp. On a 1080 px screen at 3x
		// that is 960 * 2 / 5 = 384 px, and the width is left to the layout.
		int imgWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.height = imgWidth * 2 / 5;
		// The cover image is drawn with rounded corners, and default_img is shown while it loads
		// or if it fails.
		HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img,
				model.getCoverPic(), imageView);
		nameTextView.setText(model.getDiscountName());
		descTextView.setText(model.getDiscountDesc());
		numTextView.setText(model.getExchangeNum());
		timeTextView.setText(model.getTermOfValidity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Finishes without a result; no caller shown here reads one from this page.
			case R.id.hh_tv_top_back:
				finish();
				break;
		}
	}

}
