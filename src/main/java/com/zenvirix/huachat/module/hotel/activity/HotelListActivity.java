/*
 * Shows a paged hotel search list under a header of filters, and rebuilds the search request
 * whenever a filter changes. The HotelListReq passed in as the "req" extra is the shared state:
 * the header shows its values, every filter window and picker screen writes into it, and each page
 * request sends it. getHotelList fetches pages of 20 and holds results in mTempList until at least
 * 8 hotels are ready or the pages run out; only then are they appended to the adapter-backed
 * mList. Each filter change resets the page index and switches to the loading state, and
 * onPageLoad clears the list and starts again from page one. Most filter taps are ignored while
 * mIsLoading is set, so two fetches don't interleave.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.hotel.adapter.HotelInfoAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelBrandAndFacilityInfo;
import com.zenvirix.huachat.module.hotel.model.HotelBrandInfo;
import com.zenvirix.huachat.module.hotel.model.HotelFacInfo;
import com.zenvirix.huachat.module.hotel.model.HotelInfo;
import com.zenvirix.huachat.module.hotel.model.HotelVicinityInfo;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;
import com.zenvirix.huachat.module.hotel.window.HotelBrandAndFacilityWindow;
import com.zenvirix.huachat.module.hotel.window.HotelDateAndPersonWindow;
import com.zenvirix.huachat.module.hotel.window.HotelIntelligentSortingWindow;
import com.zenvirix.huachat.module.hotel.window.HotelListLocationWindow;
import com.zenvirix.huachat.module.hotel.window.HotelPriceAndStarWindow;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Description: 酒店列表</p>
 */
