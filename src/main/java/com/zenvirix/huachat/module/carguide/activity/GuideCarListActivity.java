/*
 * Lists guide cars matching the trip in the GuideCarReserveReq passed as "model", loaded 20 per
 * page through the base list activity. onCreate copies the trip fields into a GuideCarListReq kept
 * in req, and getListData stamps the current page on it before each request, passing the list, or
 * null on failure, to the base callback. The filter header changes the sort fields on req, resets
 * to page 1 and reloads. Tapping a car puts its driver id and price into the request read from the
 * intent and opens GuideCarInfoActivity.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.carguide.model.GuideCarListModel;
import com.zenvirix.huachat.module.carguide.param.GuideCarListReq;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;

import java.util.List;

/**
 * 车辆列表
 */
public class GuideCarListActivity extends HHSoftUIBaseListActivity<GuideCarListModel> implements View.OnClickListener {

    private TextView commentTextView, priceTextView, peopleNumTextView;
    private LinearLayout priceLayout, peopleNumLayout;

    /**
     * List query shared by getListData and the filter handlers; the sort fields set in onClick
     * stay on it across pages.
     */
    private GuideCarListReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.car_list);

        // Tapping the no-data view puts the page back into the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

        topViewManager().topView().addView(initFilterView(),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
        // Only these six trip fields are copied into the list query; the sort fields are left as
        // GuideCarListReq creates them.
        GuideCarReserveReq reserveReq = (GuideCarReserveReq) getIntent().getSerializableExtra("model");
        req = new GuideCarListReq();
        req.setBoardingLocation(reserveReq.getBoardingLocation());
        req.setDropOffArea(reserveReq.getDropOffArea());
        req.setBoardingTime(reserveReq.getBoardingTime());
        req.setCharterDays(reserveReq.getCharterDays());
        req.setPeersNum(reserveReq.getPeersNum());
        req.setDriverType(reserveReq.getDriverType());

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The page is read from the base class on every request, so the setPageIndex(1) calls in
        // onClick take effect on the next load.
        req.setPage(getPageIndex());
        addRequestCallToMap("getGuideCarList", GuideDataManager.getGuideCarList(req, (call, response) -> {
            // The reply object is cast to the list type without a check; a network failure passes
            // null to the same callback.
            List<GuideCarListModel> list = (List<GuideCarListModel>) response.object;
            callBack.callBack(list);
        }, (call, e) -> callBack.callBack(null)));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<GuideCarListModel> list) {
        return new GuideCarListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        // The request is read from the intent again, and the tapped car's driver id and price are
        // set on it before it is sent to the detail page.
        GuideCarReserveReq reserveReq = (GuideCarReserveReq) getIntent().getSerializableExtra("model");
        reserveReq.setDriverUserId(getPageListData().get(position).getUserId());
        reserveReq.setPrice(getPageListData().get(position).getVehiclePrice());
        Intent infoIntent = new Intent(getPageContext(), GuideCarInfoActivity.class);
        infoIntent.putExtra("model", reserveReq);
        startActivity(infoIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guide_car_filter_num:
                // The people-count sort switches between "1" with the ascending arrow and "2" with
                // the descending arrow, and any other value becomes "1"; the comment sort is
                // cleared to "0" and its text colour reset, but the price sort is kept.
                if ("1".equals(req.getSortPeer())) {
                    req.setSortPeer("2");
                    peopleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_desc, 0);
                } else {
                    req.setSortPeer("1");
                    peopleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_asc, 0);
                }
                req.setSortScore("0");
                setPageIndex(1);
                commentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                onPageLoad();
                break;
            case R.id.ll_guide_car_filter_price:
                // Same switching as the people-count sort, this time for price; the people-count
                // sort is left as it was.
                if ("1".equals(req.getSortPrice())) {
                    req.setSortPrice("2");
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_desc, 0);
                } else {
                    req.setSortPrice("1");
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_asc, 0);
                }
                req.setSortScore("0");
                setPageIndex(1);
                commentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                onPageLoad();
                break;
            case R.id.tv_guide_car_filter_comment:
                // Sorting by comments sets the score sort to "1", clears both the price and
                // people-count sorts to "0" and resets both arrows to the default icon.
                req.setSortScore("1");
                req.setSortPrice("0");
                req.setSortPeer("0");
                setPageIndex(1);
                commentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_default, 0);
                peopleNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_default, 0);
                onPageLoad();
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Page size used by the base list activity.
        return 20;
    }

    /**
     * Inflates the filter header that onCreate adds to the top view at 50dp height, and makes this
     * activity the click listener for all three filters.
     */
    private View initFilterView() {
        View view = View.inflate(getPageContext(), R.layout.guide_include_car_filter, null);

        commentTextView = getViewByID(view, R.id.tv_guide_car_filter_comment);
        priceLayout = getViewByID(view, R.id.ll_guide_car_filter_price);
        priceTextView = getViewByID(view, R.id.tv_guide_car_filter_price);
        peopleNumLayout = getViewByID(view, R.id.ll_guide_car_filter_num);
        peopleNumTextView = getViewByID(view, R.id.tv_guide_car_filter_num);
        commentTextView.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        peopleNumLayout.setOnClickListener(this);
        return view;
    }

}
