/*
 * Shows a paged list of groups shared by the current user and another user, whose ID arrives in
 * the "id" extra. The base list activity loads pages through getListData and displays them with
 * UserCommGroupListAdapter. A tapped group opens one of two screens depending on the entry's
 * member duty. The list reloads on every resume after the first.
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
import com.zenvirix.huachat.module.contact.model.UserCommGroupInfo;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

/**
 * 共同圈子列表
 *
 */
public class UserCommGroupListActivity extends HHSoftUIBaseListActivity<UserCommGroupInfo> {

    /**
     * The first onResume only clears this flag, leaving the first load to the loading state set in
     * onCreate. Later resumes call onPageLoad to refresh.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            onPageLoad();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_common_group);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String friendID = getIntent().getStringExtra("id");
        // A successful request passes response.object to the base class; a failed one passes null.
        addRequestCallToMap("userCommGroupList", UserDataManager.userCommGroup(userID, friendID, getPageIndex(), (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserCommGroupInfo> list) {
        return new UserCommGroupListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // Page size handed to the base list activity for its paging.
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {
        UserCommGroupInfo model = getPageListData().get(position);
        // Member duty "0" opens the group's info screen with its ID under "group_id". Any other
        // duty opens the group chat directly, using the group's ID and name.
        if (model.getMemberDuty().equals("0")) {
            Intent intent = new Intent(getPageContext(), GroupInfoActivity.class);
            intent.putExtra("group_id", model.getGroupID());
            startActivity(intent);
        } else {
            SmackIMUtils.startGroupChat(getPageContext(), model.getGroupID(), model.getGroupName());
        }
    }

}
