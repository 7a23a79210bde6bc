/*
 * Shows a paged list of mall goods that can be filtered by category, sort order, country and
 * language, and shown either as a single column (vertical adapter) or two goods per row
 * (horizontal adapter wrapped in a multi-row adapter). onCreate fills the shared GoodsListReq from
 * intent extras, and onPageLoad calls getGoodsList to request a page. The first successful
 * response builds the list, the filter strip and the listeners, and keeps the category, country
 * and language lists for the popups. Every filter change, pull-to-refresh, delete or RESULT_OK
 * return from details resets to page 1 and reloads, while scrolling to the end at rest asks for
 * the next page. bindValue merges each page into mList, which both adapters share; in chat mode a
 * tapped good is returned to the caller instead of opening details.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.module.mall.adapter.MallGoodsListHorizontalAdapter;
import com.zenvirix.huachat.module.mall.adapter.MallGoodsListVerticalAdapter;
import com.zenvirix.huachat.module.mall.model.MallGoodsGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.param.GoodsListReq;
import com.zenvirix.huachat.module.mall.window.GoodsListFilterPopupWindow;
import com.zenvirix.huachat.module.mall.window.MallGoodsFilterClazzPopupWindow;
import com.zenvirix.huachat.module.mall.window.MallGoodsFilterOrderPopupWindow;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallGoodsListActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request code for the goods detail screen; a RESULT_OK return reloads from page 1.
     */
    private static final int START_FOR_CHANGE = 10;
    /**
     * Request code for the search screen opened in chat mode; its chosen good is passed on to this
     * activity's caller.
     */
    private static final int REQUEST_CODE_FOR_CHAT = 11;
    /**
     * Shared request state (filters, page index, loading flag, layout mode) that every reload and
     * scroll check reads and changes.
     */
    private GoodsListReq req;
    /**
     * True when the listed publisher is the current user; this forces the vertical layout, enables
     * long-press delete and turns the direction icon into an add button.
     */
    private boolean isMyGoods = false;
    private MallGoodsFilterClazzPopupWindow clazzPopupWindow;
    private MallGoodsFilterOrderPopupWindow orderPopupWindow;
    private GoodsListFilterPopupWindow filterPopupWindow;

    /**
     * Last successful response; its category, country and language lists are only taken from the
     * first one.
     */
    private MallGoodsGatherInfo model;

    private HHSoftRefreshListView mListView;
    /**
     * Page just received: null marks a failure, empty marks no data, and bindValue branches on
     * this.
     */
    private List<MallGoodsInfo> mTempList;
    /**
     * Items gathered across pages, backing whichever adapter is shown; it stays null until the
     * first non-empty page 1 is bound.
     */
    private List<MallGoodsInfo> mList;
    private MallGoodsListVerticalAdapter vAdapter;
    private MallGoodsListHorizontalAdapter hAdapter;
    private HHMultiItemRowListAdapter mAdapter;
    private List<String> filterTitles;
    private List<ClazzInfo> clazzList;
    private List<ClazzInfo> orderList;
    private List<CountryInfo> countryList;
    private List<LangInfo> langList;

    private TextView backTextView, searchTextView;
    private LinearLayout searchLayout, clazzLayout, orderLayout, filterLayout;
    private TextView clazzTextView, orderTextView, filterTextView;
    private ImageView directionImageView;

    /**
     * Size of the last page received; when it equals the page size, more pages may exist, which
     * drives the footer and next-page loading.
     */
    private int pageCount = 0;
    /**
     * Adapter position just past the last visible data row, kept up to date by onScroll.
     */
    private int visibleCount = 0;

    /**
     * Makes sure the list, filter strip and listeners are built only once, on the first successful
     * response.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        req = new GoodsListReq();
        req.setUserId(UserInfoUtils.getUserID(getPageContext()));
        // A missing publisher id becomes "0", so the request always carries a value.
        String publishUserID = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(publishUserID)) {
            publishUserID = "0";
        }
        req.setPublishUserId(publishUserID);
        // Own goods when the publisher id matches the logged-in user, e.g. both "35"; such lists
        // always start in vertical layout.
        if (req.getUserId().equals(publishUserID)) {
            isMyGoods = true;
            req.setVertical(true);
        }
        String clazzID = getIntent().getStringExtra("clazz_id");
        if (TextUtils.isEmpty(clazzID)) {
            clazzID = "0";
        }
        String clazzName = getIntent().getStringExtra("clazz_name");
        if (TextUtils.isEmpty(clazzName)) {
            clazzName = "";
        }
        req.setClazzId(clazzID);
        req.setClazzName(clazzName);
        boolean isChat = getIntent().getBooleanExtra("chat", false);
        req.setChat(isChat);
        filterTitles = Arrays.asList(getResources().getStringArray(R.array.mall_goods_filter));
        topViewManager().titleTextView().setText(R.string.goods_list);
        // Tapping the no-data view puts the page back into the loading state as a retry.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // Every reload path sets the page index on req first and then comes here.
        getGoodsList();
    }

    /**
     * Adds the refreshable list to the container; getGoodsList runs this only once, after the
     * first successful response, so mListView is null before that.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_refresh_listview, null);
        mListView = getViewByID(view, R.id.hh_lv_base);
        containerView().addView(view);
    }

    public void initValues() {
        mListView.setDividerHeight(0);
        initTopSearchView();
        // initTopSearchView clears the top bar first, so the 50dp filter strip ends up directly
        // under the 48dp search bar.
        topViewManager().topView().addView(initFilterView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50)));
    }

    private void initListeners() {
        clazzLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        directionImageView.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Compares against the count of the adapter currently set, because the list shows
                // the vertical adapter or the row adapter depending on mode.
                int count = req.isVertical() ? vAdapter.getCount() : mAdapter.getCount();
                // Loads the next page only if no request is running, the last page was full, the
                // last visible row is the last adapter item and scrolling has stopped; e.g. page
                // size 10, pageCount 10, visibleCount 10, count 10 gives page index 2.
                if ((!req.isLoading())
                        && (pageCount == req.getPageSize())
                        && (visibleCount == (count))
                        && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                    int index = req.getPageIndex() + 1;
                    req.setPageIndex(index);
                    getGoodsList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mListView.setFirstVisibleItem(firstVisibleItem);
                // Header and footer views are subtracted so visibleCount can be compared with the
                // adapter count.
                visibleCount = firstVisibleItem + visibleItemCount - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
            }
        });
        mListView.setOnRefreshListener(() -> {
            req.setPageIndex(1);
            onPageLoad();
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // List positions include header views; tapping a header only ends the refresh state.
            if (position < mListView.getHeaderViewsCount()) {
                mListView.onRefreshComplete();
                return;
            }
            // Positions past the last data item, such as the load-more footer, are ignored; with 1
            // header and 5 goods, only positions 1 to 5 act.
            if (position > mListView.getHeaderViewsCount() + mList.size() - 1) {
                return;
            }
            // In chat mode the tapped good is sent back to the caller as "model" and the screen
            // closes.
            if (req.isChat()) {
                Intent intent = new Intent();
                intent.putExtra("model", mList.get(position - mListView.getHeaderViewsCount()));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                jumpToGoodsInfoActivity(mList.get(position - mListView.getHeaderViewsCount()));
            }
        });
        // Long-press delete is only set up for the user's own goods; each branch returns true to
        // consume the press.
        if (isMyGoods) {
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < mListView.getHeaderViewsCount()) {
                        mListView.onRefreshComplete();
                        return true;
                    }
                    if (position > mListView.getHeaderViewsCount() + mList.size() - 1) {
                        return true;
                    }
                    showDelDialog(position - mListView.getHeaderViewsCount());
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mall_goods_filter_direction:
                // For own goods this icon is an add button; here it only shows a toast when the
                // certificate state is not "2" and does nothing else.
                if (isMyGoods) {
                    if (!"2".equals(UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state"))) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_realy);
                    }
                } else {
                    // The icon is chosen from the mode before the flip, so leaving vertical shows
                    // the horizontal icon.
                    directionImageView.setImageResource(req.isVertical() ? R.drawable.mall_goods_filter_h : R.drawable.mall_goods_filter_v);
                    req.setVertical(!req.isVertical());
                    if (req.isVertical()) {
                        // Adapters are created lazily and reused; both wrap mList, so switching
                        // layout needs no reload.
                        if (vAdapter == null) {
                            vAdapter = new MallGoodsListVerticalAdapter(getPageContext(), mList);
                        }
                        mListView.setAdapter(vAdapter);
                    } else {
                        if (hAdapter == null) {
                            hAdapter = new MallGoodsListHorizontalAdapter(getPageContext(), mList);
                            mAdapter = new HHMultiItemRowListAdapter(getPageContext(), hAdapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 10), new MyOnItemClickListener());
                        }
                        mListView.setAdapter(mAdapter);
                    }
                }
                break;
            case R.id.ll_mall_search:
            case R.id.tv_mall_search:
                // Search always covers all publishers ("0") and carries the chat flag; only in
                // chat mode is a result expected back.
                Intent intent = new Intent(getPageContext(), MallGoodsSearchListActivity.class);
                intent.putExtra("user_id", "0");
                boolean isChat = req.isChat();
                intent.putExtra("chat", isChat);
                if (isChat) {
                    startActivityForResult(intent, REQUEST_CODE_FOR_CHAT);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.tv_mall_search_back:
                finish();
                break;
            case R.id.ll_mall_goods_filter_clazz:
                // 商品分类
                showClazzWindow();
                break;
            case R.id.ll_mall_goods_filter_order:
                // 排序规则
                showOrderWindow();
                break;
            case R.id.ll_mall_goods_filter:
                // 筛选
                showFilterWindow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; cancelled screens leave the list unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case START_FOR_CHANGE:
                    // 重新拉取
                    req.setPageIndex(1);
                    onPageLoad();
                    break;
                case REQUEST_CODE_FOR_CHAT:
                    // A chat search that returns no data leaves this screen open.
                    if (data == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    // Passes the good picked on the search screen straight on to this activity's
                    // caller.
                    intent.putExtra("model", data.getSerializableExtra("model"));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>
     * Title: initTopSearchView
     * </p>
     * <p>
     * Description: 顶部搜索框
     * </p>
     */
    private void initTopSearchView() {
        topViewManager().topView().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.mall_include_top_search, null);
        backTextView = getViewByID(view, R.id.tv_mall_search_back);
        searchLayout = getViewByID(view, R.id.ll_mall_search);
        searchTextView = getViewByID(view, R.id.tv_mall_search);

        backTextView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchTextView.setOnClickListener(this);

        topViewManager().topView().addView(view, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 48)));
    }

    /**
     * <p>
     * Title: initFilterView
     * </p>
     * <p>
     * Description: 商品检索列表
     * </p>
     */
    private View initFilterView() {
        View view = View.inflate(getPageContext(), R.layout.mall_include_goods_filter, null);
        clazzLayout = getViewByID(view, R.id.ll_mall_goods_filter_clazz);
        clazzTextView = getViewByID(view, R.id.tv_mall_goods_filter_clazz);
        orderLayout = getViewByID(view, R.id.ll_mall_goods_filter_order);
        orderTextView = getViewByID(view, R.id.tv_mall_goods_filter_order);
        directionImageView = getViewByID(view, R.id.iv_mall_goods_filter_direction);
        filterLayout = getViewByID(view, R.id.ll_mall_goods_filter);
        filterTextView = getViewByID(view, R.id.tv_mall_goods_filter);

        // The category label uses the first filter title unless a category name came in the
        // intent; the filter array needs at least three entries.
        if (TextUtils.isEmpty(req.getClazzName())) {
            clazzTextView.setText(filterTitles.get(0));
        } else {
            clazzTextView.setText(req.getClazzName());
        }
        orderTextView.setText(filterTitles.get(1));
        filterTextView.setText(filterTitles.get(2));

        if (isMyGoods) {
            // The click listener is also set in initListeners; for own goods the icon shows the
            // add image.
            directionImageView.setImageResource(R.drawable.add_top);
            directionImageView.setOnClickListener(this);
        }
        return view;
    }

    /**
     * <p>
     * Title: showClazzWindow
     * </p>
     * <p>
     * Description:显示分类列表
     * </p>
     */
    private void showClazzWindow() {
        if (clazzPopupWindow == null) {
            clazzPopupWindow = new MallGoodsFilterClazzPopupWindow(getPageContext());
        }

        // The popup is created once, but initData runs on every opening with the current category
        // id and the list kept from the first response.
        clazzPopupWindow.initData(req.getClazzId(), clazzList, o -> {
            // The popup can return a top-level or a child category; either way the remark is
            // preferred as the label, with the name as fallback, then the id is set and page 1
            // reloads.
            if (o instanceof ClazzInfo) {
                ClazzInfo info = (ClazzInfo) o;
                String clazzName = info.getRemark();
                if (TextUtils.isEmpty(clazzName)) {
                    clazzName = info.getClazzName();
                }
                clazzTextView.setText(clazzName);
                req.setClazzId(info.getClazzID());
                req.setPageIndex(1);
                onPageLoad();
            } else if (o instanceof ClazzChildInfo) {
                ClazzChildInfo info = (ClazzChildInfo) o;
                String clazzName = info.getRemark();
                if (TextUtils.isEmpty(clazzName)) {
                    clazzName = info.getChildClazzName();
                }
                clazzTextView.setText(clazzName);
                req.setClazzId(info.getChildClazzID());
                req.setPageIndex(1);
                onPageLoad();
            }
        });
        clazzPopupWindow.showAsDropDown(topViewManager().topView());
    }

    /**
     * <p>
     * Title: showOrderWindow
     * </p>
     * <p>
     * Description: 显示排序规则
     * </p>
     */
    private void showOrderWindow() {
        if (orderPopupWindow == null) {
            // Sort options are built once from the string array, using the index as id, e.g. the
            // third entry gets id "2".
            orderList = new ArrayList<>();
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.mall_goods_filter_order));
            for (int i = 0; i < list.size(); i++) {
                ClazzInfo info = new ClazzInfo();
                info.setClazzID("" + i);
                info.setClazzName(list.get(i));
                orderList.add(info);
            }
            orderPopupWindow = new MallGoodsFilterOrderPopupWindow(getPageContext());
        }
        orderPopupWindow.initData(orderList, o -> {
            // The callback gives the chosen index, which is also sent as the sort order.
            int position = (Integer) o;
            ClazzInfo info = orderList.get(position);
            orderTextView.setText(info.getClazzName());
            req.setOrder(position);
            req.setPageIndex(1);
            onPageLoad();
        });
        orderPopupWindow.showAsDropDown(topViewManager().topView());
    }

    /**
     * <p>
     * Title: showFilterWindow
     * </p>
     * <p>
     * Description: 显示筛选框
     * </p>
     */
    private void showFilterWindow() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new GoodsListFilterPopupWindow(getPageContext());
        }
        filterPopupWindow.initData(countryList, langList, o -> {
            Bundle bundle = (Bundle) o;
            // A position of -1 means nothing was chosen and the filter is sent as "0"; other
            // positions index the lists kept from the first response.
            int countryPosition = bundle.getInt("country");
            int langPosition = bundle.getInt("lang");
            if (countryPosition > -1) {
                req.setCountryId(countryList.get(countryPosition).getCountryID());
            } else {
                req.setCountryId("0");
            }
            if (langPosition > -1) {
                req.setLangId(langList.get(langPosition).getLangId());
            } else {
                req.setLangId("0");
            }

            req.setPageIndex(1);
            onPageLoad();
        });
        filterPopupWindow.showAsDropDown(topViewManager().topView());
    }

    /**
     * <p>
     * Title: showDelDialog
     * </p>
     * <p>
     * Description: 显示删除框的dialog
     * </p>
     */
    private void showDelDialog(final int position) {
        // Only the positive action deletes; the dialog is dismissed for any action.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.goods_del), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                delGoodsInfo(position);
            }
        });
    }

    /**
     * <p>
     * Title: delGoodsInfo
     * </p>
     * <p>
     * Description: 删除商品
     * </p>
     */
    private void delGoodsInfo(int position) {
        // The position passed in is already a data index, since header views were subtracted by
        // the long-press handler.
        String goodsId = mList.get(position).getGoodsId();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
        addRequestCallToMap("delGoods", MallDataManager.delGoods(goodsId, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The server message is shown whatever the result; only code 100 reloads page 1.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            int responseCode = response.code;
            if (100 == responseCode) {
                req.setPageIndex(1);
                onPageLoad();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList() {
        // The loading flag is set before the request and cleared in bindValue, so scroll events
        // can't start a second page load meanwhile.
        req.setLoading(true);
        addRequestCallToMap("mallGoodsList", MallDataManager.mallGoodsList(req, (call, response) -> {
            int responseCode = response.code;
            if (100 == responseCode) {
                model = response.object;
                // The first successful response builds the whole UI; if earlier calls fail,
                // mListView stays null, which is why bindValue checks it.
                if (isFirst) {
                    isFirst = false;
                    // 设置全局筛选标签数据
                    clazzList = model.getClazzList();
                    countryList = model.getCountryList();
                    langList = model.getLangList();
                    initView();
                    initValues();
                    initListeners();
                }

                mTempList = model.getGoodsList();
                pageCount = mTempList != null ? mTempList.size() : 0;
            } else if (101 == responseCode) {
                mTempList = new ArrayList<>();
                pageCount = 0;
            } else {
                mTempList = null;
                pageCount = 0;
            }

            bindValue();
        }, (call, e) -> {
            mTempList = null;
            pageCount = 0;
            bindValue();
        }));
    }

    private void bindValue() {
        req.setLoading(false);
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        // The load-more footer is removed once a page comes back short of the page size, which
        // marks the last page.
        if (mListView != null && (mListView.getFooterViewsCount() > 0) && pageCount != req.getPageSize()) {
            mListView.removeFooterView();
        }
        // A failure on page 1 shows the failed state; on later pages the items already loaded stay
        // and only a toast is shown.
        if (mTempList == null) {
            if (1 == req.getPageIndex()) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
        } else if (mTempList.size() == 0) {
            if (req.getPageIndex() == 1) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
            }
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            // Page 1 replaces the contents of mList and sets a new adapter for the current mode.
            if (req.getPageIndex() == 1) {
                if (mList == null) {
                    mList = new ArrayList<>();
                } else {
                    mList.clear();
                }
                mList.addAll(mTempList);

                // A full first page may have more pages behind it, so the load-more footer is
                // added if it is missing.
                if (pageCount == req.getPageSize() && mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView();
                }

                if (req.isVertical()) {
                    vAdapter = new MallGoodsListVerticalAdapter(getPageContext(), mList);
                    mListView.setAdapter(vAdapter);
                } else {
                    hAdapter = new MallGoodsListHorizontalAdapter(getPageContext(), mList);
                    mAdapter = new HHMultiItemRowListAdapter(getPageContext(), hAdapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 10), new MyOnItemClickListener());
                    mListView.setAdapter(mAdapter);
                }
            } else {
                // Later pages are appended to the shared list and the adapter currently shown is
                // refreshed.
                mList.addAll(mTempList);
                if (req.isVertical()) {
                    vAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * <p>
     * Title: jumpToGoodsInfoActivity
     * </p>
     * <p>
     * Description: 跳转到商品详情
     * </p>
     */
    private void jumpToGoodsInfoActivity(MallGoodsInfo info) {
        Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
        intent.putExtra("id", info.getGoodsId());
        intent.putExtra("agentUserId", info.getAgentUserID());
        // Opened for a result so that a RESULT_OK return from details reloads the list from page
        // 1.
        startActivityForResult(intent, START_FOR_CHANGE);
    }

    /**
     * Click handler given to the two-per-row adapter; it uses position directly as an index into
     * mList with no header offset, unlike the list's own click handler.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (req.isChat()) {
                Intent intent = new Intent();
                intent.putExtra("model", (Serializable) mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                jumpToGoodsInfoActivity(mList.get(position));
            }
        }

    }
}
