/*
 * Lists the users in relation "4" with the current user, which is shown as the blocked list,
 * through the base list activity's getListData and instanceAdapter hooks. Fetched rows are also
 * written to the local TableUserRelationList store. A long press asks for confirmation and then
 * calls editUserRelation. On success the row is removed locally, the empty state is shown when
 * none remain, and a refresh broadcast is sent. Resuming after the first time reloads the page, so
 * changes made on a profile screen show up on return.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.user.adapter.UserRelationListAdapter;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserRelationList;

import java.util.List;

import retrofit2.Call;

public class UserDefriendListActivity extends HHSoftUIBaseListActivity<FriendInfo> {
	private UserRelationListAdapter adapter;
	/**
	 * Set only until the first onResume, so creation does not trigger an extra reload; every later
	 * resume calls onPageLoad.
	 */
	private boolean isFirst=true;

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst=false;
		}else {
			onPageLoad();
		}
	}

	@Override
	protected int getPageSize() {
		// Rows requested per page from the base list class.
		return 15;
	}

	@Override
	protected boolean isLoadMore() {
		// The blocked list is requested without a page, so each request brings the same users.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(getIntent().getStringExtra("title"));
		getPageListView().setDivider(null);

		getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The long-pressed position counts header rows, so the header count is subtracted
				// to get the data index; with one header, row 3 becomes index 2.
				showDelDialog(i-getPageListView().getHeaderViewsCount());
				return true;
			}
		});

		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// Relation code "4" here matches the code sent to editUserRelation when unblocking.
		addRequestCallToMap("relationUserList", UserRelevantDataManager.relationUserList(getPageContext(), userID,
				"", "0", "4", (call, response) -> {
					List<FriendInfo> dataList = response.object;
					if (dataList!=null&&dataList.size()>0){
						// Only non-empty results are written to the local table, tagged "2"; a
						// null or empty list leaves the table as it was.
						TableUserRelationList.getInstance().batchInsertFriend(dataList, "2");
					}
					// The base class receives the list as returned, or null when the request
					// fails.
					callBack.callBack(dataList);
				}, (call, e) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FriendInfo> list) {
		adapter = new UserRelationListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
		intent.putExtra("id", getPageListData().get(position).getUserID());
		startActivity(intent);
	}

	private void showDelDialog(final int position){
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_defriend), (HHSoftDialog dialog, HHSoftDialogActionEnum action) -> {
			dialog.dismiss();
			if (action == HHSoftDialogActionEnum.POSITIVE) {
				cancelDefriend(position);
			}
		});
	}

	private void cancelDefriend(int position){
		String uid = UserInfoUtils.getUserID(getPageContext());
		// The user ID is read before the request, while position still points at the same row.
		String defriendUserId = getPageListData().get(position).getUserID();
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		addRequestCallToMap("editUserRelation", UserRelevantDataManager.editUserRelation(uid, defriendUserId, "4", (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// Removes the row at the index captured when the dialog opened.
				getPageListData().remove(position);
				if (getPageListData().size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				}
				// Notifies receivers registered for this action that friend data changed on the
				// server.
				sendBroadcast(new Intent("com.albetia.business.imaction_friend_refresh_server"));
			}
		},(call,e)->ResponseUtils.defaultFailureCallBack(getPageContext(),call)));
	}
}
