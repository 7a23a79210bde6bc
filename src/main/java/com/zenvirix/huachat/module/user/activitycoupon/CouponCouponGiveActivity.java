/*
 * Lets the user pick how many of each coupon entry to give away and sends the gift request. The
 * entries come from the "list" extra, and the grid adapter gets the "maxCount" extra, which
 * defaults to 1. On send, only entries whose getNum() is above zero go to
 * UserCouponDataManager.couponGive, along with the current user id and the "userCouponID" extra. A
 * success code of 100 returns to CouponCouponIndexActivity.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：优惠券赠送
 */
public class CouponCouponGiveActivity extends HHSoftUIBaseActivity {

	private GridView gridView;
	private TextView giveTextView;

	private List<MomentsRemindInfo> remindInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.give);
		// The extra may be absent, so remindInfos can be null; couponGive checks for null before
		// reading it.
		remindInfos = (List<MomentsRemindInfo>) getIntent().getSerializableExtra("list");
		View view = View.inflate(getPageContext(), R.layout.coupon_activity_give, null);
		gridView = getViewByID(view,R.id.gridview);
		giveTextView = getViewByID(view,R.id.tv_give);
		containerView().addView(view);

		giveTextView.setOnClickListener(v -> couponGive());
		gridView.setAdapter(new CouponGiveAdapter(getPageContext(), remindInfos,
				getIntent().getIntExtra("maxCount",1)));
	}


	/**
	 * Num is read only at send time, so counts changed in the grid up to the tap are the ones
	 * used.
	 */
	private void couponGive(){
		List<MomentsRemindInfo> list = new ArrayList<>();
		if(null!=remindInfos&&remindInfos.size()>0){
			for (MomentsRemindInfo remindInfo : remindInfos) {
				if(remindInfo.getNum()>0){
					list.add(remindInfo);
				}
			}
		}
		// Nothing selected (or no list at all) shows a toast and sends no request.
		if(list.size()==0){
			HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.give_empty);
			return;
		}

		String userID = UserInfoUtils.getUserID(getPageContext());
		String userCouponID = getIntent().getStringExtra("userCouponID");
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// The server message is shown for every reply, success or not; only code 100 leaves the
		// page.
		addRequestCallToMap("couponGive",UserCouponDataManager.couponGive(userID, userCouponID, list, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(),response.msg);
			if(100==response.code){
				Intent intent = new Intent(getPageContext(), CouponCouponIndexActivity.class);
				// With CLEAR_TOP and SINGLE_TOP, an index page already in the back stack has
				// everything above it finished and gets onNewIntent instead of a new instance,
				// which rebuilds its tabs.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
