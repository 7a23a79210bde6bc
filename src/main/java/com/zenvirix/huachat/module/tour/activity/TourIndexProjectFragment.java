/*
 * Shows a paged list of tour projects, 15 per page, under a filter bar with evaluate, sales and
 * price options. Taps on the bar update each option's text color and arrow, store a sort code in
 * orderType, and put the list back into the loading state. getListData sends that code with the
 * page index to TourDataManager.tourProjectList and passes the result object, or null on failure,
 * to the base list's callback. Tapping a row opens TourProjectInfoActivity with that row's project
 * ID.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.module.tour.adapter.TourProjectListAdapter;
import com.zenvirix.huachat.module.tour.model.TourProjectInfo;

import java.util.List;

public class TourIndexProjectFragment extends HHSoftUIBaseListFragment<TourProjectInfo> implements View.OnClickListener {

    private TextView evaluateText, salesText, priceText;

    /**
     * Count successive taps on sales and on price; each cycles 1, 2, then back to 0 on the third
     * tap, and a tap on any other option clears them, so the next tap on this one starts again
     * from ascending.
     */
    int salesClickTimes = 0;
    int priceClickTimes = 0;
    // 0 default, 1 evaluate, 2/3 sales asc/desc, 4/5 price asc/desc
    int orderType = 0;

    @Override
    protected void onCreate() {
        super.onCreate();
        initTopView();
        // Enters the loading state before any filter has been tapped, so orderType is still 0 at
        // this point.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initTopView() {
        topViewManager().titleTextView().setText(R.string.main_index_tour_around);
        topViewManager().topView().setOrientation(LinearLayout.VERTICAL);
        View topView = View.inflate(getPageContext(), R.layout.tour_include_filter, null);
        initFilter(topView);
        // The filter row is fixed at 50dp, converted to pixels for the screen density, and stacks
        // below the title because the top view was switched to vertical above.
        topViewManager().topView().addView(topView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
    }

    private void initFilter(View topView) {
        evaluateText = getViewByID(topView, R.id.tv_tour_filter_evaluate);
        salesText = getViewByID(topView, R.id.tv_tour_filter_sales);
        priceText = getViewByID(topView, R.id.tv_tour_filter_price);
        evaluateText.setOnClickListener(this);
        salesText.setOnClickListener(this);
        priceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.filter_arrow_default);
        Drawable ascDrawable = getResources().getDrawable(R.drawable.filter_arrow_asc);
        Drawable descDrawable = getResources().getDrawable(R.drawable.filter_arrow_desc);
        // setCompoundDrawables draws each drawable with its existing bounds, so they are sized to
        // their minimum width and height first; with empty bounds the arrows would not be visible.
        defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
        ascDrawable.setBounds(0, 0, ascDrawable.getMinimumWidth(), ascDrawable.getMinimumHeight());
        descDrawable.setBounds(0, 0, descDrawable.getMinimumWidth(), descDrawable.getMinimumHeight());
        switch (v.getId()) {
            // Evaluate is not a toggle: repeated taps keep orderType 1, and both arrow counters
            // and both arrows are reset.
            case R.id.tv_tour_filter_evaluate:
                salesClickTimes = 0;
                priceClickTimes = 0;
                evaluateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                salesText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                priceText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                salesText.setCompoundDrawables(null, null, defaultDrawable, null);
                priceText.setCompoundDrawables(null, null, defaultDrawable, null);
                orderType = 1;
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
            case R.id.tv_tour_filter_sales:
                salesClickTimes += 1;
                priceClickTimes = 0;
                evaluateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                salesText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                priceText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                // Example: the first tap gives ascending, orderType 2; the second gives
                // descending, 3; the third clears the count, turns the text back to black and
                // restores the default order 0.
                if (salesClickTimes == 1) {
                    salesText.setCompoundDrawables(null, null, ascDrawable, null);
                    orderType = 2;
                } else if (salesClickTimes == 2) {
                    salesText.setCompoundDrawables(null, null, descDrawable, null);
                    orderType = 3;
                } else {
                    salesClickTimes = 0;
                    salesText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                    salesText.setCompoundDrawables(null, null, defaultDrawable, null);
                    orderType = 0;
                }
                // The price arrow goes back to default because priceClickTimes was zeroed above.
                priceText.setCompoundDrawables(null, null, defaultDrawable, null);
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
            case R.id.tv_tour_filter_price:
                priceClickTimes += 1;
                salesClickTimes = 0;
                evaluateText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                salesText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                // The sales arrow goes back to default because salesClickTimes was zeroed above.
                salesText.setCompoundDrawables(null, null, defaultDrawable, null);
                priceText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                // Same three-step cycle as sales, mapped to orderType 4, 5 and then 0.
                if (priceClickTimes == 1) {
                    priceText.setCompoundDrawables(null, null, ascDrawable, null);
                    orderType = 4;
                } else if (priceClickTimes == 2) {
                    priceText.setCompoundDrawables(null, null, descDrawable, null);
                    orderType = 5;
                } else {
                    priceClickTimes = 0;
                    priceText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                    priceText.setCompoundDrawables(null, null, defaultDrawable, null);
                    orderType = 0;
                }
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
        }
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The request is kept under the key "tourProjectList"; on success the callback gets
        // response.object, and on error it gets null, with orderType chosen by the last filter
        // tap.
        addRequestCallToMap("tourProjectList", TourDataManager.tourProjectList(getPageIndex(), orderType, (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TourProjectInfo> datas) {
        return new TourProjectListAdapter(getPageContext(), datas);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TourProjectInfoActivity.class);
        // position indexes getPageListData, so it has to refer to a row of the list currently
        // loaded.
        intent.putExtra("projectId", getPageListData().get(position).getProjectID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Page size used together with getPageIndex for each request.
        return 15;
    }
}
