/*
 * Lists the user's saved travellers in pages of 15, with an add entry in a header placed in the
 * top bar. The base list activity calls getListData for each page and builds rows through
 * instanceAdapter. Adding a traveller opens TravellerAddActivity for a result, and a RESULT_OK
 * return restarts loading from page 1 so the new entry appears.
 */
package com.zenvirix.huachat.module.user.activitytraveller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.tour.adapter.TourTravellerListAdapter;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * Describe: 旅客管理
 * <p>
 */
public class TravellerManageActivity extends HHSoftUIBaseListActivity<TourTravellerInfo> implements View.OnClickListener {

    /**
     * Request code for the add screen; only this code triggers a reload in onActivityResult.
     */
    private static final int REQUEST_CODE_FOE_ADD = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.traveler_manager);
        // Vertical orientation stacks the inflated header below the existing top bar content.
        topViewManager().topView().setOrientation(LinearLayout.VERTICAL);
        @SuppressLint("InflateParams")
        View headerView = View.inflate(this, R.layout.tour_include_traveller_manager_top, null);
        topViewManager().topView().addView(headerView);
        LinearLayout addLayout = getViewByID(headerView, R.id.ll_tour_traveller_add);
        addLayout.setOnClickListener(this);
        //加载数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Fetches the current page index. A response hands its object to the base callback, and a
        // failure hands it null.
        addRequestCallToMap("tourTravellerList", UserRelevantDataManager.tourTravellerList(
                UserInfoUtils.getUserID(getPageContext()), getPageIndex(),
                (call, response) -> {
                    callBack.callBack(response.object);
                    // Uses a transparent selector so rows show no visible press highlight.
                    getPageListView().setSelector(R.color.transparent);
                }, (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<TourTravellerInfo> list) {
        return new TourTravellerListAdapter(getPageContext(), list, 0, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, int value, View view) {

            }

            @Override
            public void adapterClickListener(int i, View v) {

            }
        });
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tour_traveller_add:
                Intent addIntent = new Intent(getPageContext(), TravellerAddActivity.class);

                startActivityForResult(addIntent, REQUEST_CODE_FOE_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOE_ADD:
                    // Resets to the first page before reloading, so the list is rebuilt from the
                    // start and includes the newly added traveller.
                    setPageIndex(1);
                    onPageLoad();
                    break;
            }
        }
    }

}
