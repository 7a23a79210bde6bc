/*
 * Shows a paged list of shop footprint entries for the user and shop named in the intent, with the
 * screen titled from the "title" extra. getListData requests the page given by getPageIndex from
 * MallDataManager, and instanceAdapter wraps the rows in a ShopFootprintListAdapter. The adapter
 * reports child-view clicks back through the IAdapterViewClickListener methods at the end.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ShopFootprintListAdapter;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.contact.model.FootprintListWithShopInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 用户足迹-店铺列表
 */
public class UserShopFootprintListActivity extends HHSoftUIBaseListActivity<FootprintListWithShopInfo> implements IAdapterViewClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(getIntent().getStringExtra("title"));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {

        // A missing or empty shop_id is sent as "0"; user_id is passed as given.
        String user_id = getIntent().getStringExtra("user_id");
        String shop_id = getIntent().getStringExtra("shop_id");

        addRequestCallToMap("shopFootprintList",
                MallDataManager.shopFootprint(user_id, TextUtils.isEmpty(shop_id)?"0":shop_id, getPageIndex(),
                        (call, response) -> {
                            callBack.callBack(response.object);
                        }, (call, e) -> {
                            callBack.callBack(null);
                        }));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<FootprintListWithShopInfo> list) {
        return new ShopFootprintListAdapter(getPageContext(), list, this);
    }

    @Override
    protected int getPageSize() {
        // Number of rows the base class expects per page.
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    public void adapterClickListener(int position, View view) {

    }

    /**
     * Only clicks on the shop info row are matched; position indexes getPageListData.
     */
    @Override
    public void adapterClickListener(int position, int clickPosition, View view) {
        switch (view.getId()) {
            //商家信息
            case R.id.ll_footprint_story_info:
                FootprintListWithShopInfo model = getPageListData().get(position);
                break;
            default:
                break;
        }
    }
}
