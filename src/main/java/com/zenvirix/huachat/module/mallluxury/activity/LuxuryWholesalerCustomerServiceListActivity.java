/*
 * Lists customer-service contacts for wholesalers and opens a private chat with the contact the
 * user taps. The base list activity drives the flow. getListData requests the list with the
 * argument "1" and returns the result through the callback, or null on a network failure.
 * instanceAdapter wraps the loaded list in the row adapter. itemClickListener reads the tapped
 * item from the page list data by its position.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

public class LuxuryWholesalerCustomerServiceListActivity extends HHSoftUIBaseListActivity<CustomerInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.luxury_wholesaler_customer_title);
        topViewManager().lineView().setVisibility(View.GONE);
        // Rows are separated by a 1 dp divider in the background colour, converted to pixels for
        // the screen density.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
        // The screen starts in the loading state until the base list receives data from
        // getListData.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("luxuryCustomerList", MallLuxuryDataManager.luxuryCustomerList("1", (call, response) -> {
            // response.object is passed on whatever the response code is. Only a network failure
            // sends null instead.
            callBack.callBack(response.object);
        }, (call, e) -> {
            callBack.callBack(null);
        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        return new LuxuryWholesalerCustomerServiceListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        // The tapped contact's user ID, nickname, login name and sex are handed to
        // SmackIMUtils.startPrivateChat to open the chat.
        CustomerInfo customerInfo = getPageListData().get(position);
        SmackIMUtils.startPrivateChat(getPageContext(), customerInfo.getCustomUserID(), customerInfo
                .getCustomNickName(), customerInfo.getCustomLoginName(), customerInfo.getCustomSex());
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isLoadMore() {
        // The staff list is requested without a page, so each request brings the same contacts.
        return false;
    }
}
