/*
 * Lets the user pick a nationality from an indexed list and returns it to the caller as an
 * activity result. The list is loaded through HotelDataManager, sorted by the natural ordering of
 * HotelNationalityInfo and shown in HHIndexListView. A tap sends back region_code and the Chinese
 * and English names with RESULT_OK and closes the page. Code 101 shows the no-data state, and
 * other codes or a failed request show the failed state.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.hotel.adapter.HotelNationalityListAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelNationalityInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.view.HHIndexListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotelNationalityListActivity extends HHSoftUIBaseLoadActivity implements AdapterView.OnItemClickListener {

    private HHIndexListView listView;

    /**
     * Kept in the same sorted order as the adapter's list, so a clicked position maps straight
     * back to its entry.
     */
    private List<HotelNationalityInfo> hotelNationalityInfos;

    private HotelNationalityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_nationality, null);
        listView = view.findViewById(R.id.lv_hnationality_national);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.hotel_occupants_nationality);
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        nationalityList();
    }

    private void nationalityList() {
        addRequestCallToMap("nationalityList", HotelDataManager.nationalityList((call, response) -> {
            if (100 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                hotelNationalityInfos = response.object;
                // The list is sorted in place before it is copied, so the adapter and
                // hotelNationalityInfos share one order; if the two orders differed, onItemClick
                // would return the wrong nationality.
                Collections.sort(hotelNationalityInfos);
                List<Indexables> indexables = new ArrayList<>();
                // The adapter takes a list of Indexables, so the entries are copied into a new
                // list of that type.
                indexables.addAll(hotelNationalityInfos);
                adapter = new HotelNationalityListAdapter(getPageContext(), indexables);
                listView.setAdapter(adapter);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent();
        // position indexes the sorted list; the three extras go back to the caller in the result
        // Intent.
        intent.putExtra("region_code", hotelNationalityInfos.get(position).getRegionCode());
        intent.putExtra("region_name_chn", hotelNationalityInfos.get(position).getRegionNameChn());
        intent.putExtra("region_name_eng", hotelNationalityInfos.get(position).getRegionNameEng());
        setResult(RESULT_OK, intent);
        finish();
    }
}
