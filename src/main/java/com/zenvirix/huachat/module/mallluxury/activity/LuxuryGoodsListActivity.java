/*
 * Shows a paged two-column staggered grid of luxury goods, filtered by intent extras and by sort,
 * newest, real-shot and filter-popup controls in a custom top bar. All query state is kept in
 * string fields and pageIndex, and getGoodsList sends these to MallLuxuryDataManager.goodsList and
 * merges the reply into a single list shared with the adapter. Sort and toggle clicks reset
 * pageIndex to 1 and switch the load state to LOADING, while pull-to-refresh, load-more and the
 * filter popup call onPageLoad directly. Controls other than back and search get their listeners
 * only after the first reply with code 100.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.mallluxury.adapter.MallLuxuryBrandGoodsAdapter;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.window.LuxuryGoodsFilterPopupWindow;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LuxuryGoodsListActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private TextView backTextView, discountTextView, priceTextView;
    private LinearLayout searchLayout, discountLayout, priceLayout, realShootingLayout, filterLayout;
    private CheckBox newestCheckBox, realShootingCheckBox;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MallLuxuryBrandGoodsAdapter adapter;
    private List<MallLuxuryBrandGoodsInfo> tempList, list;
    /**
     * Page numbers start at 1; load-more raises the number before the request and the failure
     * handler lowers it again.
     */
    private int pageIndex = 1;
    private boolean isLoading = false;

    /**
     * These are the defaults sent with each request; non-empty intent extras replace them in
     * onCreate, and the filter popup overwrites all six.
     */
    private String maxDiscount = "1", minDiscount = "0", maxPrice = "0", minPrice = "0", classIDs = "", brandIDs = "";
    /**
     * Each order field is "-1" when its header is reset; clicking the header sets "0", and further
     * clicks switch between "0" and "1".
     */
    private String goodsPriceOrder = "-1", discountOrder = "-1", isNew = "0", keyword = "";
    /**
     * Sent with every request, and on pages after the first, a reply shorter than this marks the
     * last page.
     */
    private int pageSize = 20;

    private LuxuryGoodsFilterPopupWindow filterPopupWindow;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
        // A missing or empty extra keeps the default value in place of replacing it with null or
        // "".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("classIDs"))) {
            classIDs = getIntent().getStringExtra("classIDs");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("brandIDs"))) {
            brandIDs = getIntent().getStringExtra("brandIDs");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            keyword = getIntent().getStringExtra("keyword");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("minPrice"))) {
            minPrice = getIntent().getStringExtra("minPrice");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("maxPrice"))) {
            maxPrice = getIntent().getStringExtra("maxPrice");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("minDiscount"))) {
            minDiscount = getIntent().getStringExtra("minDiscount");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("maxDiscount"))) {
            maxDiscount = getIntent().getStringExtra("maxDiscount");
        }
        // initValues uses the refresh layout, header, footer and RecyclerView found in initView,
        // so the content view must be built first.
        containerView().addView(initView());
        initValues();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    /**
     * 顶部栏
     */
    private void initTopView() {
        // Replaces the base class's top bar content with this screen's own search and sort bar.
        topViewManager().topView().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.mall_luxury_include_goods_list_top, null);
        backTextView = topView.findViewById(R.id.tv_mliglisttop_back);
        searchLayout = topView.findViewById(R.id.ll_mliglisttop_search);
        newestCheckBox = topView.findViewById(R.id.cb_mliglisttop_newest);
        discountLayout = topView.findViewById(R.id.ll_mliglisttop_discount);
        discountTextView = topView.findViewById(R.id.tv_mliglisttop_discount);
        priceLayout = topView.findViewById(R.id.ll_mliglisttop_price);
        priceTextView = topView.findViewById(R.id.tv_mliglisttop_price);
        realShootingLayout = topView.findViewById(R.id.ll_mliglisttop_real_shooting);
        realShootingCheckBox = topView.findViewById(R.id.cb_mliglisttop_real_shooting);
        filterLayout = topView.findViewById(R.id.ll_mliglisttop_filter);
        topViewManager().topView().addView(topView);
        // Only back and search work at once; the sort, toggle and filter controls are wired in
        // initListeners.
        backTextView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

    }

    /**
     * 加载内容布局
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_brand_goods, null);
        refreshLayout = getViewByID(view, R.id.refresh_mlbgoods);
        classicsHeader = getViewByID(view, R.id.refresh_header_mlbgoods);
        classicsFooter = getViewByID(view, R.id.refresh_footer_mlbgoods);
        recyclerView = getViewByID(view, R.id.rv_mlbgoods);
        return view;
    }


    @Override
    protected void onPageLoad() {
        getGoodsList();
    }


    private void initValues() {
        // Load-more runs only on an explicit pull and never when the list does not fill the
        // screen.
        refreshLayout.setEnableAutoLoadMore(false);
        classicsHeader.setFinishDuration(0);
        classicsFooter.setFinishDuration(0);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two vertical columns; GAP_HANDLING_NONE keeps items from being moved between spans to
        // close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // 10dp spacing; see SpacesItemDecoration for how it is spread around items.
        recyclerView.addItemDecoration(new SpacesItemDecoration(HHSoftDensityUtils.dip2px(getPageContext(), 10)));

    }

    /**
     * Makes sure initListeners runs once, on the first reply with code 100, so handlers are not
     * attached again on each load.
     */
    private boolean isFirstSetListeners = true;

    /**
     * 添加各种监听事件
     */
    private void initListeners() {
        newestCheckBox.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        realShootingLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, which replaces the list in getGoodsList.
                pageIndex = 1;
                onPageLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                onPageLoad();
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // goodsType is read from the intent on every request and never stored in a field.
        String goodsType = getIntent().getStringExtra("goodsType");
        // The real-shot filter is taken from the checkbox state at request time, which is why its
        // click only flips the box.
        String isShooting = realShootingCheckBox.isChecked() ? "1" : "0";
        addRequestCallToMap("goodsList", MallLuxuryDataManager.goodsList(maxDiscount, minDiscount, goodsType, maxPrice, minPrice,
                classIDs, brandIDs, isShooting, goodsPriceOrder, discountOrder, isNew, keyword, userID, pageSize, pageIndex, (call, response) -> {
                    // The refresh spinner is stopped on every reply, whatever the code.
                    isLoading = false;
                    refreshLayout.finishRefresh();
                    // Code 100 uses the returned list, 101 counts as an empty list, and any other
                    // code leaves tempList null, which shows the failed state.
                    if (100 == response.code) {
                        if (isFirstSetListeners) {
                            initListeners();
                            isFirstSetListeners = false;
                        }
                        tempList = response.object;
                    } else if (101 == response.code) {
                        tempList = new ArrayList<>();
                    } else {
                        tempList = null;
                    }
                    if (null == tempList) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (tempList.size() == 0) {
                        // An empty first page shows the no-data state; an empty later page closes
                        // load-more and shows a toast.
                        if (1 == pageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                        }
                    } else {
                        // The first page clears and refills the same list object, so an existing
                        // adapter that holds it only needs a notify.
                        if (1 == pageIndex) {
                            if (null == list) {
                                list = new ArrayList<>();
                            } else {
                                list.clear();
                            }
                            list.addAll(tempList);
                            //判断是否是最后一页
                            if (tempList.size() < 15) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // The adapter is built on the first non-empty page and holds the
                                // list that later pages append to.
                                adapter = new MallLuxuryBrandGoodsAdapter(getPageContext(), list);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            if (tempList.size() < pageSize) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call, e) -> {
                    isLoading = false;
                    // A failed first page shows the failed state; a failed later page rolls
                    // pageIndex back so the next pull asks for that page again, and
                    // finishLoadMore(false) marks the pull as failed.
                    if (1 == pageIndex) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        pageIndex--;
                        refreshLayout.finishLoadMore(false);
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mliglisttop_back:
                finish();
                break;
            case R.id.ll_mliglisttop_search:
                Intent intent = new Intent(getPageContext(), LuxuryKeywordSearchActivity.class);
                intent.putExtra("goodsType", getIntent().getStringExtra("goodsType"));
                startActivity(intent);
                break;
            case R.id.cb_mliglisttop_newest:

                // Turning newest on or off clears both sort orders and returns their icons and
                // colours to the default look.
                isNew = newestCheckBox.isChecked() ? "1" : "0";
                discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_default, 0);
                discountTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_little_text));
                discountOrder = "-1";

                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_default, 0);
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_little_text));
                goodsPriceOrder = "-1";
                pageIndex = 1;
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
            case R.id.ll_mliglisttop_discount:
                // Picking a sort turns off the newest toggle so that only one ordering is sent.
                isNew = "0";
                newestCheckBox.setChecked(false);
                // Any state other than "0" goes to "0" with the down icon, and "0" goes to "1"
                // with the up icon; from a reset header the clicks give -1 → 0 → 1 → 0.
                if (!"0".equals(discountOrder)) {
                    discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_down, 0);
                    discountTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    discountOrder = "0";
                } else {
                    discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_up, 0);
                    discountTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    discountOrder = "1";
                }
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_default, 0);
                priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_little_text));
                goodsPriceOrder = "-1";
                pageIndex = 1;
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
            case R.id.ll_mliglisttop_price:
                isNew = "0";
                newestCheckBox.setChecked(false);

                discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_default, 0);
                discountTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_little_text));
                discountOrder = "-1";

                if (!"0".equals(goodsPriceOrder)) {
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_down, 0);
                    priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    goodsPriceOrder = "0";
                } else {
                    priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.luxury_goods_list_order_up, 0);
                    priceTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                    goodsPriceOrder = "1";
                }
                pageIndex = 1;
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
            case R.id.ll_mliglisttop_real_shooting:
                // The whole layout flips the checkbox by hand; getGoodsList reads its checked
                // state on the next load.
                realShootingCheckBox.setChecked(!realShootingCheckBox.isChecked());
                pageIndex = 1;
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
            case R.id.ll_mliglisttop_filter:
                showFilterPopupWindow();
                break;
        }
    }

    /**
     * 展示筛选窗口
     */
    private void showFilterPopupWindow() {
        // The popup is built once and reused, but initData registers the callback again each time
        // it is shown.
        if (null == filterPopupWindow) {
            filterPopupWindow = new LuxuryGoodsFilterPopupWindow(getPageContext());
        }
        filterPopupWindow.initData(filterBackTip -> {
            filterPopupWindow.dismiss();
            // The callback payload is cast to Bundle, and every filter field is overwritten from
            // it, so a key missing from the bundle sets that field to null.
            Bundle bundle = (Bundle) filterBackTip;
            classIDs = bundle.getString("classIDs");
            brandIDs = bundle.getString("brandIDs");
            minPrice = bundle.getString("minPrice");
            maxPrice = bundle.getString("maxPrice");
            minDiscount = bundle.getString("minDiscount");
            maxDiscount = bundle.getString("maxDiscount");
            pageIndex = 1;
            // Reloads page 1 straight away, without switching the load state to LOADING as the
            // sort clicks do.
            onPageLoad();

        });
        filterPopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // outRect.left从左边缩进距离，

            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // 只设置第一行的top值，其他top值为0
            // 获取每一个item的position
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = space;
            }
        }
    }

}
