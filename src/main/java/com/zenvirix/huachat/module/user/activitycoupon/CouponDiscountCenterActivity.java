/*
 * Voucher centre: a paged, searchable list of vouchers the user can claim. The search keyword
 * comes back from BaseKeyWorldActivity and is sent with every page request, along with the country
 * id. Claims go through the adapter, which casts this activity to IAdapterViewClickListener and
 * calls adapterClickListener(int, View). After any successful claim, leaving the page sets
 * RESULT_OK, so the caller can reload its own list.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.user.model.CouponDiscountInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能描述：代金券中心
 */
public class CouponDiscountCenterActivity extends HHSoftUIBaseListActivity<CouponDiscountInfo>
		implements IAdapterViewClickListener {
	/**
	 * Taken from the "country_id" extra; a missing or empty value falls back to "1".
	 */
	private String countryId;
	private static final int REQUEST_CODE_SEARCH = 10;
	/**
	 * 判断代金券是否有购买成功
	 */
	private boolean isBuySuccess = false;
	/**
	 * Starts empty and is replaced whenever the search page returns RESULT_OK with a "key" extra.
	 */
	private String keyWorld = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.coupon_discount_center);

		countryId = getIntent().getStringExtra("country_id");
		if (TextUtils.isEmpty(countryId)) {
			countryId = "1";
		}
		// The search view is added to the top bar and the text view to the bottom of the content
		// view, so they frame the list.
		initTopView();
		initSearchView();
		initBottomView();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// The keyword, page index and country id are read on each call, so a new search is applied
		// from the next load on.
		addRequestCallToMap("couponDiscountCenterInfo",UserCouponDataManager.couponDiscountCenterInfo(keyWorld, getPageIndex(), countryId,
				(call, response) -> callBack.callBack(response.object), (call, throwable) -> callBack.callBack(null)));
	}

	@Override
	protected void itemClickListener(int position) {

	}

	@Override
	protected BaseAdapter instanceAdapter(final List<CouponDiscountInfo> list) {
		// The adapter takes this activity as its click listener from the context, so this class
		// must keep implementing IAdapterViewClickListener.
		return new CouponDiscountCenterListAdapter(getPageContext(), list);
	}

	/**
	 * Reached when a row's buy button is tapped; the position is the row index in the loaded page
	 * data.
	 */
	@Override
	public void adapterClickListener(int position, View view) {
		receiveDiscount(position);
	}

	@Override
	public void adapterClickListener(int position, int viewPosition, View view) {

	}

	/**
	 * Fifteen vouchers are requested per page.
	 */
	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK){
			if (requestCode==REQUEST_CODE_SEARCH){
				keyWorld = intent.getStringExtra("key");
				// Reloads the list from the first page with the new keyword.
				onPageLoad();
			}
		}
	}

	private void receiveDiscount(int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String userId = UserInfoUtils.getUserID(getPageContext());
		// The position must still be valid in the current page data when the tap arrives.
		String discountId = getPageListData().get(position).getDiscountID();
		addRequestCallToMap("receiveCouponDiscount",UserCouponDataManager.receiveCouponDiscount(userId, discountId,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// On code 100 the success flag is set for onEventBack and the list is
					// refreshed to show the claim.
					if (100 == response.code) {
						isBuySuccess = true;
						getPageListView().onManualRefresh();
					}
				}, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void initTopView() {
		// The top-bar back button goes through onEventBack, so a successful claim is reported to
		// the caller.
		topViewManager().backTextView().setOnClickListener(v -> onEventBack());
	}

	private void initBottomView() {
		TextView kefuTextView = new TextView(getPageContext());
		// AbsListView params are used here, unlike the LinearLayout params in the list page.
		kefuTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// 10dp of padding above and below the bottom text, converted to pixels for this screen.
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		kefuTextView.setPadding(0, padding, 0, padding);
		kefuTextView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.main_base_color));
		kefuTextView.setTextSize(16);
		kefuTextView.setText(R.string.coupon_discount_user);
		kefuTextView.setGravity(Gravity.CENTER);
		kefuTextView.setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));
		// The bottom text also leaves the page through onEventBack.
		kefuTextView.setOnClickListener(v -> onEventBack());
		contentView().addView(kefuTextView);
	}

	private void initSearchView() {
		View view = View.inflate(getPageContext(), R.layout.coupon_include_search_top, null);
		LinearLayout searchLayout = getViewByID(view, R.id.ll_search);
		// The search page opens with the current keyword filled in and sends its result to
		// onActivityResult under REQUEST_CODE_SEARCH.
		searchLayout.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
			intent.putExtra("key",keyWorld);
			startActivityForResult(intent,REQUEST_CODE_SEARCH);
		});
		topViewManager().topView().addView(view);
	}

	/**
	 * RESULT_OK is set only if at least one claim succeeded while the page was open; otherwise the
	 * page just closes.
	 */
	private void onEventBack() {
		if (isBuySuccess) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
