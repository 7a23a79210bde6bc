/*
 * Shows the user's addresses for a goods item in one list and returns a tapped address to the
 * calling screen as the activity result. The request is tied to the goods id passed in the intent,
 * and a header action opens the address manager; coming back from it with RESULT_OK puts the list
 * back into the loading state.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.activityaddress.UserAddressManagerActivity;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class GoodsAddressListActivity extends HHSoftUIBaseListActivity<UserAddressInfo> {
    public static final int GET_NEW_ADDRESS = 0;
    public static final String FLAG_MODEL = "model";
    private int mark = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "mark" extra defaults to 0 when absent; only 0 lets a tap select an address, any
        // other value makes taps do nothing.
        mark = getIntent().getIntExtra("mark",0);
        topViewManager().titleTextView().setText(R.string.address_list);
        topViewManager().moreTextView().setText(R.string.user_address);
        topViewManager().moreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserAddressManagerActivity.class);
            startActivityForResult(intent, GET_NEW_ADDRESS);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String goodsId = getIntent().getStringExtra("goods_id");
        // A missing or empty goods_id is sent as "0"; a failed request hands null to the list
        // callback, a successful one hands over the response object.
        addRequestCallToMap("addressList", MainDataManager.addressList(userId, TextUtils.isEmpty(goodsId) ? "0" : goodsId,
                (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserAddressInfo> pageList) {
        return new GoodsAddressListAdapter(getPageContext(), pageList);
    }

    @Override
    protected void itemClickListener(int position) {
        UserAddressInfo info = getPageListData().get(position);
        if(mark == 0) {
            // Comparing from the literal means a null isUse counts as unusable and shows the toast
            // instead of returning.
            if ("1".equals(info.getIsUse())) {
                Intent intent = new Intent();
                intent.putExtra(FLAG_MODEL, info);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_goods_clearance_unavailable);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child activity finishing with RESULT_OK sets the
        // loading state again.
        if (resultCode == RESULT_OK) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected int getPageSize() {
        // Fifteen per page, though load-more is turned off below.
        return 15;
    }

    @Override
    protected boolean isLoadMore() {
        // The address list is requested without a page, so each request brings the same addresses.
        return false;
    }

}
