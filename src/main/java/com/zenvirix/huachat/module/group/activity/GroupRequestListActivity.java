/*
 * Shows the group request list and lets the user clear it. The first onPageLoad call reads stored
 * requests from TableRequestList on the SmackIMClient executor, then posts to the UI thread to
 * pick a FAILED, NODATA or SUCCESS state and build a new adapter. Every later call, such as one
 * from pull-to-refresh, asks the server through GroupDataManager, stores the result in the same
 * table, and re-reads the table through getLocalRequestList. The `list` field is shared by the
 * background read, the UI update and the clear dialog.
 */
package com.zenvirix.huachat.module.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
 * 描述:群请求列表
 *
 */
public class GroupRequestListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Filled in onCreate and sent as the user argument of the server request, so the server path
     * must not run before onCreate finishes.
     */
    private String userID = "";
    private SwipeRefreshLayout mRefreshLayout;
    private ListView listView;
    /**
     * Flipped to false by the first onPageLoad, so only the first load reads the local table and
     * every later load goes to the server.
     */
    private boolean isFirst = true;
    /**
     * Assigned on the executor thread and read on the UI thread and in the clear callback; stays
     * null until the first local read returns.
     */
    List<GroupInviteInfo> list;
    private GroupRequestListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.msg_list);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_del, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(view -> {
            showClearDialog();
        });
        // The shared swipe-refresh layout supplies both the list and the refresh spinner; it is
        // added to the base class's container.
        View view = View.inflate(getPageContext(), R.layout.activity_base_swiperefreshlayput, null);
        listView = getViewByID(view, R.id.listview);
        mRefreshLayout = getViewByID(view, R.id.swipeLayout);
        containerView().addView(view);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
        initListeners();
        userID = UserInfoUtils.getUserID(getPageContext());

        // The page starts in the loading state and stays there until getLocalRequestList posts its
        // result.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Example: first call reads local data (isFirst true→false); a pull-to-refresh afterwards
        // reaches the else branch and queries the server.
        if (isFirst) {
            isFirst = false;
            getLocalRequestList();
        } else {
            getRequstListFromServer();
        }
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // Refresh goes through onPageLoad, so a pull made before the first load finishes
                // still reads the local table.
                onPageLoad();
            }
        });
    }


    /**
     * The table is read on the IM executor, and all view changes are posted with runOnUiThread. A
     * null list gives FAILED, an empty one NODATA, and otherwise a fresh adapter replaces any
     * previous one.
     */
    final void getLocalRequestList() {
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                list = TableRequestList.getInstance().getGroupRequestList();
                runOnUiThread(() -> {
                    if (list == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (list.size() == 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        adapter = new GroupRequestListAdapter(getPageContext(), list);
                        listView.setAdapter(adapter);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                });
            }
        });
    }

    private void getRequstListFromServer() {
        // The call is registered in the base class's call map under the key "requestList".
        addRequestCallToMap("requestList", GroupDataManager.requestList(userID, (call, response) -> {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            // Only codes 100 and 101 store data; any other code just stops the spinner and shows
            // nothing.
            if ((100 == response.code) || (101 == response.code)) {
                SmackIMClient.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        TableRequestList.getInstance().insertGroupRequestList(response.object);

                        // The local table is re-read only when the server sent a non-empty list,
                        // so an empty reply leaves the current rows on screen.
                        if(response.object!=null&&((List)response.object).size()>0){
                            getLocalRequestList();
                        }

                    }
                });
            }
        }, (call, e) -> {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // Network failure stops the spinner, then leaves the message to the shared failure
            // handler.
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    private void showClearDialog() {
        // The dialog closes on any action, and only the positive action clears anything.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_clear_msg_record), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                // Clears the conversation identified by the fixed arguments 4 and "group_request".
                SmackIMClient.getInstance().clearConversationMessages(4, "group_request",new SmackIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Switches to NODATA only when rows were shown; onError below does
                        // nothing, so a failed clear shows no message.
                        if (list != null && list.size() > 0) {
                            list.clear();
                            // 改变状态
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        }
                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });
    }
}
