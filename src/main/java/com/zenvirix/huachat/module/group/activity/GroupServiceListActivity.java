/*
 * Lists a group's auto-reply service entries page by page and opens GroupServiceAddActivity to add
 * or edit one. The base list activity calls getListData for each page, which fetches entries for
 * the group id from the launching intent and hands them, or null on failure, to the callback.
 * instanceAdapter wraps the loaded list in GroupServiceListAdapter. Any RESULT_OK from the
 * add/edit screen reloads the list, and the adapter calls onRefreshData after it deletes the last
 * entry.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupServiceInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：群管理-群客服-群客服列表
 */
public class GroupServiceListActivity extends HHSoftUIBaseListActivity<GroupServiceInfo> {

	/**
	 * Request code for add and edit launches from this activity; onActivityResult never checks it.
	 */
	public static final int SUCCESS = 1;

	private TextView addTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//顶部
		topViewManager().titleTextView().setText(R.string.group_service);
		addTextView = topViewManager().moreTextView();
		addTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
		addTextView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), GroupServiceAddActivity.class);
			intent.putExtra("group_id", getIntent().getStringExtra("group_id"));
			intent.putExtra("add", true);
			startActivityForResult(intent, SUCCESS);
		});
		getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// Passes response.object on success and null on failure, so the base class handles empty
		// pages and errors.
		addRequestCallToMap("getGroupServiceInfo",
				GroupDataManager.getGroupServiceInfo(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("group_id"), getPageIndex(),
						(call, response) -> callBack.callBack(response.object),
						(call, e) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GroupServiceInfo> list) {
		return new GroupServiceListAdapter(getPageContext(), list);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), GroupServiceAddActivity.class);
		GroupServiceInfo model = getPageListData().get(position);
		// Editing passes the whole entry rather than the group id; the cast requires
		// GroupServiceInfo to be Serializable.
		intent.putExtra("model", (Serializable) model);
		startActivityForResult(intent, SUCCESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads, whatever the request code, so the adapter's edit launch with
		// code 0 also refreshes. With no rows yet a full page load runs; otherwise the list view's
		// manual refresh reloads it.
		if (resultCode == RESULT_OK) {
			if (getPageListData() == null || getPageListData().size() == 0) {
				onPageLoad();
			} else {
				getPageListView().onManualRefresh();
			}
		}
	}

	/**
	 * Called by GroupServiceListAdapter after it removes the last entry, switching the page to its
	 * no-data state.
	 */
	public void onRefreshData() {
		loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
	}
}
