/*
 * Shows goods in a two-column staggered grid, with pull-to-refresh and pull-up paging, fed by one
 * of two requests. If the intent carries image_path, the page is titled as a search and uses
 * searchGoodsList with that path. Otherwise it is titled with brandName, or a hot-brand default,
 * and uses brandThemeGoodsList with the brandID extra. Both requests share pageIndex, list and
 * adapter, ask for 20 items per page, and handle responses the same way: page 1 replaces list,
 * later pages add to it, and the adapter is created on the first non-empty page 1 and only
 * notified after that. initView must run before initValues and initListeners, because both use the
 * views it finds.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MallLuxuryBrandGoodsActivity extends HHSoftUIBaseLoadActivity {
    /**刷新控件*/
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    private RecyclerView recyclerView;

    /**参数变量*/
    private MallLuxuryBrandGoodsAdapter adapter;
    /**
     * list holds the goods on screen and is passed to the adapter when the adapter is created, so
     * later changes to it appear after notifyDataSetChanged. tempList holds only the newest page
     * between parsing and merging.
     */
    private List<MallLuxuryBrandGoodsInfo> list, tempList;
    /**
     * Page numbers start at 1. A refresh resets this to 1, a load-more adds one, and a failed
     * later page subtracts one again.
     */
    private int pageIndex = 1;
    /**
     * Set to true while either request is running, and back to false in both its success and
     * failure callbacks.
     */
    private boolean isLoading = false;
    /**
     * A non-empty image_path switches the whole page to search mode. It is read once, in onCreate.
     */
    private String imagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image_path");
        if (!TextUtils.isEmpty(imagePath)) {
            topViewManager().titleTextView().setText(R.string.search);
        } else {
            String brandName = getIntent().getStringExtra("brandName");
            // A missing or empty brandName falls back to the hot-brand title.
            brandName = TextUtils.isEmpty(brandName) ? getString(R.string.luxury_filter_hot_brand) : brandName;
            topViewManager().titleTextView().setText(brandName);
        }
        initView();
        initValues();
        initListeners();

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // The mode is checked on every load, so refresh and load-more always use the same request
        // as the first load.
        if (!TextUtils.isEmpty(imagePath)){
            getSerachData();
        }else {
            getIndexData();
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_brand_goods, null);
        refreshLayout =getViewByID(view, R.id.refresh_mlbgoods);
        classicsHeader =getViewByID(view, R.id.refresh_header_mlbgoods);
        classicsFooter =getViewByID(view, R.id.refresh_footer_mlbgoods);
        recyclerView =getViewByID(view, R.id.rv_mlbgoods);
        containerView().addView(view);
    }

    private void initValues() {
        // Load-more runs only on a pull-up by the user, never automatically at the bottom. Finish
        // durations of 0 remove the header and footer finished state without delay.
        refreshLayout.setEnableAutoLoadMore(false);
        classicsHeader.setFinishDuration(0);
        classicsFooter.setFinishDuration(0);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时不可上拉加载
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout from moving items between columns to fill gaps, so
        // cells do not jump while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Each cell gets a 5 dp gap, converted to pixels, through SpacesItemDecoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(HHSoftDensityUtils.dip2px
                (getPageContext(), 5)));
    }

    private void initListeners() {
        //刷新和加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from page 1, so the response handler clears list before
                // adding the new items.
                pageIndex = 1;
                onPageLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The index is advanced before the request and is restored if it fails, so the
                // next pull-up asks for the failed page again.
                pageIndex++;
                onPageLoad();
            }
        });
    }


    private void getIndexData() {
        isLoading = true;
        // brandID is read from the intent on each call. A missing extra is passed on as null.
        String brandID = getIntent().getStringExtra("brandID");
        addRequestCallToMap("brandThemeGoodsList", MallLuxuryDataManager
                .brandThemeGoodsList(brandID
                        ,UserInfoUtils.getUserID(getPageContext())
                        ,pageIndex
                        ,20, (call, response) -> {
                    isLoading = false;
                    refreshLayout.finishRefresh();
                    // Code 100 uses the parsed list, 101 is treated as an empty page, and any
                    // other code becomes null, which counts as a failure.
                    if (100 == response.code) {
                        tempList = response.object;

                    } else if (101 == response.code) {
                        tempList = new ArrayList<>();
                    } else {
                        tempList = null;
                    }
                    // Example: an empty result on page 1 shows NODATA. On page 3 it closes the
                    // footer with no-more-data and shows a toast, and the items already loaded
                    // stay on screen.
                    if (tempList == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (tempList.size() == 0) {
                        if (1 == pageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                        }
                    } else {
                        // Page 1 clears and refills the same list object instead of making a new
                        // one, so an adapter that already holds it only needs to be notified.
                        if (1 == pageIndex) {
                            if (list == null) {
                                list = new ArrayList<>();
                            } else {
                                list.clear();
                            }
                            list.addAll(tempList);
                            // The cut-off is 15 while each request asks for 20. For example, 12
                            // items close load-more, but 15 to 20 items leave it open.
                            if(tempList.size()<15){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new MallLuxuryBrandGoodsAdapter(getPageContext(), list);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            if(tempList.size()<15){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                            // This branch assumes an earlier non-empty page 1 has already created
                            // the adapter and list.
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        // Any non-empty page sets SUCCESS, which also replaces an earlier FAILED
                        // or NODATA view.
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }

                }, (call, e) -> {
                    isLoading = false;
                    refreshLayout.finishRefresh();
                    // Both the refresh header and the load-more footer are finished, because this
                    // callback does not know which gesture started the request.
                    refreshLayout.finishLoadMore();
                    // A failed page 1 shows the FAILED view. A failed later page keeps the items
                    // already shown and only shows a network-error toast.
                    if (1 == pageIndex) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        pageIndex--;
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                }));
    }

    /**
     * Same flow as getIndexData, except imagePath is sent to searchGoodsList instead of a brand
     * ID. Any change to response handling has to be made in both methods.
     */
    private void getSerachData(){
        isLoading = true;
        addRequestCallToMap("searchGoodsList", MallLuxuryDataManager
                .searchGoodsList(UserInfoUtils.getUserID(getPageContext())
                        ,imagePath
                        ,pageIndex
                        ,20, (call, response) -> {
                    isLoading = false;
                    refreshLayout.finishRefresh();
                    // Codes mean the same as in getIndexData: 100 is data, 101 is an empty page,
                    // and any other code is a failure.
                    if (100 == response.code) {
                        tempList = response.object;

                    } else if (101 == response.code) {
                        tempList = new ArrayList<>();
                    } else {
                        tempList = null;
                    }
                    if (tempList == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else if (tempList.size() == 0) {
                        if (1 == pageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                        }
                    } else {
                        if (1 == pageIndex) {
                            if (list == null) {
                                list = new ArrayList<>();
                            } else {
                                list.clear();
                            }
                            list.addAll(tempList);
                            if(tempList.size()<15){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new MallLuxuryBrandGoodsAdapter(getPageContext(), list);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            if(tempList.size()<15){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }

                }, (call, e) -> {
                    isLoading = false;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (1 == pageIndex) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        pageIndex--;
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                }));
    }
    /**
     * Adds even spacing around grid cells: every item gets the gap on its left, right and bottom,
     * and only adapter position 0 also gets it on top.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // The position comes from the adapter, not from the child's index in the parent, so
            // the top gap follows item 0 even when views are recycled.
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.top = space;
            }
        }
    }
}
