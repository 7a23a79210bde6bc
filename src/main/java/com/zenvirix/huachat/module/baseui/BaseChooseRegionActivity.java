/*
 * Shows a sorted, indexed list of regions from the server and returns the chosen region's id,
 * country code and name to the caller as the activity result. onCreate builds the view and sets
 * the LOADING state; onPageLoad, which pull-to-refresh also calls, requests the list, and the
 * callback stores it in list, sorts it and binds an index adapter. The caller gets its result
 * either from a tapped row or from a region picked in the search screen, which the title bar's
 * right button opens. That search screen receives the whole loaded list, so it cannot open before
 * a response has set list.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.model.RegionInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.view.HHIndexListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseChooseRegionActivity extends HHSoftUIBaseLoadActivity
        implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private HHIndexListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<RegionInfo> list;
    /**
     * Ties the search screen's result back to this activity in onActivityResult.
     */
    private final static int REQUEST_CODE_FOR_SEARCH = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.region_name);
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        // Before the first response list is still null and the search button does nothing; after
        // it, the whole list is passed as a Serializable extra under "list".
        topViewManager().moreTextView().setOnClickListener(v -> {
            if (null == list) {
                return;
            }
            Intent it = new Intent(getPageContext(), BaseRegionSearchActivity.class);
            it.putExtra("list", (Serializable) list);
            startActivityForResult(it, REQUEST_CODE_FOR_SEARCH);
        });
        containerView().addView(initView());
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getAreaPhoneList();
    }

    @Override
    public void onRefresh() {
        onPageLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the search screen is handled. Its "model" extra is repacked into
        // the same "id", "code" and "name" extras that onItemClick sends, so the caller gets one
        // result shape whichever way the region was chosen.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_FOR_SEARCH == requestCode) {
                if (null == data) {
                    return;
                }
                RegionInfo regionInfo = (RegionInfo) data.getSerializableExtra("model");
                Intent it = new Intent();
                it.putExtra("id", regionInfo.getRegionID());
                it.putExtra("code", regionInfo.getCountryCode());
                it.putExtra("name", regionInfo.getRegionName());
                setResult(RESULT_OK, it);
                finish();
            }
        }
    }

    private View initView() {
        View v = View.inflate(getPageContext(), R.layout.activity_region_list, null);
        listView = (HHIndexListView) getViewByID(v, R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) getViewByID(v, R.id.swipeLayout);
        return v;
    }

    private void initValues() {
        listView.setTextPadding(HHSoftDensityUtils.dip2px(getPageContext(), 2));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent();
        // The click position counts header views, so they are subtracted to index list; with one
        // header, position 3 maps to list index 2.
        it.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getRegionID());
        it.putExtra("code", list.get(position - listView.getHeaderViewsCount()).getCountryCode());
        it.putExtra("name", list.get(position - listView.getHeaderViewsCount()).getRegionName());
        setResult(RESULT_OK, it);
        finish();
    }

    private void getAreaPhoneList() {
        addRequestCallToMap("regionList", MainDataManager.regionList((call, response) -> {
            // The spinner is stopped on both the success and the failure path, so a
            // pull-to-refresh never stays spinning.
            if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // A null response returns early and leaves the load state as it was.
            if (null == response) {
                return;
            }
            list = response.object;

            if (null != list && list.size() > 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                // Sorting uses RegionInfo's natural order and happens before the adapter list is
                // built, so rows appear in that order.
                Collections.sort(list);

                // Each RegionInfo is added as an Indexables, the element type the index adapter
                // takes.
                List<Indexables> indexList = new ArrayList<>();
                for (RegionInfo info : list) {
                    indexList.add(info);
                    listView.setAdapter(new BaseIndexAdapter(getPageContext(), indexList));
                }
            } else {
                // A null or empty list is shown as FAILED rather than as a no-data state.
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> {
            if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }
}
