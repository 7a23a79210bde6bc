/*
 * Shows the hot-sales merchant ranking as a single unpaged list, sorted by the type picked in a
 * filter popup. getListData picks the Ddm or Ndm data manager from the "source" extra, fetches a
 * bearer token and then requests the ranking with the current sortType. The resulting list, or
 * null, goes back to the base list callback. Choosing a sort in the popup stores the new sortType,
 * resets the page index to 1 and calls onPageLoad, so the next request uses it.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.module.ddm.model.DdmShopTopInfo;
import com.zenvirix.huachat.module.ddm.window.DdmShopTop50FilterPopupWindow;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 热卖排行榜
 *
 */
public class DdmShopTopListActivity extends HHSoftUIBaseListActivity<DdmShopTopInfo> {
    /**
     * Sort type sent with every ranking request. It stays "1" until the filter popup returns
     * another value.
     */
    private String sortType = "1";// 排序类型
    private DdmShopTop50FilterPopupWindow filterPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.ddm_index_top50);
        //排序图标
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ddm_top_sort, 0, 0, 0);
        //点击显示筛选窗口
        topViewManager().moreTextView().setOnClickListener(tv -> showFilterWindow());
        // The list background is set here once, in onCreate.
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background_new));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String source = getIntent().getStringExtra("source");
        // 1 selects Ddm and 2 selects Ndm; any other value sends no request.
        int sourceInt = TurnsUtils.getInt(source, 0);
        switch (sourceInt) {
            case 1:
                getDdmData(callBack);
                break;
            case 2:
                getNdmData(callBack);
                break;
        }

    }

    /**
     * Item taps do nothing on this list.
     */
    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<DdmShopTopInfo> list) {
        return new DdmShopTopListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isLoadMore() {
        // The ranking is requested without a page, so each request brings the same merchants.
        return false;
    }

    /**
     * 获取Ddm商圈的列表数据
     *
     * @param callBack 回调接口
     */
    private void getDdmData(HHSoftCallBack callBack) {
        //获取令牌
        addRequestCallToMap("getBearerAccessToken", DdmShopDataManager.bearerAccessToken(result -> {
            String resultStr = (String) result;
            // Without a token, the list callback receives null and no ranking is requested.
            if (TextUtils.isEmpty(resultStr)) {
                callBack.callBack(null);
                return;
            }
            // The ranking request carries the token and the current sortType. A failure also hands
            // null to the list callback.
            addRequestCallToMap("merchantTop50List", DdmShopDataManager.merchantTop50List(resultStr, sortType, (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
        }));
    }

    /**
     * 获取Ndm商圈的列表数据
     *
     * @param callBack 回调接口
     */
    private void getNdmData(HHSoftCallBack callBack) {
        //获取令牌
        addRequestCallToMap("getBearerAccessToken", NdmShopDataManager.bearerAccessToken(result -> {
            // Same token-then-ranking flow as getDdmData, using NdmShopDataManager.
            String resultStr = (String) result;
            if (TextUtils.isEmpty(resultStr)) {
                callBack.callBack(null);
                return;
            }
            addRequestCallToMap("merchantTop50List", NdmShopDataManager.merchantTop50List(resultStr, sortType, (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
        }));
    }

    /**
     * 显示筛选窗口
     */
    private void showFilterWindow() {
        // The popup is created once and reused, while its selection callback is set again each
        // time it is shown.
        if (filterPopupWindow == null) {
            filterPopupWindow = new DdmShopTop50FilterPopupWindow(getPageContext());
        }
        filterPopupWindow.initData(result -> {
            //关闭窗口
            filterPopupWindow.dismiss();
            // The popup's result is cast to String and becomes the new sort type.
            sortType = (String) result;
            // The page index is reset to 1 before reloading, so the re-sorted ranking starts from
            // the first page.
            setPageIndex(1);
            onPageLoad();
        });
        filterPopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
    }
}
