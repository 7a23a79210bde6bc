/*
 * Shows a merchant's goods sales as a paged list, with a header of goods counts and a start/end
 * date filter. onCreate reads merchantId and sets the load state to LOADING. getListData picks a
 * data manager from the "source" extra. On the first load, while model is still null, it requests
 * a token and the count info, adds the counts header, replaces the title bar with a date bar,
 * wires the listeners, and then requests a token and the sales page. Later loads skip straight to
 * the token and sales page. Choosing both dates resets to page 1 and reloads. The scroll listener
 * shows the date bar after the list passes 150dp.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsCountInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsSellInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商户商品出售情况
 *         <p>
 *         模块：商户
 */
public class DdmShopGoodsSellActivity extends HHSoftUIBaseListActivity<DdmShopGoodsSellInfo> implements View.OnClickListener {

    /**
     * 视图
     */
    private TextView reserveCountTextView, spotCountTextView, timeStartTextView, timeEndTextView
            , timeStartTopTextView, timeEndTopTextView;
    /**
     * The date bar's row, hidden at the top of the list and shown once the scroll passes 150dp.
     */
    private LinearLayout topLayout;
    private ImageView backImageView;
    /**
     * 数据
     */
    private String merchantId, timeFormat = "yyyy-MM-dd";
    /**
     * Set by onClick before the picker opens; onTimeSelect reads it to decide which date the
     * picked value replaces.
     */
    private int mark; // 1,开始时间，2：结束时间
    /**
     * An empty string means no date has been chosen yet; both values are sent as they are with
     * each sales request.
     */
    private String startTime = "", endTime = "";
    /**
     * Also works as the first-load flag: while it is null, the next load fetches the counts and
     * builds the header and date bar. Once it is set, loads fetch only the sales page.
     */
    private DdmShopGoodsCountInfo model; // 头部信息
    private boolean isStopScrollListener = false;
    /**
     * Maps each list position to the height and top of its view, as recorded when that view was
     * the first visible child; getScrollY rebuilds the scroll offset from it.
     */
    private SparseArray<ItemRecod> recordSp = new SparseArray<>(0);
    private int mCurrentfirstVisibleItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pressing the no-data view switches back to LOADING, which lets the user retry the load.
        super.onCreate(savedInstanceState);
        // 设置标题
        topViewManager().titleTextView().setText(R.string.shop_sell);
        // 获取数据
        merchantId = getIntent().getStringExtra("merchantId");
        // 设置No data样式
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 首次加载数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化视图
     * @return 局部视图
     */
    @SuppressLint("InflateParams")
    private View initView() {
        /*
         * 第一部分内容
		 */
        View view = View.inflate(getPageContext(),
                R.layout.ddmshop_include_goods_sell, null);
        // These header fields stay null until the count response arrives and this method runs, so
        // no code can touch them earlier.
        reserveCountTextView = (TextView) getViewByID(view,
                R.id.tv_goods_reserve_count);
        spotCountTextView = (TextView) getViewByID(view,
                R.id.tv_goods_spot_count);
        timeStartTextView = (TextView) getViewByID(view,
                R.id.tv_goods_time_start);
        timeEndTextView = (TextView) getViewByID(view, R.id.tv_goods_time_end);
        return view;
    }

