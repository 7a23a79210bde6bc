/*
 * Lists vouchers for one country that can be bought, 15 per page and filtered by a search keyword,
 * and lets the user buy one. The list base class drives paging through getPageSize, getListData
 * and instanceAdapter. A buy request from the adapter opens a popup and then a payment password
 * dialog, and the two values go to voucherBuy, which posts the purchase and refreshes the list on
 * success. Leaving through the back text or the bottom text returns RESULT_OK only if a purchase
 * succeeded during this visit.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.user.model.CouponVoucherInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.window.CouponVoucherBuyPopupWindow;

import java.util.List;

public class CouponVoucherCenterActivity extends HHSoftUIBaseListActivity<CouponVoucherInfo> implements
		IAdapterViewClickListener {
    private static final int REQUEST_CODE_SEARCH = 10;
	/**
	 * Current search keyword sent with each page request; empty until a search returns one.
	 */
	private String keyWorld = "";
	private String countryId;
	private CouponVoucherBuyPopupWindow popupWindow;
	/**
	 * Set after a successful purchase; onEventBack turns it into RESULT_OK.
	 */
	private boolean isBuySuccess = false;
	//当前购买弹窗对应的列表位置
	private int buyPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.coupon_voucher_center);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		//获取国家id
		countryId = getIntent().getStringExtra("country_id");
		// A missing or empty extra falls back to country "1".
		if (TextUtils.isEmpty(countryId)) {
			countryId = "1";
		}
		initTopView();
		initSearchView();
		initBottomView();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	//分页大小
	@Override
	protected int getPageSize() {
		return 15;
	}

	//获取数据
	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// Sends the keyword, current page index and country; a success hands object.object to the
		// base callback and a failure hands it null.
		addRequestCallToMap("couponVoucherInfo", UserCouponDataManager.couponVoucherInfo(keyWorld,getPageIndex(),countryId,
				(call, object) -> callBack.callBack(object.object),
				(call, t) -> callBack.callBack(null)));
	}

	//实例化适配器
	@Override
	protected BaseAdapter instanceAdapter(List<CouponVoucherInfo> list) {
		return new CouponVoucherCenterListAdapter(getPageContext(), list);
	}

	@Override
	protected void itemClickListener(int position) {
		
	}

	@Override
	public void adapterClickListener(int position, int type, View clickView) {
		
	}

	@Override
	public void adapterClickListener(int position, final View clickView) {
		// Kept in a field because the popup and its callback are built only once; a captured
		// parameter would keep pointing at the first row bought.
		buyPosition = position;
		if (popupWindow == null) {
			// The popup callback yields a value that is passed on as num, then opens the payment
			// password dialog, whose own callback supplies the password to voucherBuy.
			popupWindow = new CouponVoucherBuyPopupWindow(getPageContext(), new HHSoftCallBack() {
				@Override
				public void callBack(Object object) {
					popupWindow.dismiss();
					PayPwdInfo info = new PayPwdInfo();
					info.setContext(getPageContext());
					info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
					info.setMark(1);
					info.setMoney("");
					info.setListener(new HHSoftCallBack() {
						@Override
						public void callBack(Object pwd) {
							String payPwd = (String) pwd;
							voucherBuy(buyPosition, (String) object, payPwd);
						}
					});
					PayUtils.showPayPwdDialog(info);
				}
			});
		}
		// Rebinds the reused popup to the row being bought before showing it.
		popupWindow.bindValue(getPageListData().get(position));
		popupWindow.showAtLocation(contentView(), Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SEARCH:
				// The search screen's "key" extra replaces the keyword, and the list reloads with
				// the new filter.
				keyWorld = data.getStringExtra("key");
				onPageLoad();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 购买代金券
	 * @param payPwd 支付密码
	 */
	private void voucherBuy(final int position,String num, String payPwd) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The voucher id is read from the list at call time, using the stored position.
		String cashCouponID = getPageListData().get(position).getCashCouponID();
		addRequestCallToMap("buyCouponVoucher", UserCouponDataManager.buyCouponVoucher(userID, cashCouponID, num, payPwd,
				(call, object) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), object.msg);
					// Every response's message is toasted; only code 100 marks a purchase for the
					// result and refreshes the list.
					if (100 == object.code) {
						isBuySuccess = true;
						getPageListView().onManualRefresh();
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(),call)));
	}

	//初始化topView
	private void initTopView() {
		topViewManager().backTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEventBack();
			}
		});
	}

	//底部添加布局 底部布局
	private void initBottomView() {
		TextView tv = new TextView(getPageContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		tv.setPadding(0, padding, 0, padding);
		tv.setTextColor(ContextCompat.getColor(getPageContext(), R.color.orange));
		tv.setTextSize(16);
		tv.setText(R.string.coupon_voucher_user);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		// The bottom text ends the page the same way the back text does.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEventBack();
			}
		});
		contentView().addView(tv);
	}

	/**
	 * 搜索框布局
	 */
	private void initSearchView() {
		View searchView = View.inflate(getPageContext(),R.layout.coupon_include_search_top,null);
		LinearLayout searchLayout = (LinearLayout) getViewByID(searchView, R.id.ll_search);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(),BaseKeyWorldActivity.class);
				// Passes the current keyword along; the new one comes back through
				// onActivityResult.
				intent.putExtra("key", keyWorld);
				startActivityForResult(intent, REQUEST_CODE_SEARCH);
			}
		});
		//顶部View添加搜索
		topViewManager().topView().addView(searchView);
	}

	/**
	 * 事件回调
	 */
	private void onEventBack(){
		// Only a successful purchase sets RESULT_OK, so the caller's result handler can tell that
		// a purchase happened.
		if (isBuySuccess) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
