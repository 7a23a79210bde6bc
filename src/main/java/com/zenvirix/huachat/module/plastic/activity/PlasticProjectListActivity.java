/*
 * Shows a paged list of projects for one category, with a filter bar above it for sorting and for
 * a price range. onCreate adds the filter bar under the title, wires its views to onClick and sets
 * the loading state. getListData sends categoryId, orderType, the page index and the two price
 * bounds to PlasticDataManager.projectList, then hands the response object, or null on failure, to
 * the base class callback. Every filter tap changes orderType or the price bounds and then goes
 * through setTabData, which recolours the tabs and reloads from page 1, so the fields are read
 * again on each later page fetch.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.module.plastic.adapter.PlasticProjectListAdapter;
import com.zenvirix.huachat.module.plastic.model.PlasticProjectInfo;
import com.zenvirix.huachat.module.plastic.window.PlasticProjectFilterPopupWindow;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 项目列表
 *
 */
public class PlasticProjectListActivity extends HHSoftUIBaseListActivity<PlasticProjectInfo> implements View.OnClickListener {
    /**
     * Bound by initFilterView from the inflated filter layout; they stay null until onCreate calls
     * it.
     */
    private TextView commentTextView, hotTextView, priceTextView;
    private LinearLayout priceLayout;
    private ImageView clazzImageView;
    /**
     * Created on the first tap of the filter icon and reused for every later tap.
     */
    private PlasticProjectFilterPopupWindow popupWindow;
    /**
     * 分类ID
     */
    private String categoryId = "0";
    /**
     * 排序 0默认 1评论数 2热门 3价格升序 4价格降序
     */
    private int orderType = 0;
    /**
     * Price bounds sent as strings on every request; both start as "0" and are replaced only by
     * the popup's "min" and "max" values.
     */
    private String minPrice = "0";
    private String maxPrice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page title comes from the "title" intent extra.
        topViewManager().titleTextView().setText(getIntent().getStringExtra("title"));
        // Adds the filter bar under the title at full width and 50dp high. It must run before
        // initListener(), because the filter views are only assigned in initFilterView().
        topViewManager().topView().addView(initFilterView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50f)));
        // 设置重新加载
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
            // 设置正在加载
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });

        // Replaces the "0" default with the caller's category, before the first load is started
        // below.
        categoryId = getIntent().getStringExtra("categoryId");
        initListener();
        // 设置正在加载
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 获取分页大小
     */
    @Override
    protected int getPageSize() {
        return 15;
    }

    /**
     * 获取列表数据
     */
    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // @formatter:off
        addRequestCallToMap("projectList",
                PlasticDataManager.projectList(UserInfoUtils.getUserID(getPageContext()), categoryId, orderType + "", getPageIndex(), minPrice,
                        maxPrice, (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
    }

    /**
     * 初始化适配器
     */
    @Override
    protected BaseAdapter instanceAdapter(List<PlasticProjectInfo> pageListData) {
        // The adapter is built over the base class's page list, so rows appended by later pages
        // reach the same list.
        return new PlasticProjectListAdapter(getPageContext(), pageListData);
    }

    /**
     * item点击
     */
    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), PlasticProjectInfoActivity.class);
        // The detail screen gets only the tapped row's projectId.
        intent.putExtra("projectId", getPageListData().get(position).getProjectId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sort by comment count (orderType 1) and highlight tab 0.
            case R.id.tv_project_filter_comment:
                orderType = 1;
                setTabData(0);
                break;
            // Sort by popularity (orderType 2) and highlight tab 1.
            case R.id.tv_project_filter_hot:
                orderType = 2;
                setTabData(1);
                break;
            case R.id.ll_project_filter_price:
                // Repeated price taps cycle the sort: any other order becomes 3 (ascending), 3
                // becomes 4 (descending), and 4 goes back to 0 (default). The price tab stays
                // highlighted through all three states, and only the arrow changes.
                if (orderType != 3 && orderType != 4) {
                    orderType = 3;
                } else {
                    if (3 == orderType) {
                        orderType = 4;
                    } else if (4 == orderType) {
                        orderType = 0;
                    }
                }
                setTabData(2);
                break;
            case R.id.iv_project_filter:
                if (popupWindow == null) {
                    popupWindow = new PlasticProjectFilterPopupWindow(getPageContext());
                }
                // The listener is set again on each tap. When the popup returns, it closes, reads
                // "min" and "max" from the Bundle and clears all tab highlights. orderType is left
                // unchanged, so the sort chosen earlier still goes with the new price range.
                popupWindow.setData(data -> {
                    popupWindow.dismiss();
                    Bundle bundle = (Bundle) data;
                    minPrice = bundle.getString("min");
                    maxPrice = bundle.getString("max");
                    setTabData(3);
                });
                // The popup drops down below the whole top view, which holds the title and the
                // filter bar.
                popupWindow.showAsDropDown(topViewManager().topView());
                break;
            default:
                break;
        }
    }

    private void initListener() {
        commentTextView.setOnClickListener(this);
        hotTextView.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        clazzImageView.setOnClickListener(this);
    }

    private View initFilterView() {
        // Inflated without a parent; its width and 50dp height come from the layout params passed
        // to addView in onCreate.
        View view = View.inflate(getPageContext(), R.layout.plastic_include_project_filter, null);
        commentTextView = getViewByID(view, R.id.tv_project_filter_comment);
        hotTextView = getViewByID(view, R.id.tv_project_filter_hot);
        priceLayout = getViewByID(view, R.id.ll_project_filter_price);
        priceTextView = getViewByID(view, R.id.tv_project_filter_price);
        clazzImageView = getViewByID(view, R.id.iv_project_filter);
        return view;
    }

    /**
     * index 0, 1 and 2 highlight the comment, hot and price tabs, and 3 greys all three. Each case
     * except 2 also removes the price arrow, and every index, including an unknown one, falls
     * through to the page reset and reload below.
     */
    private void setTabData(int index) {
        switch (index) {
            case 0:
                commentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 1:
                hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                commentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                commentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                // The arrow matches the current price order: up for 3, down for 4, none for 0.
                if (3 == orderType) {
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_top, 0);
                } else if (4 == orderType) {
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arrow_bottom, 0);
                } else {
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                break;
            case 3:
                commentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                hotTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            default:
                break;
        }
        // Starting again at page 1 drops the pages already loaded, so the list shows only results
        // under the new sort or price range.
        setPageIndex(1);
        onPageLoad();
    }
}
