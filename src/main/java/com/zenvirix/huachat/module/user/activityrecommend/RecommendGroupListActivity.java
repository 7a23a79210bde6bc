/*
 * Shows a paged list of recommended groups, fetched 15 per page through the base list activity's
 * getListData hook. Tapping a row opens that group's info page. The back button is hidden and the
 * back key is swallowed, so the "next" button, which simply finishes this page, is the only way
 * out.
 */
package com.zenvirix.huachat.module.user.activityrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.module.user.model.RecommendGroupInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * 描述：推荐显示群组
 * </p>
 */
public class RecommendGroupListActivity extends HHSoftUIBaseListActivity<RecommendGroupInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.hot_group);
        topViewManager().backTextView().setVisibility(View.GONE);
        topViewManager().moreTextView().setText(R.string.next_continue);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callback) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // A success passes response.object to the base-class callback, and a failure passes null.
        addRequestCallToMap("recommendGroupList", UserDataManager.recommendGroupList(userId, getPageIndex(),
                (call, response) -> callback.callBack(response.object),
                (call, t) -> callback.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<RecommendGroupInfo> list) {
        return new RecommendGroupListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), GroupInfoActivity.class);
        // The group info page receives the group ID under the extra key "group_id".
        intent.putExtra("group_id", getPageListData().get(position).getGroupID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed, so the page closes only through "next".
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
