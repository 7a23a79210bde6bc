/*
 * Shows nearby merchants as a paged list and opens the merchant detail screen when a row is
 * tapped. Each page is loaded from MallDataManager.nearBusiness using the current keyword and
 * category filter. The first successful response also supplies the category list, which is kept
 * for getClazz. search replaces the filters, returns to page 1 and puts the view back into the
 * loading state, the same state onCreate sets to start the first load.
 */
package com.zenvirix.huachat.module.near.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.mallshop.activity.MallShopDeatilsActivity;
import com.zenvirix.huachat.module.mallshop.model.MallShopInfo;
import com.zenvirix.huachat.module.near.adapter.NearBusinessAdapter;

import java.util.ArrayList;
import java.util.List;

/**************************************
 * 类的介绍：附近商家首页<br>
 **************************************/
public class NearBusinessFragment extends HHSoftUIBaseListFragment<MallShopInfo> {
    private List<ClazzInfo> clazzList;
    /**
     * Filters sent with every page request; the keyword starts empty and the category id starts as
     * "0".
     */
    private String key_word = "", nearby_merchant_class_id = "0";

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();

        // Tapping the no-data view switches back to loading so the list can be requested again.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        addRequestCallToMap("nearBusiness", MallDataManager.nearBusiness(getPageContext(),
                getPageIndex(), key_word, nearby_merchant_class_id, "1", "0", (call, response) -> {
                    // Code 100 hands the merchant list to the base fragment, and 101 hands it an
                    // empty list instead of null. Any other code, or a network error, passes null.
                    if (100 == response.code) {
                        back.callBack(response.object.getNearbyMerchantList());
                        // Categories are taken only from the first successful response; later
                        // pages and searches never replace them, so getClazz returns null until
                        // that response arrives.
                        if (clazzList == null) {
                            clazzList = response.object.getNearbyMerchantClassList();
                        }
                    } else if (101 == response.code) {
                        back.callBack(new ArrayList<>());
                    } else {
                        back.callBack(null);
                    }
                }, (call, e) -> {
                    back.callBack(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MallShopInfo> list) {
        return new NearBusinessAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent();
        intent.setClass(getPageContext(), MallShopDeatilsActivity.class);
        intent.putExtra("id", getPageListData().get(position).getNearbyMerchantID());
        startActivity(intent);
    }

    public List<ClazzInfo> getClazz() {
        return clazzList;
    }

    /**
     * 描述：搜索商家
     */
    public void search(String key_word, String nearby_merchant_class_id) {
        this.key_word = key_word;
        // An empty or null category id keeps the previous category, while the keyword is always
        // overwritten, even with null.
        if (!TextUtils.isEmpty(nearby_merchant_class_id)) {
            this.nearby_merchant_class_id = nearby_merchant_class_id;
        }
        setPageIndex(1);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
