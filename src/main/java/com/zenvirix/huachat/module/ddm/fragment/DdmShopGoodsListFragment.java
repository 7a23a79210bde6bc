/*
 * A paged goods list for one merchant that reads "source", "merchantId" and "isSell" from the
 * fragment arguments. The source value picks the data manager: 1 uses DdmShopDataManager and 2
 * uses NdmShopDataManager. Each page load and each shelf change first asks that manager for a
 * bearer token, then sends the real request with it from inside the token callback. Page results
 * go back to the base list through the supplied HHSoftCallBack. Tapping a row opens
 * DdmShopGoodsEditActivity, while the adapter's button flips the item's isSell flag and reloads
 * from page 1 when the flip succeeds.
 */
package com.zenvirix.huachat.module.ddm.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.module.ddm.activity.DdmShopGoodsEditActivity;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsInfo;
import com.zenvirix.huachat.module.ddm.view.BaseLazyListFragement;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

public class DdmShopGoodsListFragment extends BaseLazyListFragement<DdmShopGoodsInfo> {
    @Override
    protected void onCreate() {
        super.onCreate();
        // Empties the top view container, so this list adds nothing to the header area the base
        // page provides.
        topViewManager().topView().removeAllViews();
        // Tapping the no-data view only switches the load state back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // getArguments() must be set and hold "source"; the same lookup is repeated in
        // updateShelfState, so both paths always agree on the manager.
        String source = getArguments().getString("source");
        int sourceType = TurnsUtils.getInt(source, 0);
        // Values other than 1 and 2 match no case, so no request is sent and callBack is never
        // called.
        switch (sourceType) {
            case 1:
                getDdmGoodsList(callBack);
                break;
            case 2:
                getNdmGoodsList(callBack);
                break;
        }
    }

    @Override
    protected void onItemClickListener(int dataPosition) {
        // Passes everything the edit screen needs to find the item again: edit true, the row's
        // goodsId and dbIndex, and this fragment's merchantId and source arguments unchanged.
        Intent intent = new Intent(getPageContext(), DdmShopGoodsEditActivity.class);
        intent.putExtra("edit", true);
        intent.putExtra("goodsId", getPageListData().get(dataPosition).getGoodsId());
        intent.putExtra("merchantId", getArguments().getString("merchantId"));
        intent.putExtra("source", getArguments().getString("source"));
        intent.putExtra("dbIndex", getPageListData().get(dataPosition).getDbIndex());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<DdmShopGoodsInfo> pageData) {
        return new DdmShopGoodsListAdapter(getPageContext(), pageData, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int dataPosition, View view) {
                // dataPosition indexes getPageListData(), the same list the adapter was built
                // from.
                DdmShopGoodsInfo goodsInfo = getPageListData().get(dataPosition);
                //切换上下架状态
                updateShelfState(goodsInfo.getGoodsId(), goodsInfo.getDbIndex(), "1".equals(goodsInfo.getIsSell()) ? "0" : "1");
            }

            @Override
            public void adapterClickListener(int dataPosition, int secondPosition, View view) {

            }
        });
    }

    @Override
    protected int getPageSize() {
        // The page size this fragment reports to its base list.
        return 15;
    }

    /**
     * 获取的商品列表
     */
    private void getDdmGoodsList(HHSoftCallBack callBack) {
        String merchantId = getArguments().getString("merchantId");
        String isSell = getArguments().getString("isSell");
        // The token is requested before the list call, and the list call is only made from inside
        // the token callback.
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(result -> {
            String token = (String) result;
            // A null or empty token sets the page to FAILED and returns, and callBack is not
            // called for this page.
            if (TextUtils.isEmpty(token)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            // getPageIndex() is read when the token arrives, not when getDdmGoodsList was called.
            // Success hands response.object to callBack, and failure hands it null, so the base
            // list must accept a null page.
            addRequestCallToMap("goodsList", DdmShopDataManager.goodsList(token, merchantId, isSell, getPageIndex()
                    , (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
        }));
    }

    /**
     * 获取的商品列表
     */
    private void getNdmGoodsList(HHSoftCallBack callBack) {
        String merchantId = getArguments().getString("merchantId");
        String isSell = getArguments().getString("isSell");
        // Same flow as getDdmGoodsList, using NdmShopDataManager for both the token and the list
        // call; the request keys are shared between the two sources.
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(result -> {
            String token = (String) result;
            if (TextUtils.isEmpty(token)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            addRequestCallToMap("goodsList", NdmShopDataManager.goodsList(token, merchantId, isSell, getPageIndex()
                    , (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
        }));
    }

    /**
     * 修改上下架状态
     */
    private void updateShelfState(String goodsId, String dbIndex, String isSell) {
        // Routes by the same "source" argument as getListData, so an item is always updated
        // through the manager that listed it; other values do nothing.
        String source = getArguments().getString("source");
        int sourceType = TurnsUtils.getInt(source, 0);
        switch (sourceType) {
            case 1:
                updateDdmShelfState(goodsId, dbIndex, isSell);
                break;
            case 2:
                updateNdmShelfState(goodsId, dbIndex, isSell);
                break;
        }
    }

    /**
     * 修改ddm上下架状态
     */
    private void updateDdmShelfState(String goodsId, String dbIndex, String isSell) {
        // The progress dialog is dismissed as soon as the token callback runs, so it covers only
        // the token step and not the update request.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(result -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            String token = (String) result;
            // Without a token only a network-error toast is shown, and no update request is sent.
            if (TextUtils.isEmpty(token)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
                return;
            }
            // goodsId and dbIndex together identify the item, matching what the edit screen
            // receives.
            addRequestCallToMap("updateGoodsShelfStatec", DdmShopDataManager.updateGoodsShelfState(token, goodsId, dbIndex, isSell
                    , (call, response) -> {
                        // The server message is toasted for every response, whatever its code.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        // Only code 100 reloads the list; any other code leaves the list as it is.
                        if (100 == response.code) {
                            //成功就刷新页面内容
                            setPageIndex(1);
                            onPageLoad();
                        }
                    }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }));
    }

    /**
     * 修改ndm上下架状态
     */
    private void updateNdmShelfState(String goodsId, String dbIndex, String isSell) {
        // Mirrors updateDdmShelfState step by step, using NdmShopDataManager for both the token
        // and the shelf update.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(result -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            String token = (String) result;
            if (TextUtils.isEmpty(token)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
                return;
            }
            addRequestCallToMap("updateGoodsShelfStatec", NdmShopDataManager.updateGoodsShelfState(token, goodsId, dbIndex, isSell
                    , (call, response) -> {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            //成功就刷新页面内容
                            setPageIndex(1);
                            onPageLoad();
                        }
                    }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }));
    }
}
