/*
 * Shows a paged list of friends that the current user has in common with another user, whose ID
 * arrives in the "id" extra. The base list activity fetches pages through getListData and displays
 * them with UserCommFriendListAdapter. A tapped row opens that person's profile. When the screen
 * becomes visible again after the first time, the list reloads.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.contact.model.UserCommFriendInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 共同好友列表
 *
 */
public class UserCommFriendListActivity extends HHSoftUIBaseListActivity<UserCommFriendInfo> {

    /**
     * Set to false on the first onResume, so only later resumes, such as returning from a profile,
     * call onPageLoad again.
     */
    private boolean isFirst = true;
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            onPageLoad();
        } else {
            isFirst = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.common_friends);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The other user's ID comes from the intent's "id" extra, which the opening screen must
        // supply.
        String friendID = getIntent().getStringExtra("id");
        // A successful request passes response.object to the base class; a failed one passes null.
        addRequestCallToMap("userCommFriendList", UserDataManager.userCommFriend(getPageContext(), userID, friendID, getPageIndex(), (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserCommFriendInfo> list) {
        return new UserCommFriendListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // Page size handed to the base list activity for its paging.
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
        intent.putExtra("id", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

}
