/*
 * Pages through the current user's red packets in a list driven by the base list activity.
 * onCreate styles the title bar and sets the loading state, the base class asks getListData for
 * each page, and instanceAdapter wraps the loaded items in a PacketListAdapter. Each page holds 15
 * items.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.packet.adapter.PacketListAdapter;
import com.zenvirix.huachat.module.packet.model.PacketInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 描述:红包列表
 */
public class PacketListActivity extends HHSoftUIBaseListActivity<PacketInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().topView().setBackgroundColor(
                ContextCompat.getColor(getPageContext(), R.color.packet_list_red));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.base_back_white, 0, 0, 0);
        topViewManager().titleTextView().setTextColor(
                ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().titleTextView().setText(R.string.red_bag);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Fetches the page given by getPageIndex for the current user, registered as "packetInfo";
        // a response hands its object straight to the callback, and a network error hands back
        // null instead of a list.
        addRequestCallToMap("packetInfo",
                UserDataManager.packetInfo(getPageContext(), userID,
                        getPageIndex(), (call, response) -> callBack.callBack(response.object),
                        (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PacketInfo> dataList) {
        return new PacketListAdapter(getPageContext(), dataList);
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected int getPageSize() {
        // Page size the base class uses when paging; 15 items per request.
        return 15;
    }
}
