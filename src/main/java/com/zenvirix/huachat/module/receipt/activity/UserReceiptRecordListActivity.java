/*
 * Shows the account detail entries for one region as a paged list, taking the region from the
 * "regionID" intent extra. The base class requests each page through getListData, 15 rows at a
 * time, and shows the rows through UserReceiptRecordListAdapter. Item clicks do nothing.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.module.user.model.UserReceiptRecordInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能描述:账单列表
 */
public class UserReceiptRecordListActivity extends HHSoftUIBaseListActivity<UserReceiptRecordInfo>{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String str =getString(R.string.account)+getString(R.string.mignxi);
        topViewManager().titleTextView().setText(str);
        // Rows are separated by a line in the background color. Its 1dp height is turned into
        // pixels for the screen density.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(),1));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Sends the user ID, the region, a fixed "0" and the current page index. The response
        // object, or null on failure, goes back to the base class.
        addRequestCallToMap("receiptAccountRecordList",UserReceiptDataManager.receiptAccountRecordList(UserInfoUtils.getUserID(getPageContext()),getIntent().getStringExtra("regionID"),"0",getPageIndex(),(call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserReceiptRecordInfo> totalList) {
        return new UserReceiptRecordListAdapter(getPageContext(),totalList);
    }
}
