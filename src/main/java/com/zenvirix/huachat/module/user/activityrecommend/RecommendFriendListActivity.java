/*
 * Shows a paged list of recommended users, fetched 15 per page through the base list activity's
 * getListData hook and drawn by RecommendFriendListAdapter in its "recommended for you" mode (type
 * 2). Each row's follow button asks for confirmation and then sets the relation with that user; on
 * success the row is removed. The header's follow-all button sends every loaded user ID in a
 * single request and clears the list on success. The "next" button moves on to the group
 * recommendations and finishes this page. The back key is swallowed.
 */
package com.zenvirix.huachat.module.user.activityrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.user.model.RecommendFriendInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * 描述：推荐好友
 * </p>
 */
public class RecommendFriendListActivity extends HHSoftUIBaseListActivity<RecommendFriendInfo> {
    private RecommendFriendListAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.search_friend);
        topViewManager().moreTextView().setText(R.string.next_continue);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getPageContext(), RecommendGroupListActivity.class));
                finish();
            }
        });
        // Puts the page into the loading state before any data has arrived.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callback) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // The request is registered under a named key with the base class. A success hands
        // response.object to the callback, and a failure hands it null instead of an error.
        addRequestCallToMap("recommendFriendList", UserDataManager.recommendFriendList(getPageContext(), userId, getPageIndex(),
                (call, response) -> callback.callBack(response.object),
                (call, t) -> callback.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<RecommendFriendInfo> list) {
        recommendAdapter = new RecommendFriendListAdapter(getPageContext(), list, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int parentPosition, int childPosition, View v) {

            }

            @Override
            public void adapterClickListener(int position, View v) {
                // The adapter tags both follow buttons with its type, here always 2, so this cast
                // relies on that tag being set.
                int type = (int) v.getTag();
                switch (v.getId()) {
                    case R.id.tv_recommend_friend_follow:
                        showFollowDialog(position, type);
                        break;
                    case R.id.tv_recommend_friend_follow_all:
                        showFollowAllDialog();
                        break;
                    default:
                        break;
                }

            }
        }, 2);
        return recommendAdapter;
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
        // The profile page receives the user ID under the extra key "id".
        intent.putExtra("id", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

    /**
     * 对弹出一键关注弹窗
     */
    private void showFollowAllDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_follow_all), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                addFollowAll();
            }
        });
    }

    /**
     * 执行一键关注
     */
    private void addFollowAll() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String requestUserId = UserInfoUtils.getUserID(getPageContext());
        // Builds a caret-separated ID list from the rows loaded so far, for example IDs a, b, c
        // become "a^b^c". An empty list sends an empty string.
        String usersID = "";
        for (RecommendFriendInfo info : getPageListData()) {
            if (TextUtils.isEmpty(usersID)) {
                usersID = info.getUserID();
            } else {
                usersID += "^" + info.getUserID();
            }
        }
        addRequestCallToMap("addFollowAll", UserDataManager.addFollowAll(requestUserId, usersID, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // On success the footer is removed and all rows are cleared, because every listed
                // user has now been followed.
                if (getPageListView() != null) {
                    getPageListView().removeFooterView();
                }
                getPageListData().clear();
                recommendAdapter.notifyDataSetChanged();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 弹出关注弹窗
     *
     * @param position 点击条目的位置
     * @param type     点击条目的类型，如果是多个item使用同一个监听器时使用
     */
    private void showFollowDialog(final int position, final int type) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_add_attention), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                editRelationState(position, type);
            }
        });
    }

    /**
     * 关注用户
     *
     * @param position 点击条目的位置
     * @param type     点击条目的类型
     */
    private void editRelationState(final int position, final int type) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String requestId = UserInfoUtils.getUserID(getPageContext());
        // The user ID is read now, while position still matches the row that was clicked.
        String beUserId = getPageListData().get(position).getUserID();
        // Passes the fixed relation state "1" for the chosen user.
        addRequestCallToMap("editUserRelation", UserRelevantDataManager.editUserRelation(requestId, beUserId, "1", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // Removes the row by the position captured at click time, then redraws the list.
                getPageListData().remove(position);
                recommendAdapter.notifyDataSetChanged();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected int getPageSize() {
        // Each request asks the server for 15 entries.
        return 15;
    }

    /**
     * Sends a broadcast with only this action string and no extras.
     */
    private void sendFriendAddBroadcast() {
        Intent intent = new Intent("com.albetia.business.imaction_friend_refresh_server");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed, so this page is left through the "next" button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
