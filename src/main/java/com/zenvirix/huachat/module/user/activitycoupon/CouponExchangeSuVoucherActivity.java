/*
 * Displays the result of a voucher exchange: cover image, name, value with its unit, and exchange
 * count. All the data comes from a CouponExchangeVoucherResultInfo passed as the "model"
 * serializable extra, so no request is made. The page is set up in a fixed order in onCreate: the
 * window mode first, then the base layout, then the views, then the values. The back button is the
 * only click that is handled.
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
import com.zenvirix.huachat.module.user.model.CouponExchangeVoucherResultInfo;

/**
 * 兑换成功代金券
 */
public class CouponExchangeSuVoucherActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private LinearLayout topLayout;
	private TextView backTextView, titleTextView;
	private ImageView imageView;
	private TextView nameTextView, numTextView ,descTextView;
	/**
	 * Filled only from the intent in initValues; the caller must put the result object under
	 * "model" before starting this page.
	 */
	private CouponExchangeVoucherResultInfo model;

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
		// The views must be looked up before initValues fills them and before the back listener is
		// set.
		containerView().addView(initView());
		initValues();
		backTextView.setOnClickListener(this);
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.coupon_activity_exchange_su_voucher, null);
		topLayout = getViewByID(view, R.id.ll_top);
		backTextView = getViewByID(view, R.id.hh_tv_top_back);
		titleTextView = getViewByID(view, R.id.hh_tv_top_title);
		imageView = getViewByID(view, R.id.iv_exchange_voucher_img);
		nameTextView = getViewByID(view, R.id.tv_exchange_voucher_name);
		descTextView = getViewByID(view, R.id.tv_exchange_voucher_desc);
		numTextView = getViewByID(view, R.id.tv_exchange_voucher_num);
		return view;
	}

	private void initValues() {
		backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		titleTextView.setText(R.string.coupon_voucher);
		titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));

		// The cast assumes the extra holds a CouponExchangeVoucherResultInfo written under this
		// same key.
		model = (CouponExchangeVoucherResultInfo) getIntent().getSerializableExtra("model");

		// The image height is 2/5 of the screen width less 40 dp. For example, 1080 px at 3x gives
		// 960 * 2 / 5 = 384 px, and the width is left to the layout.
		int imgWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.height = imgWidth * 2 / 5;
		HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img,
				model.getCoverPic(), imageView);
		nameTextView.setText(model.getCashCouponName());
		// The unit string and the value are joined with nothing between them, so the unit text is
		// shown immediately before the value.
		descTextView.setText(model.getUnit() + model.getCashCouponValue());
		numTextView.setText(model.getExchangeNum());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Finishes without setting a result, because this page only displays data.
			case R.id.hh_tv_top_back:
				finish();
				break;
		}
	}

}
