/*
 * One lazily loaded, paged tab of the user's coupons, filtered by the "sourceType" argument set by
 * CouponCouponIndexActivity. Each page request sends the user id, the host activity's "country_id"
 * extra, the source type and the base class's page index. Clicking a coupon's view in a row shares
 * that coupon.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.module.ddm.view.BaseLazyListFragement;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能描述：优惠券分页
 */
public class CouponCouponListFragment extends BaseLazyListFragement<CouponCouponInfo> {

	@Override
	protected void onCreate() {
		super.onCreate();
		// Clears the fragment's own top bar, so only the host activity's title bar shows.
		topViewManager().topView().removeAllViews();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String countryId = getActivity().getIntent().getStringExtra("country_id");
		String type = getArguments().getString("sourceType");
		// A failed request passes null to the callback, leaving the base class to handle the error
		// state.
		addRequestCallToMap("couponMyCouponList",
				UserCouponDataManager.couponMyCouponList(userId,countryId,type,
				getPageIndex(), (call, response) -> callBack.callBack(response.object), (call, throwable) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(final List<CouponCouponInfo> list) {
		return new CouponListAdapter(getContext(), list, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int position, View view) {
				// The position indexes the same list that was handed to the adapter.
				ShareUtils.shareCoupon(getPageContext(),contentView(),list.get(position));
			}

			@Override
			public void adapterClickListener(int position, int viewPosition, View view) {
			}
		});
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onItemClickListener(int position) {
	}

}
