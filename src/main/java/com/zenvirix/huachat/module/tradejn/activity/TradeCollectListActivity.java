/*
 * Shows a paged list of the current user's collected TradeJnShopInfo entries, and the base list
 * activity drives the paging through getListData, instanceAdapter and getPageSize. Each page
 * request sends the logged-in user's ID and the current page index. Tapping a row opens
 * TradeInfoActivity for that row's tradeId and waits for a result. If it returns RESULT_OK, the
 * list is reloaded from page 1, so changes made on the detail screen appear in the list.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TradeDataManager;
import com.zenvirix.huachat.module.tradejn.adapter.TradeIndexListAdapter;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class TradeCollectListActivity extends HHSoftUIBaseListActivity<TradeJnShopInfo> {
    private static final int REQUEST_CODE_FOR_COLLECT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.my_collect);
        // The screen starts in the LOADING state, so the load view is shown until the first page's
        // callback arrives.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // A successful response passes its object to the base class, and a failed request passes
        // null. The call is registered under the key "tradeJnData" in the activity's request map.
        addRequestCallToMap("tradeJnData", TradeDataManager.tradeCollectList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<TradeJnShopInfo> pageListData) {
        return new TradeIndexListAdapter(getPageContext(), pageListData);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TradeInfoActivity.class);
        intent.putExtra("tradeId", getPageListData().get(position).getTradeId());
        // This request code is the one onActivityResult checks before it reloads the list.
        startActivityForResult(intent, REQUEST_CODE_FOR_COLLECT);

    }

    @Override
    protected int getPageSize() {
        // Each request asks for 15 rows per page.
        return 15;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_FOR_COLLECT) {
                // Resetting to page 1 before onPageLoad makes the reload start from the first page
                // instead of the page that was last loaded.
                setPageIndex(1);
                onPageLoad();
            }
        }
    }
}