    @SuppressLint("InflateParams")
    private View initHeaderView() {
        // 顶部时间筛选视图
        View view = View.inflate(getPageContext(),
                R.layout.ddmshop_include_filter_time, null);
        // Builds the bar that replaces the title bar's contents; it repeats the two date fields so
        // they can be reached after the header has scrolled away.
        topLayout = (LinearLayout) getViewByID(view, R.id.ll_top_time);
        backImageView = (ImageView) getViewByID(view, R.id.iv_top_back);
        timeStartTopTextView = (TextView) getViewByID(view, R.id.tv_goods_time_start_top);
        timeEndTopTextView = (TextView) getViewByID(view, R.id.tv_goods_time_end_top);
        return view;
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // The header date fields and the bar date fields share onClick, which pairs them by view
        // id.
        timeStartTextView.setOnClickListener(this);
        timeEndTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        timeStartTopTextView.setOnClickListener(this);
        timeEndTopTextView.setOnClickListener(this);
        getPageListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // i is firstVisibleItem. ListView positions count header views, so the counts
                // header is position 0.
                if (!isStopScrollListener) {
                    onScrollChanged(absListView, i, mCurrentfirstVisibleItem, recordSp);
                }
            }
        });
    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        // 1 selects DdmShopDataManager and 2 selects NdmShopDataManager. Any other value shows no
        // data and sends no request.
        int source = TurnsUtils.getInt(getIntent().getStringExtra("source"), 0);
        switch (source) {
            case 1:
                getDdmData(back);
                break;
            case 2:
                getNdmData(back);
                break;
            default:
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                break;
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<DdmShopGoodsSellInfo> list) {
        return new DdmShopGoodsListSellAdapter(getPageContext(), list);
    }

    /**
     * 获取Ddm的数据
     * @param back 返回数据
     */
    private void getDdmData(HHSoftCallBack back) {
        // First load: token, then count info, then header setup, then a second token, then the
        // sales page. Each step runs inside the previous step's callback.
        if (null == model) { // 头部信息
            addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(object -> {
                String bearerAccessToken = (String) object;
                // An empty token sets the FAILED state directly instead of calling back, so the
                // callback is never invoked on this path.
                if (TextUtils.isEmpty(bearerAccessToken)) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    return;
                }
                addRequestCallToMap("merchantCountInfo", DdmShopDataManager.merchantCountInfo(bearerAccessToken, merchantId, (call, response) -> {
                    model = response.object;
                    // A null count result reports no data and leaves model null, so the next load
                    // tries to build the header again.
                    if (null == model) {
                        back.callBack(null);
                        return;
                    }
                    // addHeaderView runs only while model was null. After this response model is
                    // set, so later loads do not add a second header.
                    getPageListView().addHeaderView(initView());
                    // 返回数据
                    reserveCountTextView.setText(model.getScheduleGoodsCount());
                    spotCountTextView.setText(model.getFinishGoodsCount());
                    // The top date bar is installed once, right after the header. removeAllViews
                    // clears whatever the title bar held. initListeners runs after both initView
                    // and initHeaderView, because it wires views from both.
                    topViewManager().topView().removeAllViews();
                    topViewManager().topView().addView(initHeaderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 48)));
                    // 初始化监听
                    initListeners();
                    // A fresh token is requested for the sales call instead of reusing the first
                    // one.
                    addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(object1 -> {
                        String bearerAccessToken1 = (String) object1;
                        if (TextUtils.isEmpty(bearerAccessToken1)) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            return;
                        }
                        addRequestCallToMap("merchantGoodsSellInfo", DdmShopDataManager
                                .merchantGoodsSellInfo(bearerAccessToken1, merchantId, startTime, endTime, getPageIndex(), (call1, response1) -> {
                                    // Whatever list the server returned, null included, goes to
                                    // the base list's callback; request errors also report null.
                                    back.callBack(response1.object);
                                }, (call1, e) -> back.callBack(null)));
                    }));
                }, (call, e) -> back.callBack(null)));
            }));
        } else {
            // 取商品销售信息
            addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(object -> {
                // Header already built: only the sales page for the current dates and page index
                // is fetched.
                String bearerAccessToken = (String) object;
                if (TextUtils.isEmpty(bearerAccessToken)) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    return;
                }
                addRequestCallToMap("merchantGoodsSellInfo", DdmShopDataManager
                        .merchantGoodsSellInfo(bearerAccessToken, merchantId, startTime, endTime, getPageIndex(), (call, response) -> back.callBack(response.object), (call, e) -> back.callBack(null)));
            }));
        }
    }

    /**
     * 获取Ndm的数据
     * @param back 返回的数据
     */
    private void getNdmData(HHSoftCallBack back) {
        // Same flow as getDdmData, but every call goes through NdmShopDataManager.
        if (null == model) { // 头部信息
            addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(object -> {
                String bearerAccessToken = (String) object;
                if (TextUtils.isEmpty(bearerAccessToken)) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    return;
                }
                addRequestCallToMap("merchantCountInfo", NdmShopDataManager.merchantCountInfo(bearerAccessToken, merchantId, (call, response) -> {
                    model = response.object;
                    if (null == model) {
                        back.callBack(null);
                        return;
                    }
                    getPageListView().addHeaderView(initView());
                    // 返回数据
                    reserveCountTextView.setText(model.getScheduleGoodsCount());
                    spotCountTextView.setText(model.getFinishGoodsCount());
                    topViewManager().topView().removeAllViews();
                    topViewManager().topView().addView(initHeaderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 48)));
                    // 初始化监听
                    initListeners();
                    addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(object1 -> {
                        String bearerAccessToken1 = (String) object1;
                        if (TextUtils.isEmpty(bearerAccessToken1)) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            return;
                        }
                        addRequestCallToMap("merchantGoodsSellInfo", NdmShopDataManager
                                .merchantGoodsSellInfo(bearerAccessToken1, merchantId, startTime, endTime, getPageIndex(), (call1, response1) -> {
                                    back.callBack(response1.object);
                                }, (call1, e) -> back.callBack(null)));
                    }));
                }, (call, e) -> back.callBack(null)));
            }));
        } else {
            // 取商品销售信息
            addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(object -> {
                String bearerAccessToken = (String) object;
                if (TextUtils.isEmpty(bearerAccessToken)) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    return;
                }
                addRequestCallToMap("merchantGoodsSellInfo", NdmShopDataManager
                        .merchantGoodsSellInfo(bearerAccessToken, merchantId, startTime, endTime, getPageIndex(), (call, response) -> back.callBack(response.object), (call, e) -> back.callBack(null)));
            }));
        }
    }

    @Override
    protected int getPageSize() {
        // Each sales request asks for 15 records per page, through getPageIndex.
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_time_start: // 开始时间
            case R.id.tv_goods_time_start_top:
                // mark must be set before showTimeWindow, because the picker's callback reads it
                // when a date is chosen.
                mark = 1;
                showTimeWindow();
                break;
            case R.id.iv_top_back: // 返回
                // The date bar hides the title bar's own back control, so this image takes over
                // that role.
                finish();
                break;
            case R.id.tv_goods_time_end: // 结束时间
            case R.id.tv_goods_time_end_top:
                mark = 2;
                showTimeWindow();
                break;
            default:
                break;
        }
    }

    /**
     * listView滑动事件
     *
     * @param lv
     * @param firstVisibleItem
     * @param mCurrentfirstVisibleItem
     * @param sp
     */
    private void onScrollChanged(AbsListView lv, int firstVisibleItem,
                                 int mCurrentfirstVisibleItem, SparseArray<ItemRecod> sp) {
        // Nothing can be measured while the list has no children yet.
        View c = lv.getChildAt(0); // 获取可视列表中第1个视图
        if (c == null) {
            return;
        }

        ItemRecod itemRecord = sp.get(firstVisibleItem);
        if (null == itemRecord) {
            itemRecord = new ItemRecod();
        }
        // The record for this position is overwritten on each scroll event, so it always holds the
        // latest height and top of that view.
        itemRecord.height = c.getHeight();
        itemRecord.top = c.getTop();
        sp.append(firstVisibleItem, itemRecord);

		/*
         * 对滑动进行监听，判断向上还是向下
		 */
        int h = getScrollY(firstVisibleItem, sp);
        // Example: positions 0 and 1 were recorded at 300px and 200px, and position 2 is first
        // visible with top -50. That gives h = 500 + 50 = 550px. At a density of 3, 150dp is
        // 450px, so the bar is shown. Between 0 and 150dp the bar keeps its current state.
        if (h <= 0) {
            topLayout.setVisibility(View.GONE);
        }else if(h>0 && h <= HHSoftDensityUtils.dip2px(getPageContext(), 150)){
        }
        else {
            if (h > HHSoftDensityUtils.dip2px(getPageContext(), 150)) {
                topLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * listView滑动事件
     *
     * @param firstVisibleItem
     * @param sp
     * @return
     */
    private int getScrollY(int firstVisibleItem, SparseArray<ItemRecod> sp) {
        // The offset is the sum of the recorded heights of all positions above the first visible
        // one.
        int h = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemRecod itemRecod = sp.get(i);
            // 快速滑动时可能跳过某些条目，未记录的不计入
            if (null != itemRecod) {
                h += itemRecod.height;
            }
        }
        ItemRecod itemRecod = sp.get(firstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        // top is zero or negative while the first view is partly scrolled off, so subtracting it
        // adds the hidden part. A missing record counts as top 0.
        return h - itemRecod.top;
    }

    @SuppressLint("SimpleDateFormat")
    private void showTimeWindow() {
        /*
         * 注意月份是从0-11，0代表1月，11代表12月
		 */
        // 时间选择器，当前时间
        Calendar startCalendar = Calendar.getInstance();
        // 选择器可选范围
        Calendar minCalendar = Calendar.getInstance();
        // The picker opens on today's date and offers January 1 of the year 100 years back through
        // today.
        Calendar maxCalendar = Calendar.getInstance();
        int year = startCalendar.get(Calendar.YEAR);
        // 这个月份是从0-11
        int month = startCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        // Month 0 is January, so this bound is January 1.
        minCalendar.set(year - 100, 0, 1);
        maxCalendar.set(year, month, day);

        // 时间选择器
        new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Comparing dates as strings works because the zero-padded yyyy-MM-dd form sorts
                // in date order.
                String selectTime = HHSoftDateUtils.convertDateToString(date, timeFormat);
                if (1 == mark) {
                    // A start date after the end date is refused with a toast and nothing changes.
                    // A start date equal to the end date is accepted.
                    if (!TextUtils.isEmpty(endTime) && selectTime.compareTo(endTime) > 0) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.time_greater_end);
                        return;
                    }
                    startTime = selectTime;
                    timeStartTextView.setText(startTime);
                    timeStartTopTextView.setText(startTime);
                } else {
                    // An end date before the start date is refused the same way.
                    if (!TextUtils.isEmpty(startTime) && selectTime.compareTo(startTime) < 0) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.time_greater_start);
                        return;
                    }
                    endTime = selectTime;
                    timeEndTextView.setText(endTime);
                    timeEndTopTextView.setText(endTime);
                }
                // A reload happens only when both dates are set; otherwise a toast asks for the
                // missing one.
                if (TextUtils.isEmpty(startTime)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_start_time);
                } else if (TextUtils.isEmpty(endTime)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_end_time);
                } else {
                    // 刷新数据
                    setPageIndex(1);
                    // The page index is reset to 1 before reloading, so the new date range starts
                    // from its first page.
                    onPageLoad();
                }
            }
        }).setDate(startCalendar).setRangDate(minCalendar, maxCalendar).build().show();
    }

    /**
     * Stores the measured height and top of one list position for getScrollY; both are 0 until the
     * position is recorded.
     */
    private class ItemRecod {
        int height = 0;
        int top = 0;

        ItemRecod() {
        }
    }

}
