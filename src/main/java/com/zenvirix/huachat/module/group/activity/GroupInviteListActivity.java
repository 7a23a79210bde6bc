/*
 * Shows the list of group invitations, first from the local table and then from the server on
 * pull-to-refresh. isFirst sends the first onPageLoad to TableRequestList on SmackIMClient's
 * executor. Later loads fetch from the server, store the reply in the same table, and show it
 * again when it is non-empty. Loading, empty and failed states go through loadViewManager. The top
 * bar's more view clears the stored group notices after the user confirms.
 */
package com.zenvirix.huachat.module.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupInviteInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableRequestList;
import com.zenvirix.smack.imlib.SmackIMClient;

import java.util.List;

/**
 * 群邀请列表
 */
public class GroupInviteListActivity extends HHSoftUIBaseLoadActivity {
    private TextView clearTextView;
    private SwipeRefreshLayout mRefreshLayout;
    ListView listView;

    /**
     * Assigned on the executor thread during the local load and on the UI thread after a server
     * reply; the clear callback empties it in place.
     */
    List<GroupInviteInfo> list;
    GroupInviteListAdapter adapter;
    private String userID = "";
    /**
     * True only until the first onPageLoad, which reads the local cache; every later call,
     * including pull-to-refresh, goes to the server.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.msg_list);
        clearTextView = topViewManager().moreTextView();
        clearTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_del, 0, 0, 0);
        View contentView = View.inflate(getPageContext(), R.layout.activity_base_swiperefreshlayput, null);
        listView = (ListView) getViewByID(contentView, R.id.listview);
        mRefreshLayout = (SwipeRefreshLayout) getViewByID(contentView, R.id.swipeLayout);
        containerView().addView(contentView);
        userID = UserInfoUtils.getUserID(getPageContext());
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
        initListeners();
        // Starts in the loading state; the list stays hidden behind it until a load path sets
        // SUCCESS, NODATA or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        if (isFirst) {//加载本地
            isFirst = false;
            getLocalInvitetList();
        } else {//下拉刷新
            getInviteListFromServer();
        }
    }

    private void initListeners() {
        clearTextView.setOnClickListener(v -> {
            showClearDialog();
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageLoad();
            }
        });
    }

    /**
     * 获取本地群邀请列表
     */
    private void getLocalInvitetList() {
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The table read runs off the UI thread, and the outcome is handed back through
                // runOnUiThread because views may only be touched there.
                list = TableRequestList.getInstance().getGroupInviteList();
                runOnUiThread(() -> {
                    // A null from the table is treated as a failure, and an empty list as no data.
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (list.size() == 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        adapter = new GroupInviteListAdapter(getPageContext(), list);
                        listView.setAdapter(adapter);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                });
            }
        });
    }

    /**
     * 获取服务器群邀请列表
     */
    private void getInviteListFromServer() {
        addRequestCallToMap("groupInvite", GroupDataManager.groupInvite(userID, (call, response) -> {
            // The refresh spinner is stopped first in both the response and the failure callbacks,
            // so it stops whichever way the request ends.
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // Code 101 is accepted alongside 100. In both cases the reply is passed to
            // insertGroupInviteList, even when it is null or empty.
            if (100 == response.code || 101 == response.code) {
                SmackIMClient.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        TableRequestList.getInstance().insertGroupInviteList(getPageContext(), response.object);
                        // The screen is redrawn only for a non-empty reply, so an empty list from
                        // the server leaves whatever was shown before.
                        if (response.object != null && response.object.size() > 0) {
                            // 界面更新需在主线程执行
                            runOnUiThread(() -> {
                                list = response.object;
                                if (list == null) {
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                                } else if (list.size() == 0) {
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                                } else {
                                    adapter = new GroupInviteListAdapter(getPageContext(), list);
                                    listView.setAdapter(adapter);
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                }
                            });
                        }
                    }
                });
            }
        }, (call, e) -> {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    private void showClearDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_clear_msg_record), ((dialog, action) -> {
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                // Clears the stored "group_notice" conversation through SmackIMClient with type 3.
                // On success, a non-empty in-memory list is emptied and the page switches to no
                // data; nothing happens on error.
                SmackIMClient.getInstance().clearConversationMessages(3, "group_notice", new SmackIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean object) {
                        if (list != null && list.size() > 0) {
                            list.clear();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        }
                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }));
    }
}
