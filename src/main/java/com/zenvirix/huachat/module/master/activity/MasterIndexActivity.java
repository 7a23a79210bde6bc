/*
 * Shows a paged list of recommended master users, each row with a follow button and a tap-through
 * to a detail screen. getListData fetches one page per call using getPageIndex, and
 * instanceAdapter wires MasterIndexListAdapter with a click listener. That listener sends
 * editUserRelation and, on success, writes the new follow state back into the shared list before
 * refreshing the adapter. itemClickListener opens MasterInfoActivity for the tapped user, and
 * every request is registered with addRequestCallToMap under a named key.
 */
package com.zenvirix.huachat.module.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MasterDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ApiUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 大咖推荐页面
 * 
 */
public class MasterIndexActivity extends HHSoftUIBaseListActivity<MasterUserInfo> {

	/**
	 * Assigned in instanceAdapter and kept so the follow-request callback can call
	 * notifyDataSetChanged on the same adapter that renders the list.
	 */
	private MasterIndexListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topViewManager().titleTextView().setText(R.string.master_recommend);

		// A divider height of zero removes the gaps between rows, so the cards sit on the
		// background_new colour.
		getPageListView().setDividerHeight(0);
		getPageListView()
				.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background_new));

		// Tapping the no-data view switches the load state back to LOADING, which serves as the
		// retry action.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		// Each request asks for 15 rows per page.
		return 15;
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		// The literal 1 is passed through unchanged. On success the page list in response.object
		// goes to the callback, and on network failure null is passed instead.
		addRequestCallToMap("masterListData",
				MasterDataManager.masterListData(1, UserInfoUtils.getUserID(getPageContext()), getPageIndex(), (call, response) -> back.callBack(response.object), (call, t) -> back.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(final List<MasterUserInfo> list) {
		adapter = new MasterIndexListAdapter(getPageContext(), list, new IAdapterViewClickListener() {

			@Override
			public void adapterClickListener(final int position, View v) {
				MasterUserInfo info = list.get(position);
				// The operation type comes from the row's current isFollow value, and the same
				// type picks the progress-dialog hint text.
				final String operType = ApiUtils.editUserRelationOperType(info
						.getIsFollow());
				String puserID = info.getUserId();
				String userID = UserInfoUtils.getUserID(getPageContext());
				HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), ApiUtils.editUserRelationHint(getPageContext(), operType));
				Call<String> call = UserRelevantDataManager.editUserRelation(userID, puserID, operType, (call1, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// The server message is shown as a toast whatever the response code is.
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// The row is updated only on code 100, using the isFollow value the server
					// returns. notifyDataSetChanged then lets the adapter redraw the button in its
					// new style.
					if (100 == response.code) {
						list.get(position).setIsFollow(response.object);
						adapter.notifyDataSetChanged();
					}
				}, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
				addRequestCallToMap("editUserRelation", call);
			}

			@Override
			public void adapterClickListener(int position, int tag, View v) {
				// 这里没有子条目，所以不需要实现
			}
		});
		return adapter;
	}

	@Override
	protected void itemClickListener(final int position) {
		Intent intent = new Intent(getPageContext(), MasterInfoActivity.class);
		// The position indexes the base class's page data, and the user id goes out under the key
		// "puserId".
		intent.putExtra("puserId", getPageListData().get(position).getUserId());
		startActivity(intent);
	}
}
