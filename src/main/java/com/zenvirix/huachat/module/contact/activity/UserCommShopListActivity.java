/*
 * Lists the shops shared between the current user and the user whose id arrives in the "id" extra,
 * 15 per page. The base list activity calls getListData for each page and builds rows through
 * instanceAdapter. A broadcast receiver is registered in onCreate and unregistered in onDestroy.
 * While it is registered, each matching broadcast triggers a manual refresh of the list.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.contact.model.UserCommShopInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 共同商店列表
 */
public class UserCommShopListActivity
		extends
		HHSoftUIBaseListActivity<UserCommShopInfo> {
	private DataUpdateReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView()
				.setText(R.string.user_common_shop);
		// The receiver stays registered for the whole life of the activity, so a matching
		// broadcast reloads the list even while this page is not in front.
		receiver = new DataUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.albetia.business.im_action_collect_oper");
		registerReceiver(receiver, filter);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This guard skips unregistering when onCreate never assigned the receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 获取列表数据
	 * 
	 * @param callBack
	 *            接口回调
	 */
	@Override
	protected void getListData(HHSoftCallBack callBack) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// UserCommonMainActivity puts the friend's user id into this extra.
		String friendID = getIntent().getStringExtra("id");
		// The request is stored under a key in the base class's call map. On success the callback
		// receives response.object as the page's data, and on any failure it receives null.
		addRequestCallToMap("userCommShopList", MallDataManager.userCommShop(getPageContext(), userId,friendID, getPageIndex(),
				(call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
	}

	/**
	 * 实例化一个Adapter对象
	 * 
	 * @param list
	 *            Adapter所需要的数据
	 * @return 待绑定数据的Adapter
	 */
	@Override
	protected BaseAdapter instanceAdapter(List<UserCommShopInfo> list) {
		return new UserCommShopListAdapter(getPageContext(), list);
	}

	/**
	 * 列表中条目的点击事件
	 * 
	 * @param position
	 *            点击的条目索引，从0开始
	 */
	@Override
	protected void itemClickListener(int position) {

	}

	/**
	 * 获取分页时的每页大小
	 * 
	 * @return 分页时的每页大小
	 */
	@Override
	protected int getPageSize() {
		// This size is used when the base list pages through results via getPageIndex.
		return 15;
	}

	private class DataUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the list through the list view's own refresh path.
			getPageListView().onManualRefresh();
		}

	}
}
