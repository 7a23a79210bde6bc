/*
 * Lists the coupons fetched for the current user and the "targetUserID" extra and returns the
 * chosen one to the caller. The whole list comes from one request, with no paging, refresh or
 * load-more. A coupon is usable only when its type equals the "couponType" extra and its minimum
 * charge is not above the "limitAmount" extra. Unusable coupons are flagged for the adapter and
 * ignore clicks.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>Description:优惠券选择</p>
 */
public class CouponCouponChooseActivity extends HHSoftUIBaseListActivity<CouponCouponInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.coupon_choose);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // A failed request passes null to the base class callback instead of a list.
        addRequestCallToMap("couponChooseList", UserCouponDataManager.couponChooseList(UserInfoUtils.getUserID(getPageContext())
                , getIntent().getStringExtra("targetUserID"), (call, response) -> callBack.callBack(response.object),
                (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CouponCouponInfo> list) {
        String couponType = getIntent().getStringExtra("couponType");
        String limitAmount = getIntent().getStringExtra("limitAmount");
        for (CouponCouponInfo model : list) {
            // Both strings are read as floats with 0 as the fallback passed in: limit "50" with
            // minimum "30" passes, with minimum "80" it fails.
            boolean isAmountOk = TurnsUtils.getFloat(limitAmount, 0) >= TurnsUtils.getFloat(model.getMinimumChargeHxc(), 0);
            // equals is called on the coupon's type, so a missing couponType extra makes every
            // coupon fail this check.
            boolean isTypeOk = model.getCouponType().equals(couponType);
            if (!isAmountOk || !isTypeOk) {
                // The flag is only ever set here, never cleared; the adapter also receives
                // couponType and limitAmount.
                model.setShowExpanin(true);
            }
        }
        return new CouponChooseAdapter(getPageContext(), list, couponType, limitAmount);
    }

    @Override
    protected void itemClickListener(int position) {
        CouponCouponInfo model = getPageListData().get(position);
        String couponType = getIntent().getStringExtra("couponType");
        String limitAmount = getIntent().getStringExtra("limitAmount");
        // The same check is repeated at click time, so an unusable coupon neither returns nor
        // closes the screen.
        boolean isAmountOk = TurnsUtils.getFloat(limitAmount, 0) >= TurnsUtils.getFloat(model.getMinimumChargeHxc(), 0);
        boolean isTypeOk = model.getCouponType().equals(couponType);
        if (isAmountOk && isTypeOk) {
            Intent intent = new Intent();
            // The whole coupon goes back under "model", and the screen finishes with RESULT_OK.
            intent.putExtra("model", model);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getPageSize() {
        // A page size of Integer.MAX_VALUE, with refresh and load-more turned off, makes the
        // single request the whole list.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }
}
