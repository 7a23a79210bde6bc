/*
 * Shows a user's coupon home page for one country: a header icon for picking the country, an
 * advert banner, and three entries with count badges that open voucher, discount and coupon lists.
 * The country id arrives as an intent extra, defaults to "1", and is held in countryID, which
 * every list launch and every fetch reads. getCouponInfo requests the page data, stores it in
 * model and hands off to setValueByModel to fill the badges and the banner. Returns from the child
 * screens trigger a refetch, and a country picked in the picker replaces countryID and the header
 * image before the page reloads.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.module.user.model.CouponIndexInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.banner.CommonBannerNormalClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerNormalViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponIndexActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	/**
	 * Request codes let onActivityResult tell which child screen returned: voucher and discount
	 * returns refetch the counts, and the country return swaps the country.
	 */
	private static final int REQUEST_CODE_VOUCHER = 10;
	private static final int REQUEST_CODE_DISCOUNT = 11;
	private static final int REQUEST_CODE_COUNTRY = 12;
	//顶部
	private ImageView countryImageView;
	/**
	 * Country sent to the server and forwarded to each list screen; replaced when the country
	 * picker returns one.
	 */
	private String countryID;
	//轮播
	private BannerView bannerView;
	//代金卷
	private FrameLayout voucherLayout;
	private TextView voucherCountTextView;
	//折扣折扣
	private FrameLayout discountLayout;
	private TextView discountCountTextView;
	//优惠卷
	private FrameLayout couponLayout;
	private TextView couponCountTextView;

	/**
	 * Latest successful response, assigned only when the server answers with code 100;
	 * setValueByModel is called right after that assignment.
	 */
	private CouponIndexInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.user_index_coupon);
		initTopView();
		containerView().addView(initView());
		// Starts in the loading state; getCouponInfo later moves it to SUCCESS or FAILED.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

		// Clicks on all three entries go to this activity's onClick, which routes them by view id.
		voucherLayout.setOnClickListener(this);
		discountLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// Load hook overridden from the base class; onActivityResult also calls it directly after
		// a new country is picked.
		getCouponInfo();
	}

	private void initTopView() {
		countryID = getIntent().getStringExtra("country_id");
		// A missing or empty extra falls back to country "1", so every request carries an id.
		if (TextUtils.isEmpty(countryID)) {
			countryID = "1";
		}
		// Clears the header's right-hand slot so the country icon is its only child.
		topViewManager().moreLayout().removeAllViews();
		countryImageView = new ImageView(getPageContext());
		// The icon is 25 dp wide with a 10 dp right margin, both converted to pixels for the
		// current screen density.
		int size = HHSoftDensityUtils.dip2px(getPageContext(), 25);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT);
		int margin = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		lp.setMargins(0, 0, margin, 0);
		countryImageView.setLayoutParams(lp);
		topViewManager().moreLayout().addView(countryImageView);
		String defaultUrl = getIntent().getStringExtra("country_img");
		// Shows the country image passed in by the caller as a circle, with default_img as the
		// placeholder.
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img, defaultUrl, countryImageView);
		countryImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), CouponCountryListActivity.class);
				intent.putExtra("is_back", true);
				// Opened for a result so onActivityResult can read the chosen country_id and
				// country_img extras.
				startActivityForResult(intent, REQUEST_CODE_COUNTRY);
			}
		});
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.coupon_activity_index, null);
		bannerView = (BannerView) getViewByID(view, R.id.banner);
		voucherLayout = (FrameLayout) getViewByID(view,R.id.fl_coupon_voucher);
		voucherCountTextView = (TextView) getViewByID(view,R.id.tv_coupon_voucher_count);
		discountLayout = (FrameLayout) getViewByID(view,R.id.fl_coupon_discount);
		discountCountTextView = (TextView) getViewByID(view,R.id.tv_coupon_discount_count);
		couponLayout = (FrameLayout) getViewByID(view,R.id.fl_coupon_coupon);
		couponCountTextView = (TextView) getViewByID(view,R.id.tv_coupon_coupon_count);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Each entry forwards the current countryID and waits for a result, so a RESULT_OK return
		// refetches the counts.
		switch (view.getId()) {
		case R.id.fl_coupon_voucher:
			Intent voucherIntent = new Intent(getPageContext(), CouponVoucherListActivity.class);
			voucherIntent.putExtra("country_id", countryID);
			startActivityForResult(voucherIntent, REQUEST_CODE_VOUCHER);
			break;
		case R.id.fl_coupon_discount:
			Intent discountIntent = new Intent(getPageContext(), CouponDiscountListActivity.class);
			discountIntent.putExtra("country_id", countryID);
			startActivityForResult(discountIntent, REQUEST_CODE_DISCOUNT);
			break;
		case R.id.fl_coupon_coupon:
			Intent couponIntent = new Intent(getPageContext(), CouponCouponIndexActivity.class);
			couponIntent.putExtra("country_id", countryID);
			// The coupon screen reuses REQUEST_CODE_DISCOUNT, so its RESULT_OK lands in the
			// discount branch, which also calls getCouponInfo.
			startActivityForResult(couponIntent, REQUEST_CODE_DISCOUNT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns are handled; any other result code leaves the page as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_VOUCHER:
				getCouponInfo();
				break;
			case REQUEST_CODE_DISCOUNT:
				getCouponInfo();
				break;
			case REQUEST_CODE_COUNTRY:
				// Country change: the extras replace countryID and the header image, then the page
				// reloads with the new id.
				if (data != null) {
					countryID = data.getStringExtra("country_id");
					String defaultUrl = data.getStringExtra("country_img");
					HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img, defaultUrl, countryImageView);
					onPageLoad();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取优惠券主页信息
	 */
	private void getCouponInfo() {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// Registered with the base activity's request map under the key "couponIndexInfo". Code
		// 100 stores the model, shows the content and fills it; any other code only toasts the
		// server message; a network failure switches to the FAILED state.
		addRequestCallToMap("couponIndexInfo", UserCouponDataManager.couponIndexInfo(userID, countryID,
				(call, object) -> {
					if (100 == object.code) {
						model = object.object;
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						setValueByModel();
					}else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), object.msg);
					}
				}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	//通过model设置值
	private void setValueByModel() {
		// Counts arrive as strings; a badge is hidden only for exactly "0", and any other value is
		// shown as its text.
		if ("0".equals(model.getCashCouponCount())) {
			voucherCountTextView.setVisibility(View.GONE);
		}else {
			voucherCountTextView.setVisibility(View.VISIBLE);
			voucherCountTextView.setText(model.getCashCouponCount());
		}
		if ("0".equals(model.getDiscountCount())) {
			discountCountTextView.setVisibility(View.GONE);
		}else {
			discountCountTextView.setVisibility(View.VISIBLE);
			discountCountTextView.setText(model.getDiscountCount());
		}
		if ("0".equals(model.getCouponCount())) {
			couponCountTextView.setVisibility(View.GONE);
		}else {
			couponCountTextView.setVisibility(View.VISIBLE);
			couponCountTextView.setText(model.getCouponCount());
		}
		//轮播图
		int deviceWidth = HHSoftScreenUtils.screenWidth(getPageContext());
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 32);
		// Banner height is two fifths of the screen width minus 32 dp; for example, a 1080 px wide
		// screen at density 3 gives (1080 - 96) * 2 / 5 = 393 px after integer division.
		int topHeight = (deviceWidth-padding)*2/5;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
		bannerView.setLayoutParams(lp);

		List<String> listURL = new ArrayList<>();
		List<AdvertInfo> listAd = new ArrayList<>();
		// Null or empty adverts get one placeholder page, an empty URL paired with a blank
		// AdvertInfo. Both branches add one URL for each AdvertInfo, so the page list and the
		// click list keep the same size.
		if (model.getAdvertList() != null && model.getAdvertList().size() != 0) {
			listAd = model.getAdvertList();
			for (AdvertInfo info : model.getAdvertList()) {
				Log.i("dev","AdInfo=="+info.getAdvertImg());
				listURL.add(info.getAdvertImg());
			}
		}else {
			listURL.add("");
			listAd.add(new AdvertInfo());
		}

		// The click listener gets the advert list and the pages get the URL list, with matching
		// indices.
		bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), listAd));
		bannerView.setPages(listURL, () -> new CommonBannerNormalViewHolder(1));
		bannerView.start();
	}
}
