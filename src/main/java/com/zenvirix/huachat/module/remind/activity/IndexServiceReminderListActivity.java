/*
 * Paged list of service reminders for the current user. The base list activity calls getListData
 * with the page index, builds the adapter through instanceAdapter, and routes row taps to
 * itemClickListener. Long-pressing a row deletes one reminder, and the title bar's more button
 * clears them all. Both actions go through a confirmation dialog, then call the server, and change
 * the local list only when the response code is 100. Each request is registered under a fixed key
 * with addRequestCallToMap.
 */
package com.zenvirix.huachat.module.remind.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.ThirdDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.remind.model.IndexServiceReminderInfo;
import com.zenvirix.huachat.utils.DdmUtils;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.NdmUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

import retrofit2.Call;

/**
 * <p>
 * 作用:首页服务提醒列表页面
 */
public class IndexServiceReminderListActivity extends HHSoftUIBaseListActivity<IndexServiceReminderInfo> {
    /**
     * This is kept so the delete callbacks can refresh the same adapter that instanceAdapter
     * returned.
     */
    private IndexServiceReminderListAdapter adapter;
    private TextView moreBaseTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.msg_service_reminder);

        moreBaseTextView = topViewManager().moreTextView();
        moreBaseTextView.setText(R.string.empty_user_msg);
        getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
        getPageListView().setDividerHeight(2);
        // Type 2 means clear all, so the position argument is ignored.
        moreBaseTextView.setOnClickListener(v -> showDelDialog(2, 0));
        getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header views are subtracted so the index points into the data list
                // rather than the ListView.
                showDelDialog(1, position - getPageListView().getHeaderViewsCount());
                return true;
            }
        });

        // Setting the loading state starts the first page load.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // On success, the response's object goes back to the base list. On failure, null is passed
        // so the base class can treat the page as failed.
        Call<String> call = ThirdDataManager.serviceReminderInfo(UserInfoUtils.getUserID(getPageContext()),
                getPageIndex(), (call1, response) -> callBack.callBack(response.object), (call1, t) -> callBack.callBack(null));
        addRequestCallToMap("serviceReminderInfo", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<IndexServiceReminderInfo> list) {
        adapter = new IndexServiceReminderListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        // A notice source of "1" or "3" picks the handler. Type "9" opens the link URL in the web
        // page, and any other type goes to the source's main screen. Any other source does
        // nothing.
        if ("1".equals(getPageListData().get(position).getNoticeSource())) {
            if ("9".equals(getPageListData().get(position).getNoticeType())) {
                Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.msg_service_reminder));
                intent.putExtra("url", getPageListData().get(position).getLinkUrl());
                startActivity(intent);
            } else {
                DdmUtils.jumpDdmMainActivity(getPageContext(), getPageListData().get(position).getNoticeType(), getPageListData().get(position).getLogoID());
            }

        } else if ("3".equals(getPageListData().get(position).getNoticeSource())) {
            if ("9".equals(getPageListData().get(position).getNoticeType())) {
                Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.msg_service_reminder));
                intent.putExtra("url", getPageListData().get(position).getLinkUrl());
                startActivity(intent);
            } else {
                NdmUtils.jumpNdmMainActivity(getPageContext(), getPageListData().get(position).getNoticeType(), getPageListData().get(position).getLogoID());
            }
        }
    }

    private void showDelDialog(final int type, final int position) {
        // Type 1 asks whether to delete one item. Any other type asks whether to clear the whole
        // list.
        String text = type == 1 ? getString(R.string.is_del) : getString(R.string.quit_empty_service_reminder);
        DialogUtils.showOptionDialog(getPageContext(), text, (dialog, which) -> {
            dialog.dismiss();
            // The dialog is dismissed for every button, but the action runs only on the positive
            // one.
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                if (type == 1) {
                    delMsg(position);
                } else {
                    emptyMsg();
                }
            }
        });
    }

    /**
     * The position must still be valid when the response arrives, because the callback removes
     * that index from the list.
     */
    private void delMsg(int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        Call<String> call = ThirdDataManager.delSingleServiceReminder(UserInfoUtils.getUserID(getPageContext()),
                getPageListData().get(position).getNoticeID(), (call1, response) -> {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        getPageListData().remove(position);
                        // Removing the last item switches to the no-data view instead of
                        // refreshing an empty list.
                        if (getPageListData().size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        }
                    }

                }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        addRequestCallToMap("delSingleServiceReminder", call);
    }

    private void emptyMsg() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        // Clearing all items also hides the clear button. This happens only if local items
        // existed, so an already-empty list keeps its current view.
        Call<String> call = ThirdDataManager.delAllServiceReminder(UserInfoUtils.getUserID(getPageContext())
                , (call1, response) -> {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        if (getPageListData().size() > 0) {
                            getPageListData().clear();
                            adapter.notifyDataSetChanged();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            moreBaseTextView.setVisibility(View.INVISIBLE);
                        }
                    }

                }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        addRequestCallToMap("delAllServiceReminder", call);
    }

    @Override
    protected int getPageSize() {
        // Each page request asks the base list for 15 items.
        return 15;
    }
}
