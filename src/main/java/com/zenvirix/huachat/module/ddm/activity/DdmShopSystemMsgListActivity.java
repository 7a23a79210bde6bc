/*
 * Lists the shop's system notices page by page and handles reading and deleting them. Opening the
 * screen stores "0" under "sys_is_unread" in the user info. Tapping an item marks it read on the
 * server and, only after success, opens its URL in UserWebUrlActivity. A long press asks for
 * confirmation, deletes the notice on the server and then drops it from the local list. Every
 * request goes through SystemDataManager, and only response code 100 counts as success.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.SystemDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.remind.model.UserSystemMsgInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 系统消息界面
 */
public class DdmShopSystemMsgListActivity extends HHSoftUIBaseListActivity<UserSystemMsgInfo> {
    private DdmShopNoticeListAdapter adapter;
    /**
     * Dialog type for deleting a single notice; showDelDialog and its confirm handler compare
     * against it.
     */
    private final int DEL_MSG = 1;
    private final int UPDATE_MSG_UNREAD_STTAE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.msg_set);
        // Stored as soon as the screen opens, before any notice is loaded or read.
        UserInfoUtils.saveUserInfo(getPageContext(), "sys_is_unread", "0");
        //设置分割线颜色
        getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
        //设置分割线高度
        getPageListView().setDividerHeight(2);
        //设置长按点击监听
        getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted to index
                // the page data.
                showDelDialog(DEL_MSG,
                        position - getPageListView().getHeaderViewsCount());
                // Returning true consumes the long press.
                return true;
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String source = getIntent().getStringExtra("source");
        // Requests page getPageIndex() for the "source" extra. Success hands response.object to
        // the base list callback, and a failure hands it null.
        addRequestCallToMap("shopIndexNoticeList", SystemDataManager.shopIndexNoticeList(userID, getPageIndex(), source, (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserSystemMsgInfo> list) {
        adapter = new DdmShopNoticeListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {
        updateUnreadState(position);
    }


    /**
     * 更新消息状态
     *
     * @param position 消息位置
     */
    private void updateUnreadState(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // The item's read flag is changed locally only after the server returns 100, and then its
        // detail page opens with its URL. Any other code just closes the progress dialog.
        addRequestCallToMap("modifyUnreadState", SystemDataManager.modifyUnreadState(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getSystemID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                getPageListData().get(position).setIsRead("1");
                //更新数据
                adapter.notifyDataSetChanged();
                //获取对应的系统消息
                UserSystemMsgInfo msgInfo = getPageListData().get(position);
                //新建跳转界面的意图
                Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.msg_info));
                intent.putExtra("url", msgInfo.getInfoUrl());
                startActivity(intent);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 删除或清空消息记录
     *
     * @param type     删除类型  1  删除消息记录  2  清空消息记录
     * @param position 消息记录位置（删除消息记录时需要）
     */
    private void showDelDialog(final int type, final int position) {
        // There is nothing to delete in an empty list, so no dialog is shown.
        if (getPageListData() == null || getPageListData().size() == 0) {
            return;
        }
        String title = null;
        if (type == DEL_MSG) {
            title = getString(R.string.is_del);
        } else {
            title = getString(R.string.is_empty_msg);
        }
        // The dialog is closed on any button. Only a positive choice with type DEL_MSG sends the
        // delete request.
        DialogUtils.showOptionDialog(getPageContext(), title, (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                if (type == DEL_MSG) {
                    delMsg(position);
                }
            }
        });
    }

    /**
     * 删除消息记录
     *
     * @param position 待删除记录的位置
     */
    private void delMsg(final int position) {
        //弹出进度条对话框
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        // On success the item is removed at the position captured when the dialog opened. If that
        // empties the list, the screen switches to the no-data state instead of refreshing the
        // adapter.
        addRequestCallToMap("delMsg", SystemDataManager.delMsg(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getSystemID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                //移除消息记录
                getPageListData().remove(position);
                //判断消息记录是否还有数据
                if (getPageListData().size() > 0) {
                    //更新数据
                    adapter.notifyDataSetChanged();
                } else {
                    //显示无数据
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                }
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
