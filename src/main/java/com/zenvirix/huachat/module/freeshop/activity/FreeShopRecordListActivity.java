/*
 * Shows the current user's submitted cash-back records for the country given in the "countryId"
 * extra, as a paged list of 15 entries per page. The base list activity asks getListData for each
 * page, wraps the data in FreeShopRecordListAdapter and reports taps to itemClickListener, which
 * opens the record's detail screen.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.module.freeshop.adapter.FreeShopRecordListAdapter;
import com.zenvirix.huachat.module.freeshop.model.FreeShopRecordInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * 描述：退税提交记录
 */
public class FreeShopRecordListActivity extends HHSoftUIBaseListActivity<FreeShopRecordInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充顶部标题
        topViewManager().titleTextView().setText(R.string.cash_back_record);
        getPageListView().getDefaultRefreshHeaderView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background_new));
        //开始加载数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * The response object goes straight to the callback, and a network failure passes null
     * instead.
     */
    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        //获取当前用户的退税记录
        addRequestCallToMap("freeShopRecordList", FreeShopDataManager.freeShopRecordList(UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("countryId"), getPageIndex(), (call, response) -> callBack.callBack(response.object)
                , (call, throwable) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FreeShopRecordInfo> pageData) {
        return new FreeShopRecordListAdapter(getPageContext(), pageData);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), FreeShopCashBackInfoActivity.class);
        // The detail screen receives only the tapped record's dutyFreeId under the key
        // "dutyFreeId".
        intent.putExtra("dutyFreeId", getPageListData().get(position).getDutyFreeId());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Page size used by the base list for paging; getPageIndex advances through pages of this
        // size.
        return 15;
    }
}
