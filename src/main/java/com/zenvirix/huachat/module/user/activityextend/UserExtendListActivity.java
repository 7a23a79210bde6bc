/*
 * Shows the referral list of the user whose ID comes in the "user_id" extra, loaded 15 rows per
 * page through the base list activity. The base class calls getListData with the current page
 * index. The request's result codes are turned into a list, an empty list or null for the
 * callback. instanceAdapter builds rows without a click listener, so taps reach itemClickListener,
 * which opens the tapped user's profile.
 */
package com.zenvirix.huachat.module.user.activityextend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.user.model.MyExtendFirstListInfo;
import com.zenvirix.huachat.module.user.model.MyExtendMainInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户推广列表
 */
public class UserExtendListActivity extends HHSoftUIBaseListActivity<MyExtendFirstListInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.user_center_extend);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String userID = getIntent().getStringExtra("user_id");
		addRequestCallToMap("myExtendFirstList",
				UserRelevantDataManager.myExtendFirstList(userID, "2", getPageIndex(), (call, response) -> {
					MyExtendMainInfo model = response.object;
					if (100 == response.code) {
						callBack.callBack(model.getUserList());
					} else if (101 == response.code) {
						callBack.callBack(new ArrayList<>());
					} else {
						callBack.callBack(null);
					}
				}, (call, e) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyExtendFirstListInfo> pageList) {
		// No listener is passed, so taps on the avatar and row go to itemClickListener.
		return new UserExtendListAdapter(getPageContext(), pageList, null);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
		// The same "id" extra is used by UserExtendMainActivity when it opens a profile from an
		// avatar.
		intent.putExtra("id", getPageListData().get(position).getUserID());
		startActivity(intent);
	}

}