public class HotelListActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Header views; they are looked up in initTopView and must exist before initListeners attaches
     * click handlers.
     */
    private TextView backTextView, adultCountTextView, childCountTextView,
            hotelLocationBrandTextView, addressTextView;
    private TextView checkInDateTextView, checkOutDateTextView;
    private TextView sequenceTextView, starTextView, brandTextView;
    /**
     * The live search criteria, read from the launching intent and changed in place by every
     * filter callback.
     */
    private HotelListReq req;
    private RelativeLayout dateAndPersonLayout;
    private HotelPriceAndStarWindow priceAndStarWindow;
    private HotelBrandAndFacilityInfo brandAndFacilityInfo;
    private HotelDateAndPersonWindow dateAndPersonWindow;
    private HotelIntelligentSortingWindow sortingWindow;
    private HotelBrandAndFacilityWindow brandAndFacilityWindow;
    private HotelListLocationWindow locationWindow;
    /**
     * Location groups cached after the first fetch, so later taps on the address filter reopen the
     * window without another request.
     */
    private List<HotelVicinityInfo> vicinityList;
    private View lineView, filterLineView;
    /**
     * Request codes that onActivityResult uses to tell the nearby-place picker from the
     * guest-count picker.
     */
    private static final int REQUEST_CODE_FOR_VICINITY_SELECT = 16;
    private static final int REQUEST_CODE_FOR_PEOPLE_SELECT = 17;
    private HotelInfoAdapter adapter;
    private HHSoftRefreshListView mListView;
    /**
     * Backing list handed to HotelInfoAdapter. It is only cleared or appended to, never
     * reassigned, so the adapter keeps seeing the same list object.
     */
    private List<HotelInfo> mList = new ArrayList<HotelInfo>();
    /**
     * Staging buffer for hotels fetched but not yet shown. It is replaced with a new list whenever
     * its contents are moved into mList.
     */
    private List<HotelInfo> mTempList = new ArrayList<HotelInfo>();
    /**
     * Number of hotels asked for in each request; with totalCount it decides whether more server
     * pages remain.
     */
    private final int requestPageSize = 20;
    /**
     * Fewest buffered hotels that get shown at once. Smaller batches trigger an automatic fetch of
     * the next page while more pages remain.
     */
    private final int mPageSize = 8;
    /**
     * mVisibleCount is the index just past the last visible data row, updated on scroll;
     * totalCount is decoded from the first page's response.
     */
    private int mPageIndex = 1, mVisibleCount = 0, totalCount = 0;
    /**
     * Consecutive failed requests so far. Retries stop after five, and the count resets only when
     * a page comes back non-empty.
     */
    private int requestCount = 0;
    /**
     * True from the moment a request is sent until its success or failure callback runs; used to
     * drop overlapping refreshes, scroll loads and filter taps.
     */
    private boolean mIsLoading = false;

    /**
     * The search request must be read from the intent before initTopView, which formats its dates
     * and counts into the header. The list is built in code and added to the base container, and
     * the final loading state starts the first fetch cycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        req = (HotelListReq) getIntent().getSerializableExtra("req");
        initTopView();
        mListView = new HHSoftRefreshListView(getPageContext());
        mListView.setDividerHeight(0);
        mListView.setFadingEdgeLength(0);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setCacheColorHint(0);
        mListView.setSelector(R.color.defaultTransparent);
        mListView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.defaultWhite));
        mListView.setDivider(getResources().getDrawable(R.color.background));
        // This later call replaces the zero divider height set above, so rows end up separated by
        // a 1dp line.
        mListView.setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1f));
        containerView().addView(mListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Swaps the base top bar for the hotel list header layout and fills it from req. Dates arrive
     * as yyyy-MM-dd and are shown as MM-dd.
     */
    private void initTopView() {
        topViewManager().topView().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.hotel_activity_list, null);
        topViewManager().topView().addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        backTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_back);
        dateAndPersonLayout = (RelativeLayout) getViewByID(topView, R.id.rl_hotel_list_date_and_person);
        checkInDateTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_check_in_date);
        checkOutDateTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_check_out_date);
        adultCountTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_adult_count);
        childCountTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_child_count);
        hotelLocationBrandTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_hotel_location_brand);
        lineView = getViewByID(topView, R.id.v_hotel_list_line);
        sequenceTextView = (TextView) getViewByID(topView, R.id.tv_hotel_intelligent_sorting);
        addressTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_address);
        starTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_star);
        brandTextView = (TextView) getViewByID(topView, R.id.tv_hotel_list_brand_facility);
        filterLineView = getViewByID(topView, R.id.v_hotel_list_filter_line);
        checkInDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckInDate(), "yyyy-MM-dd", "MM-dd"));
        checkOutDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckOutDate(), "yyyy-MM-dd", "MM-dd"));
        adultCountTextView.setText(req.getNumAdult());
        childCountTextView.setText(req.getNumChildren());
        // The brand name and location name are joined with no separator into the single search
        // label.
        hotelLocationBrandTextView.setText(req.getChoosedBrandsName() + req.getChoosedLocationName());
    }

    private void initValues() {

    }

    /**
     * All header views share this activity's onClick, which dispatches on the view id.
     */
    private void initListeners() {
        backTextView.setOnClickListener(this);
        dateAndPersonLayout.setOnClickListener(this);
        sequenceTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        starTextView.setOnClickListener(this);
        brandTextView.setOnClickListener(this);
        hotelLocationBrandTextView.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new HHSoftRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh during a load is ended right away instead of starting a second
                // request.
                if (!mIsLoading) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped, the last data row is on
                // screen, no request is running and fewer hotels are shown than the server total.
                if (!mIsLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mVisibleCount
                        == adapter.getCount() && mList.size() < totalCount) {
                    mPageIndex++;
                    getHotelList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mListView.setFirstVisibleItem(firstVisibleItem);
                // Header and footer rows are taken out so the value can be compared with the
                // adapter count. For example, first=10, visible=6, one header and one footer gives
                // 14, which matches an adapter of 14 hotels when the last row is showing.
                mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount() - mListView
                        .getHeaderViewsCount();
            }
        });
    }

    /**
     * Reload hook of the base load activity. It resets to page one with empty lists, refreshes any
     * existing adapter so it stops drawing stale rows, then fetches. Calls made while a request is
     * running are ignored.
     */
    @Override
    protected void onPageLoad() {
        if (mIsLoading) {
            return;
        }
        mList.clear();
        mTempList.clear();
        mPageIndex = 1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getHotelList();
    }

    /**
     * Requests page mPageIndex and calls itself again to skip empty or short pages and to retry
     * failures. Both callbacks clear mIsLoading first, so a recursive call can set it again.
     */
    private void getHotelList() {
        mIsLoading = true;
        addRequestCallToMap("hotelInfo",
                HotelDataManager.hotelInfo(req, mPageIndex, requestPageSize, (call, response) -> {
                    mIsLoading = false;
                    mListView.onRefreshComplete();
                    if (response.code == 100) {
                        try {
                            if (mPageIndex == 1) {
                                JSONObject object = new JSONObject(response.result);
                                String totalCountStr = object.optString("total_count");
                                // The total arrives Base64-encoded as a string. It is decoded and
                                // parsed, falling back to 0, and only page one sets it, so later
                                // pages reuse the first total.
                                totalCount = TurnsUtils.getInt(HHSoftEncodeUtils.decodeBase64(totalCountStr), 0);
                                if (totalCount == 0) {
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                                }
                            }
                            // A load-more footer is kept only while more server pages remain. For
                            // example, with totalCount 45 it stays on pages 1 and 2 and is removed
                            // on page 3, because 3*20 >= 45.
                            if (mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView();
                            }
                            if (mListView.getFooterViewsCount() > 0 && mPageIndex * requestPageSize >= totalCount) {
                                mListView.removeFooterView();
                            }
                            // An empty page does not end loading while the total says more exist;
                            // the next page is fetched automatically.
                            if (response.object == null || ((List) response.object).size() == 0) {
                                if (mPageIndex * requestPageSize < totalCount) {
                                    mPageIndex++;
                                    getHotelList();
                                } else {
                                    // No pages left: show whatever is buffered, or show no-data
                                    // only if nothing was ever shown.
                                    if (mTempList.size() > 0) {
                                        mList.addAll(mTempList);
                                        mTempList = new ArrayList<HotelInfo>();
                                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter = new HotelInfoAdapter(getPageContext(), mList, req.getChoosedLocationName());
                                            mListView.setAdapter(adapter);
                                        }
                                    } else {
                                        if (mList.size() == 0) {
                                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                                        }
                                    }
                                }
                                return;
                            }
                            // A non-empty page ends the current run of failures, so the five-retry
                            // budget starts over.
                            requestCount = 0;
                            mTempList.addAll((List) response.object);
                            // Short batches are held back and the next page is fetched. For
                            // example, 5 hotels on page 1 of 45 stay buffered, and if page 2 adds
                            // 6 the 11 are shown together.
                            if (mTempList.size() < mPageSize) {
                                if (mPageIndex * requestPageSize < totalCount) {
                                    mPageIndex++;
                                    getHotelList();
                                } else {
                                    mList.addAll(mTempList);
                                    mTempList = new ArrayList<HotelInfo>();
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new HotelInfoAdapter(getPageContext(), mList, req.getChoosedLocationName());
                                        mListView.setAdapter(adapter);
                                    }
                                }
                            } else {
                                // Eight or more buffered hotels are shown at once. The adapter is
                                // created on the first batch and only notified after that.
                                mList.addAll(mTempList);
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new HotelInfoAdapter(getPageContext(), mList, req.getChoosedLocationName());
                                    mListView.setAdapter(adapter);
                                }
                                mTempList = new ArrayList<HotelInfo>();
                            }
                        } catch (Exception e) {
                            // A parse error in the response body turns the whole page into the
                            // failed state, whatever is already listed.
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    } else {
                        // Non-100 codes retry the same page up to five times. After that, buffered
                        // hotels are still shown, and failure is shown only when the list is
                        // empty.
                        if (requestCount < 5) {
                            requestCount++;
                            getHotelList();
                        } else {
                            if (mTempList.size() > 0) {
                                mList.addAll(mTempList);
                                mTempList = new ArrayList<HotelInfo>();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new HotelInfoAdapter(getPageContext(), mList, req.getChoosedLocationName());
                                    mListView.setAdapter(adapter);
                                }
                            } else {
                                if (mList.size() == 0) {
                                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                                }
                            }
                        }
                    }
                }, (call, throwable) -> {
                    // Network errors use the same five-retry budget and the same fallback as the
                    // non-100 branch above.
                    mIsLoading = false;
                    mListView.onRefreshComplete();
                    if (requestCount < 5) {
                        requestCount++;
                        getHotelList();
                    } else {
                        if (mTempList.size() > 0) {
                            mList.addAll(mTempList);
                            mTempList = new ArrayList<HotelInfo>();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new HotelInfoAdapter(getPageContext(), mList, req.getChoosedLocationName());
                                mListView.setAdapter(adapter);
                            }
                        } else {
                            if (mList.size() == 0) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }
                    }
                }));
    }

    /**
     * Shows the shared date and guest window with the given counts. Its person button opens
     * HotelPersonSelectActivity, whose result returns through onActivityResult to reopen this
     * window with the new counts.
     */
    private void chooseDateAndPerson(String roomCount, String adultCount, String childCount) {
        if (dateAndPersonWindow == null) {
            dateAndPersonWindow = new HotelDateAndPersonWindow(getPageContext());
        }
        dateAndPersonWindow.showWindow(getPageContext(), containerView(),
                req.getCheckInDate(), req.getCheckOutDate(), req.getTotalNight(),
                roomCount, adultCount, childCount, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getPageContext(), HotelPersonSelectActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_FOR_PEOPLE_SELECT);
                    }
                }, result -> {
                    // The window reports its choice as a Bundle. The values are copied into req
                    // and the header, and paging restarts from page one.
                    Bundle bundle = (Bundle) result;
                    req.setCheckInDate(bundle.getString("startTimeStr"));
                    req.setCheckOutDate(bundle.getString("endTimeStr"));
                    req.setTotalNight(bundle.getString("totalNight"));
                    req.setNumAdult(bundle.getString("adultCount"));
                    req.setNumChildren(bundle.getString("childCount"));
                    checkInDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckInDate(), "yyyy-MM-dd", "MM-dd"));
                    checkOutDateTextView.setText(HHSoftDateUtils.convertStringToString(req.getCheckOutDate(), "yyyy-MM-dd", "MM-dd"));
                    adultCountTextView.setText(req.getNumAdult());
                    childCountTextView.setText(req.getNumChildren());
                    dateAndPersonWindow.dismiss();
                    mPageIndex = 1;
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                });
        dateAndPersonWindow.showAsDropDown(filterLineView, 0, 0);
    }

    /**
     * Opens the sort window with the current order type. The chosen value is stored as a string,
     * and "2" switches the label to the score-first text.
     */
    private void intelligentSorting() {
        if (sortingWindow == null) {
            sortingWindow = new HotelIntelligentSortingWindow(getPageContext());
        }
        sortingWindow.showWindow(req.getOrderType(), result -> {
            req.setOrderType((String) result);

            if ("2".equals(req.getOrderType())) {
                sequenceTextView.setText(R.string.hotel_score_first);
            } else {
                sequenceTextView.setText(R.string.hotel_list_intelligent_sorting);
            }
            sortingWindow.dismiss();
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        sortingWindow.showAsDropDown(filterLineView, 0, 0);
    }

    /**
     * Fetches nearby-place groups for the city and drops any group whose type id is "0". Locations
     * whose name equals the current chosen location are pre-marked, then the first group is
     * selected and the location window opens on it. A non-100 code shows the server message as a
     * toast.
     */
    private void getCountryInfos() {
        addRequestCallToMap("hotelVicinityList", HotelDataManager.hotelVicinityList(req.getCityID(), (call, response) -> {
            if (100 == response.code) {
                List<HotelVicinityInfo> vicinityInfoList = response.object;
                vicinityList = new ArrayList<>();
                for (int i = 0; i < vicinityInfoList.size(); i++) {
                    if (!"0".equals(vicinityInfoList.get(i).getTypeId())) {
                        if (!TextUtils.isEmpty(req.getChoosedLocationName())) {
                            for (int j = 0; j < vicinityInfoList.get(i).getLocationList().size(); j++) {
                                if (vicinityInfoList.get(i).getLocationList().get(j).getName().equals(req.getChoosedLocationName())) {
                                    vicinityInfoList.get(i).getLocationList().get(j).setSelected(true);
                                }
                            }
                        }
                        vicinityList.add(vicinityInfoList.get(i));
                    }
                }
                // An empty result leaves vicinityList empty, so the next address tap fetches
                // again.
                if (vicinityList.size() > 0) {
                    vicinityList.get(0).setSelected(true);
                    chooseLocation(0);
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Shows the location window on the group at countryPosition. The first listener handles group
     * taps and the second handles location taps inside that group.
     */
    private void chooseLocation(final int countryPosition) {
        if (locationWindow == null) {
            locationWindow = new HotelListLocationWindow(getPageContext());
        }
        locationWindow.showWindow(getPageContext(), vicinityList, countryPosition, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View itemView) {
                // Marks only the tapped group as selected and reopens the window on that group.
                for (int i = 0; i < vicinityList.size(); i++) {
                    if (position == i) {
                        vicinityList.get(i).setSelected(true);
                    } else {
                        vicinityList.get(i).setSelected(false);
                    }
                    chooseLocation(position);
                }
            }

            @Override
            public void adapterClickListener(int parentPosition, int position, View subButton) {

            }
        }, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View itemView) {
                // Clears every location's selection flag in every group, so only one location
                // stays marked.
                if (vicinityList != null) {
                    for (int i = 0; i < vicinityList.size(); i++) {
                        for (int j = 0; j < vicinityList.get(i).getLocationList().size(); j++) {
                            vicinityList.get(i).getLocationList().get(j).setSelected(false);
                        }
                    }
                }
                // The tapped location supplies the coordinates, name and group position stored in
                // req. The group position lets the next address tap reopen the same group.
                if (vicinityList.get(countryPosition).getLocationList() != null) {
                    vicinityList.get(countryPosition).getLocationList().get(position).setSelected(true);
                    req.setCountryPosition(countryPosition);
                    req.setLat(vicinityList.get(countryPosition).getLocationList().get(position).getLat());
                    req.setLng(vicinityList.get(countryPosition).getLocationList().get(position).getLng());
                    req.setChoosedLocationName(vicinityList.get(countryPosition).getLocationList().get(position).getName());
                }
                locationWindow.dismiss();
                mPageIndex = 1;
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }

            @Override
            public void adapterClickListener(int parentPosition, int position, View subButton) {

            }
        });
        locationWindow.showAsDropDown(filterLineView, 0, 0);
    }

    /**
     * Creates the price and star window once with "1" and fills it with the current range. Prices
     * that can't be parsed start at 0.
     */
    private void choosePriceAndStar() {
        if (priceAndStarWindow == null) {
            priceAndStarWindow = new HotelPriceAndStarWindow(getPageContext(), "1");
        }
        priceAndStarWindow.initData(TurnsUtils.getInt(req.getMinPrice(), 0),
                TurnsUtils.getInt(req.getMaxPrice(), 0),
                -1,
                req.getStars(),
                result -> {
                    Bundle bundle = (Bundle) result;
                    // Prices return as ints and are stored in req as decimal strings; stars are
                    // stored as returned.
                    String minPrice = bundle.getInt("minPrice") + "";
                    String maxPrice = bundle.getInt("maxPrice") + "";
                    String stars = bundle.getString("stars");
                    req.setMinPrice(minPrice);
                    req.setMaxPrice(maxPrice);
                    req.setStars(stars);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                });
        priceAndStarWindow.showAsDropDown(filterLineView, 0, 0);
    }

    /**
     * Loads brand and facility options for the city, caches them and then opens the picker. A
     * failure or non-100 code leaves the cache null, so the next tap fetches again.
     */
    private void getHotelBrandAndFacInfo() {
        addRequestCallToMap("getHotelBrandAndFacInfo", HotelDataManager.getHotelBrandAndFacInfo(req.getCityID(), (call, response) -> {
            if (100 == response.code) {
                brandAndFacilityInfo = response.object;
                chooseBrandAndFacility();
            }
        }, (call, throwable) -> {

        }));
    }

    /**
     * Syncs the cached options' selection flags with req before showing them. The window returns a
     * two-element string array holding brand ids, then facilities.
     */
    private void chooseBrandAndFacility() {
        if (brandAndFacilityWindow == null) {
            brandAndFacilityWindow = new HotelBrandAndFacilityWindow(getPageContext());
        }
        // Brand ids are pipe-separated. For example, "12|30" marks the child brands with ids 12
        // and 30 and clears the rest. When req has no brand ids the existing flags are left
        // unchanged.
        if (!TextUtils.isEmpty(req.getBrandIDs())) {
            String[] brandIds = req.getBrandIDs().split("\\|");
            for (int i = 0; i < brandAndFacilityInfo.getHotelBrandInfos().size(); i++) {
                for (int j = 0; j < brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().size(); j++) {
                    HotelBrandInfo childBrandInfo = brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().get(j);
                    childBrandInfo.setSelected(false);
                    for (int k = 0; k < brandIds.length; k++) {
                        if (childBrandInfo.getBrandId().equals(brandIds[k])) {
                            childBrandInfo.setSelected(true);
                        }
                    }
                }
            }
        }
        // Facilities are matched by Chinese name against the pipe-separated list in req, with the
        // same clear-then-mark pass as brands.
        if (!TextUtils.isEmpty(req.getFacs())) {
            String[] facs = req.getFacs().split("\\|");
            for (int i = 0; i < brandAndFacilityInfo.getHotelFacInfos().size(); i++) {
                HotelFacInfo info = brandAndFacilityInfo.getHotelFacInfos().get(i);
                info.setSelected(false);
                for (int j = 0; j < facs.length; j++) {
                    if (info.getFacNameChn().equals(facs[j])) {
                        info.setSelected(true);
                    }
                }
            }
        }

        brandAndFacilityWindow.showWindow(brandAndFacilityInfo, result -> {
            brandAndFacilityWindow.dismiss();
            String[] strings = ((String[]) result);
            req.setBrandIDs(strings[0]);
            req.setFacs(strings[1]);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        brandAndFacilityWindow.showAsDropDown(filterLineView, 0, 0);
    }

    /**
     * Only RESULT_OK results with data are used. Anything else leaves req unchanged and starts no
     * reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只要resultCode == RESULT_OK 就直接获取数据
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_VICINITY_SELECT:
                    if (data != null) {
                        String typeId = data.getStringExtra("typeId");
                        String lat = data.getStringExtra("lat");
                        String lng = data.getStringExtra("lng");
                        String keyId = data.getStringExtra("keyId");
                        String keyName = data.getStringExtra("keyName");
                        hotelLocationBrandTextView.setText(keyName);
                        mPageIndex = 1;
                        // A typeId of "-1" stores keyId as the brand filter along with the name.
                        // Any other type clears the brand filter and searches around the returned
                        // coordinates.
                        if ("-1".equals(typeId)) {
                            req.setChoosedLocationName(keyName);
                            req.setBrandIDs(keyId);
                        } else {
                            req.setBrandIDs("");
                            req.setLat(lat);
                            req.setLng(lng);
                            req.setChoosedLocationName(keyName);
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    }
                    break;
                case REQUEST_CODE_FOR_PEOPLE_SELECT:
                    if (data != null) {
                        // Missing extras fall back to 1 room, 2 adults and 1 child before the date
                        // and guest window reopens.
                        int roomCount = data.getIntExtra("roomNum", 1);
                        int adultCount = data.getIntExtra("adultNum", 2);
                        int childCount = data.getIntExtra("childNum", 1);
                        chooseDateAndPerson(roomCount + "", adultCount + "", childCount + "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the detail screen for a tapped hotel. Taps on header or footer rows are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 点击在头部
        if (i < mListView.getHeaderViewsCount()) {
            mListView.onRefreshComplete();
            return;
        }
        // 点击在尾部
        if (i > mListView.getHeaderViewsCount() + mList.size() - 1) {
            return;
        }
        // Header rows shift positions, so with one header a tap at i=3 opens mList[2].
        int position = i - mListView.getHeaderViewsCount();
        Intent intent = new Intent(getPageContext(), HotelInfoActivity.class);
        HotelInfoReq req = new HotelInfoReq();
        req.setHotelID(mList.get(position).getHotelID());
        // Hotels with no currency fall back to "CNY". The remaining fields carry the current
        // search, read through this.req because the local req hides the field.
        if (TextUtils.isEmpty(mList.get(position).getCurrency())) {
            req.setCurrency("CNY");
        } else {
            req.setCurrency(mList.get(position).getCurrency());
        }

        req.setNationality(this.req.getNationality());
        req.setNationalityNameEng(this.req.getNationalityNameEng());
        req.setNationalityNameChn(this.req.getNationalityNameChn());
        req.setUserID(UserInfoUtils.getUserID(getPageContext()));
        req.setCityID(this.req.getCityID());
        req.setCityNameEng(this.req.getCityNameEng());
        req.setCheckInDate(this.req.getCheckInDate());
        req.setCheckOutDate(this.req.getCheckOutDate());
        req.setNumAdult(this.req.getNumAdult());
        req.setNumChildren(this.req.getNumChildren());
        req.setRoomCount(this.req.getRoomCount());
        req.setChildrenAge(this.req.getChildrenAge());
        req.setTotalNight(this.req.getTotalNight());

        intent.putExtra("req", req);
        startActivity(intent);
    }

    /**
     * Dispatches header taps by view id. Every filter except back is ignored while a page request
     * is running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hotel_list_back:
                finish();
                break;
            case R.id.rl_hotel_list_date_and_person:
                if (mIsLoading) {
                    return;
                }
                chooseDateAndPerson(req.getRoomCount(), req.getNumAdult(), req.getNumChildren());
                break;
            case R.id.tv_hotel_list_hotel_location_brand:
                if (mIsLoading) {
                    return;
                }
                // Builds a fresh detail-style request for the nearby-place picker with currency
                // fixed to "CNY". Its choice comes back through onActivityResult under
                // REQUEST_CODE_FOR_VICINITY_SELECT.
                HotelInfoReq req = new HotelInfoReq();
                req.setNationalityNameEng(this.req.getNationalityNameEng());
                req.setNationalityNameChn(this.req.getNationalityNameChn());
                req.setUserID(this.req.getUserID());
                req.setCityID(this.req.getCityID());
                req.setNationality(this.req.getNationality());
                req.setNumAdult(this.req.getNumAdult());
                req.setNumChildren(this.req.getNumChildren());
                req.setRoomCount(this.req.getRoomCount());
                req.setCurrency("CNY");
                req.setChildrenAge(this.req.getChildrenAge());
                req.setTotalNight(this.req.getTotalNight());
                req.setCheckInDate(this.req.getCheckInDate());
                req.setCheckOutDate(this.req.getCheckOutDate());

                Intent intent = new Intent(getPageContext(), HotelVicinityActivity.class);
                intent.putExtra("req", req);
                intent.putExtra("cityID", req.getCityID());
                startActivityForResult(intent, REQUEST_CODE_FOR_VICINITY_SELECT);
                break;
            case R.id.tv_hotel_intelligent_sorting:
                if (mIsLoading) {
                    return;
                }
                intelligentSorting();
                break;
            case R.id.tv_hotel_list_address:
                if (mIsLoading) {
                    return;
                }
                // The first tap fetches location groups; later taps reopen the window on the group
                // saved in req.
                if (vicinityList == null || vicinityList.size() <= 0) {
                    getCountryInfos();
                } else {
                    chooseLocation(this.req.getCountryPosition());
                }
                break;
            case R.id.tv_hotel_list_star:
                if (mIsLoading) {
                    return;
                }
                choosePriceAndStar();
                break;
            case R.id.tv_hotel_list_brand_facility:
                if (mIsLoading) {
                    return;
                }
                // Brand and facility options are fetched only until one successful response has
                // been cached.
                if (brandAndFacilityInfo == null) {
                    getHotelBrandAndFacInfo();
                } else {
                    chooseBrandAndFacility();
                }
                break;
            default:
                break;

        }
    }
}
