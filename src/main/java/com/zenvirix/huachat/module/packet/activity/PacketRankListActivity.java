/*
 * Shows a paged ranking of red packet results on the base list activity, which calls getListData
 * for each page and instanceAdapter to bind the rows. Each request sends the user id, page index
 * and the time and received/sent filter taken from the launching intent, and results are handed
 * back through the base callback.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.packet.model.PacketRankInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 排行榜
 */
public class PacketRankListActivity extends HHSoftUIBaseListActivity<PacketRankInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.packet_rank);
        // The loading state is shown as soon as the screen opens.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {

        String uid = UserInfoUtils.getUserID(getPageContext());
        String time = getIntent().getStringExtra("time");
        // A missing "is_recive" extra counts as false and is sent as "2"; true is sent as "1".
        boolean receive = getIntent().getBooleanExtra("is_recive", false);
        Call<String> call = UserDataManager.packetRankList(uid, getPageIndex(), time, receive ? "1" : "2",
                (call1, response) -> callBack.callBack(response.object), (call12, e) -> callBack.callBack(null));
        addRequestCallToMap("packetRankList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PacketRankInfo> list) {
        return new PacketRankListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // Each page requests 15 rows.
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {

    }
}
