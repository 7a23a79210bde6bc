/*
 * Shows a paged list of appointment records for one merchant and lets the user add a new one.
 * Pages of 15 are fetched through DdmShopDataManager using the current user ID plus the merchantId
 * and source extras. A 101 code on the first page swaps in a placeholder with its own add button,
 * while any other response reveals the hidden top-bar add button. Both buttons open one reused
 * popup whose Bundle of date and time is submitted, and a 100 response reloads the list from page
 * 1.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.module.ddm.model.DdmShopAppointmentRecordInfo;
import com.zenvirix.huachat.module.ddm.window.DdmShopAppointmentAddPopupWindow;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class DdmShopAppointmentRecordListActivity extends HHSoftUIBaseListActivity<DdmShopAppointmentRecordInfo> {
    private TextView moreTextView;
    private View noDataView;
    private DdmShopAppointmentAddPopupWindow addPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.ddm_index_photo_appointment);
        moreTextView = topViewManager().moreTextView();
        moreTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
        moreTextView.setOnClickListener(v -> addAppointmentRecord());
        // Hidden until the first response that is not an empty first page.
        moreTextView.setVisibility(View.GONE);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        addRequestCallToMap("ddmShopAppointmentRecordList", DdmShopDataManager.ddmShopAppointmentRecordList(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("merchantId"), getIntent().getStringExtra("source"), getPageIndex(), (call, response) -> {
            // Any placeholder from an earlier load is removed before the new data is passed on, so
            // a reload after adding a record doesn't leave it over the list.
            removeNoDataView();
            // The response object is passed on as-is, and a request failure passes null.
            back.callBack(response.object);
            // Code 101 on page index 1 means the merchant has no records; a 101 on a later page
            // takes the else branch and shows the add button.
            if (101 == response.code && 1 == getPageIndex()) {
                initNoDataView();
            } else {
                moreTextView.setVisibility(View.VISIBLE);
            }
        }, (call, e) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<DdmShopAppointmentRecordInfo> list) {
        return new DdmShopAppointmentRecordListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the list base class.
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {

    }

    private void removeNoDataView() {
        if (noDataView != null && -1 != containerView().indexOfChild(noDataView)) {
            containerView().removeView(noDataView);
        }
    }

    private void initNoDataView() {
        // Guards against stacking a second placeholder when the first page is reloaded.
        if (noDataView != null && -1 != containerView().indexOfChild(noDataView)) {
            containerView().removeView(noDataView);
        }
        noDataView = View.inflate(getPageContext(), R.layout.ddmshop_view_appointment_nodata, null);
        TextView addTextView = (TextView) getViewByID(noDataView, R.id.tv_ddm_appointment_add);
        addTextView.setOnClickListener(v -> addAppointmentRecord());
        containerView().addView(noDataView);
    }

    private void addAppointmentRecord() {
        if (addPopupWindow == null) {
            addPopupWindow = new DdmShopAppointmentAddPopupWindow(getPageContext());
        }
        // The callback is set again on every open; it closes the popup before submitting.
        addPopupWindow.initData(data -> {
            addPopupWindow.dismiss();
            // The popup's data is cast to a Bundle, from which the "date" and "time" strings are
            // read.
            addAppointmentRecordInfo((Bundle) data);
        });
        addPopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
    }

    private void addAppointmentRecordInfo(Bundle data) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String merchantId = getIntent().getStringExtra("merchantId");
        String source = getIntent().getStringExtra("source");
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("addAppointmentRecordInfo", DdmShopDataManager.addAppointmentRecordInfo(userID, merchantId, source, data.getString("date"), data.getString("time"), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // On success the list restarts at page 1; otherwise the server message is shown as a
            // toast.
            if (100 == response.code) {
                setPageIndex(1);
                onPageLoad();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
