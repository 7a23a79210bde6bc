/*
 * Builds the mall home screen: a custom search bar on top, then a list whose headers are an advert
 * banner and a category strip, followed by goods shown two per row. getIndexData fetches one page
 * of home data for the current user; page 1 fills the banner and categories from the returned
 * model and rebuilds the goods list, while later pages append to list. The scroll listener asks
 * for the next page and pull-to-refresh resets to page 1, both through getIndexData. That method
 * sets isLoading while a request is pending and records pageCount, so paging stops once a page
 * returns other than 20 goods. A second category strip, outside the list, is shown once the list
 * scrolls to position 2.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.mall.adapter.MallGoodsListHorizontalAdapter;
import com.zenvirix.huachat.module.mall.adapter.MallIndexClazzListAdapter;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallIndexInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.banner.CommonBannerNormalClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerNormalViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <p>商城首页</p>
 */
public class MallIndexActivity extends HHSoftUIBaseLoadActivity
        implements View.OnClickListener {

    private TextView backTextView;
    private LinearLayout searchLayout;
    private TextView searchTextView;
    private RecyclerView recyclerView, headerRecyclerView;
    private BannerView bannerView;
    private HHSoftRefreshListView listView;
    /**
     * Wraps hAdapter to lay goods out two per row; a new one is built on every successful page-1
     * load.
     */
    private HHMultiItemRowListAdapter adapter;
    private MallGoodsListHorizontalAdapter hAdapter;

    // 设配器中的数据
    private List<MallGoodsInfo> list;
    // 临时数据
    private List<MallGoodsInfo> tempList;

    // 首页model
    private MallIndexInfo model;

    /**
     * pageIndex is the page being requested, pageCount the number of goods on the last page
     * received, and visibleCount the non-header, non-footer positions counted down to the bottom
     * of the screen.
     */
    private int pageIndex = 1, pageCount = 0, visibleCount = 0;
    /**
     * Set while a request is pending so the scroll listener does not start a second one.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopSearchView();
        initView();
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getIndexData();
    }

    /**
     * 初始化view
     */
    private void initView() {

        View view = View.inflate(getPageContext(), R.layout.mall_activity_index,
                null);
        listView = (HHSoftRefreshListView) getViewByID(view, R.id.lv_mall_index);
        recyclerView = (RecyclerView) getViewByID(view, R.id.rv_mall_index);
        containerView().addView(view);
    }

    /**
     * 初始化值
     */
    private void initValues() {

        LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
        // Lays the category strip outside the list out horizontally.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        View bannerLayout = View.inflate(getPageContext(),
                R.layout.mall_include_banner, null);
        bannerView = (BannerView) getViewByID(bannerLayout, R.id.banner);
        // Headers keep the order they are added in, so the banner sits above the in-list category
        // strip.
        listView.addHeaderView(bannerLayout);

        View headerV = View.inflate(getPageContext(),
                R.layout.mall_header_index, null);
        headerRecyclerView = (RecyclerView) getViewByID(headerV,
                R.id.recyclerview);

        LinearLayoutManager manager1 = new LinearLayoutManager(getPageContext());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(manager1);

        listView.addHeaderView(headerV);

        listView.setDividerHeight(0);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Pull-to-refresh restarts at page 1, which rebuilds the banner, the categories and the
        // goods list.
        listView.setOnRefreshListener(() -> {
            pageIndex = 1;
            onPageLoad();
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                int count = adapter.getCount();

                // The next page is requested only when scrolling stops, no request is pending, the
                // last page was full at 20 goods and visibleCount equals the adapter's count.
                if (!isLoading && pageCount == 20
                        && visibleCount == count
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pageIndex++;
                    getIndexData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                listView.setFirstVisibleItem(firstVisibleItem);

                // For example, with 2 headers and 1 footer, first visible position 3 and 6 visible
                // rows give 3 + 6 - 2 - 1 = 6.
                visibleCount = firstVisibleItem + visibleItemCount
                        - listView.getHeaderViewsCount()
                        - listView.getFooterViewsCount();
                // From list position 2 onward the category strip outside the list is shown; above
                // that it is hidden.
                if (firstVisibleItem >= 2) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mall_search:
            case R.id.tv_mall_search:
                Intent intent = new Intent(getPageContext(), MallGoodsSearchListActivity.class);
                // Sends "0" as the publisher id, the same value the search list uses when none is
                // given.
                intent.putExtra("user_id", "0");
                startActivity(intent);
                break;
            case R.id.tv_mall_search_back:
                finish();
                break;
        }
    }

    private void initTopSearchView() {
        // Replaces the default title bar contents with the search bar, fixed at 48dp high.
        topViewManager().topView().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.mall_include_top_search, null);
        backTextView = (TextView) getViewByID(topView, R.id.tv_mall_search_back);
        searchLayout = (LinearLayout) getViewByID(topView, R.id.ll_mall_search);
        searchTextView = (TextView) getViewByID(topView, R.id.tv_mall_search);
        backTextView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        topViewManager().topView().addView(topView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                HHSoftDensityUtils.dip2px(getPageContext(), 48)));
    }

    private void setValueByModel() {

        // The banner is 2/5 of the screen width tall, for example 1080 * 2 / 5 = 432px on a
        // 1080px-wide screen.
        int imgHeight = HHSoftScreenUtils.screenWidth(getPageContext());
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                imgHeight * 2 / 5);
        bannerView.setLayoutParams(imgParams);

        List<AdvertInfo> adverList = model.getAdverList();
        //设置默认图片
        if (adverList.size() == 0) {
            // The placeholder is added to the model's own list, so the banner always has a page
            // and the click listener sees the same entries.
            AdvertInfo defaultAdvertInfo = new AdvertInfo();
            defaultAdvertInfo.setAdvertImg("default");
            adverList.add(defaultAdvertInfo);
        }
        bannerView.setIndicatorVisible(false);
        List<String> imgList = new ArrayList<>();
        for (AdvertInfo m : adverList) {
            imgList.add(m.getAdvertImg());
        }
        bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(
                2, getPageContext(), adverList));
        bannerView.setPages(imgList,
                () -> new CommonBannerNormalViewHolder(2, 0, R.drawable.default_img_5_2));

        // Auto-scrolling starts only with more than one advert.
        if (adverList != null && adverList.size() > 1) {
            bannerView.start();
        }

        final List<ClazzInfo> clazzList = model.getClazzList();
        ClazzInfo clazzInfo = new ClazzInfo();
        // A first category is inserted into the model's list: Recommend with id "-1" when
        // isHasRecommend is "1", otherwise All with id "0"; model is replaced on every successful
        // response, so each loaded model gets one insert.
        if ("1".equals(model.getIsHasRecommend())) {
            clazzInfo.setClazzID("-1");
            clazzInfo.setClazzName(getString(R.string.recommend));
        } else {
            clazzInfo.setClazzID("0");
            clazzInfo.setClazzName(getString(R.string.all));
        }
        clazzList.add(0, clazzInfo);
        // Both strips share clazzList, so they show the same entries and open the same screens.
        recyclerView.setAdapter(new MallIndexClazzListAdapter(getPageContext(),
                clazzList, new IRecyclerViewClickListener() {

            @Override
            public void onItemClick(int pos, View view) {
                // Tapping Recommend does nothing; tapping All opens MallGoodsListActivity without
                // category extras, and any other entry passes its id and name.
                if (pos == 0 && "-1".equals(clazzList.get(pos).getClazzID())) {
                    return;
                }
                Intent intent = new Intent(getPageContext(),
                        MallGoodsListActivity.class);
                if (pos != 0) {
                    intent.putExtra("clazz_id", clazzList.get(pos)
                            .getClazzID());
                    intent.putExtra("clazz_name",
                            clazzList.get(pos).getClazzName());
                }

                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int pos, View view) {

            }
        }));

        headerRecyclerView.setAdapter(new MallIndexClazzListAdapter(
                getPageContext(), clazzList, new IRecyclerViewClickListener() {

            @Override
            public void onItemClick(int pos, View view) {
                // Same click rules as the strip outside the list.
                if (pos == 0 && "-1".equals(clazzList.get(pos).getClazzID())) {
                    return;
                }
                Intent intent = new Intent(getPageContext(),
                        MallGoodsListActivity.class);
                if (pos != 0) {
                    intent.putExtra("clazz_id", clazzList.get(pos)
                            .getClazzID());
                    intent.putExtra("clazz_name",
                            clazzList.get(pos).getClazzName());
                }

                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int pos, View view) {

            }
        }));

    }

    private void getIndexData() {
        // Blocks scroll-triggered loads until one of the two callbacks clears it.
        isLoading = true;
        Call call = MallDataManager.getHxMellMain(
                UserInfoUtils.getUserID(getPageContext()), pageIndex,
                (call1, response) -> {
                    isLoading = false;
                    // Code 100 takes the model and its goods page and 101 means an empty page; any
                    // other code is a failure with a null tempList, and pageCount is reset only on
                    // page 1, so a failed later page keeps the previous count of 20 and scrolling
                    // can retry it.
                    if (100 == response.code) {
                        model = response.object;
                        if (model == null) {
                            tempList = null;
                            pageCount = 0;
                        } else {
                            tempList = model.getGoodsList();
                            pageCount = tempList != null ? tempList.size() : 0;
                        }
                    } else if (101 == response.code) {
                        tempList = new ArrayList<>();
                        pageCount = 0;
                    } else {
                        tempList = null;
                        if (1 == pageIndex) {
                            pageCount = 0;
                        }
                    }

                    // 刷新完成
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }

                    // A page with other than 20 goods means there are no more pages, so the footer
                    // is removed.
                    if (listView.getFooterViewsCount() > 0
                            && pageCount != 20) {
                        listView.removeFooterView();
                    }

                    // 更新数据
                    if (1 == pageIndex && model != null) {
                        setValueByModel();
                    }

                    // On page 1 a failure switches the whole screen to the failed state; on later
                    // pages pageIndex steps back so the next scroll requests the same page again.
                    if (tempList == null) {
                        if (1 == pageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        } else {
                            pageIndex--;
                            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.hh_net_error);
                        }
                    } else if (tempList.size() == 0) {
                        // An empty page shows the no-data state on page 1 but only a toast on
                        // later pages.
                        if (1 == pageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.hh_no_data);
                        }
                    } else {
                        if (1 == pageIndex) {
                            // Page 1 reuses list, clearing it, and builds new adapters on it;
                            // later pages append to the same list and notify the existing adapter.
                            if (list == null) {
                                list = new ArrayList<>();
                            } else {
                                list.clear();
                            }
                            list.addAll(tempList);
                            if (pageCount == 20
                                    && listView.getFooterViewsCount() == 0) {
                                // A full first page adds the footer, since more pages may follow.
                                listView.addFooterView();
                            }

                            // 为列表指定适配器
                            hAdapter = new MallGoodsListHorizontalAdapter(getPageContext(),
                                    list);
                            adapter = new HHMultiItemRowListAdapter(getPageContext(),
                                    hAdapter, 2, HHSoftDensityUtils.dip2px(getPageContext(),
                                    10), new MyOnItemClickListener());
                            listView.setAdapter(adapter);
                        } else {
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call12, t) -> {
                    // A network failure is handled like a failed response, except that pageCount
                    // is left unchanged.
                    isLoading = false;
                    if (1 == pageIndex) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        pageIndex--;
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                R.string.hh_net_error);
                    }
                });
        // The call is registered with the page's request calls under the key "getHxMellMain".
        addRequestCallToMap("getHxMellMain", call);
    }

    private class MyOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(getPageContext(),
                    MallGoodsInfoActivity.class);
            // position is used directly as an index into list; the goods id and agent user id are
            // passed to the detail screen.
            intent.putExtra("id", list.get(position).getGoodsId());
            intent.putExtra("agentUserId", list.get(position).getAgentUserID());
            startActivity(intent);
        }

    }

}
