/*
 * Shows a paged list of recent purchase records for one goods item, identified by the "goods_id"
 * intent extra. getListData requests the page numbered by getPageIndex and hands the response
 * object, or null when the request fails, to the supplied callback, and instanceAdapter wraps the
 * resulting list in LuxuryGoodsSaleRecordAdapter.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsSaleRecordInfo;

import java.util.List;

import retrofit2.Call;

public class LuxuryGoodsSaleRecordActivity extends HHSoftUIBaseListActivity<LuxuryGoodsSaleRecordInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.luxury_buy_recent);
        // The loading state is shown before any page has been delivered.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        // The extra is read again on every page request and passed on as is, even when it is
        // absent.
        String goodsID = getIntent().getStringExtra("goods_id");
        Call<String> saleRecordList = MallLuxuryDataManager.goodsSaleRecordList(goodsID, getPageIndex(),
                (call, response) -> back.callBack(response.object),
                (call, t) -> back.callBack(null));
        addRequestCallToMap("goodsSaleRecordList", saleRecordList);
    }

    @Override
    protected int getPageSize() {
        // Each page asks for 30 records.
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<LuxuryGoodsSaleRecordInfo> list) {
        return new LuxuryGoodsSaleRecordAdapter(getPageContext(), list);
    }

    /**
     * Tapping a record does nothing.
     */
    @Override
    protected void itemClickListener(int position) {

    }
}
