/*
 * Shows a paged list of the current user's mall order records for the merchant given in the
 * merchantID extra, fifteen per page. The screen starts in the loading state. getListData requests
 * the page from getPageIndex and hands the parsed list to the callback, or null when the request
 * fails. Rows are built by MallOrderRecordListAdapter, and tapping one opens that order's detail
 * screen.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.OrderDataManager;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

import retrofit2.Call;

public class MallOrderRecordListActivity extends HHSoftUIBaseListActivity<MallOrderInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.mall_trade_record_all);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		getPageListView().setPadding(0, 0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MallOrderInfo> list) {
		return new MallOrderRecordListAdapter(getPageContext(), list);
	}

	@Override
	protected void getListData(HHSoftCallBack back) {
		// The success lambda forwards response.object without checking the response code, so the
		// list receives whatever object was parsed. The failure lambda passes null.
		Call<String> call = OrderDataManager.mallOrderRecordList(UserInfoUtils.getUserID(getPageContext()),
				getIntent().getStringExtra("merchantID"), getPageIndex(),
				(call1, response) -> back.callBack(response.object), (call2, t) -> back.callBack(null));
		// Keeps the pending call in the activity's request map under this name.
		addRequestCallToMap("mallOrderRecordList", call);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), MallBuyerOrderInfoActivity.class);
		// The tapped position indexes the page's list data, so it matches the order the rows are
		// shown in.
		intent.putExtra("order_id", getPageListData().get(position).getOrderID());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		// The same count is used as the page size for every request.
		return 15;
	}

}
