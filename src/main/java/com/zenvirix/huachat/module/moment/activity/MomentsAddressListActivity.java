/*
 * Lets the user pick a location for a moment and returns it to the caller under "model" with
 * RESULT_OK. initValue starts the location client; each successful fix in the location listener
 * calls getPoiList, which asks the geocoder for one page of nearby points of interest. The
 * geocoder callback builds the first page (a city entry plus the points) and then fetches the
 * user's custom addresses from the server, after which setAdapter shows the list. Later pages are
 * appended as the user scrolls to the end. The flags isLocationSu, isLoadding, hasMore and
 * pageIndex are shared by the location, geocode and scroll listeners.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.param.CustomLocationCreatePeq;
import com.zenvirix.huachat.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加位置
 */
public class MomentsAddressListActivity extends HHSoftUIBaseLoadActivity {

    /**
     * Request code for the search screen; when it returns RESULT_OK with data, that data becomes
     * this screen's own result unchanged.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    /**
     * Request code for the custom location creation screen; the entry it returns is inserted into
     * the current list.
     */
    private static final int REQUEST_CODE_CUSTOM_LOCATION = 11;
    //百度地图
    protected LocationClient locationClient;
    //地理编码
    private GeoCoder geoCoder;
    //列表view
    private HHSoftRefreshListView listView;
    //头部显示隐藏按钮
    private RadioButton unshowRadioButton;
    //选择的地址layout
    private LinearLayout addressLayout;
    //选择的地址名称
    private TextView nameTextView;
    //信息
    private TextView infoTextView;
    //适配器
    private MomentsAddressAdapter addressAdapter;
    //是否定位成功
    private boolean isLocationSu = false;
    //当前位置的经纬度
    private LatLng currentLatLng;
    //当前所在城市
    private String currentCity = "";
    //当前地区信息
    private String currentAreaInfo = "";
    //地址信息列表
    private List<CustomLocationInfo> addressInfos;
    //是否正在加载更多地址
    private boolean isLoadding = false;
    //是否还有更多地址
    private boolean hasMore = false;
    //分页
    private int pageIndex = 1;
    //是否是首次加载
    private boolean isFirst = true;
    //打开界面的标识，0为直接打开；1为有数据
    private int mark = 0;
    //传过来的地址信息
    private CustomLocationInfo addressInfo;

    /**
     * The search button needs currentLatLng, so it only opens the search screen after a successful
     * fix. initView must run before initValue, which writes to the header views. initValue must
     * run before initLinstener, which registers listeners on the client and geocoder created
     * there. The LOADING state stays until a geocode or server callback changes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.location);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(view -> {
            if (isLocationSu) {
                Intent intent = new Intent(getPageContext(), MomentsAddressSearchActivity.class);
                intent.putExtra("latLng", currentLatLng);
                startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
            }
        });
        initView();
        initValue();
        initLinstener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Stops the location client and destroys the geocoder that initValue created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * The first call is skipped because initValue has already started the location client. Later
     * calls search again from the stored coordinates if a fix exists, or ask the client for a new
     * fix.
     */
    @Override
    protected void onPageLoad() {
        //判断是否是第一次加载
        if (isFirst) {
            isFirst = false;
        } else {
            if (isLocationSu) {
                getPoiList(currentLatLng);
            } else {
                locationClient.requestLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_SEARCH) {
            if (data == null) {
                return;
            }
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_CUSTOM_LOCATION) {
            CustomLocationInfo addressInfo = (CustomLocationInfo) data.getSerializableExtra("model");
            if (addressInfo != null) {
                // In mark 1, setAdapter may have moved the passed-in address to index 0, so the
                // new custom entry goes right after it. Otherwise it goes to the top of the list.
                if (1 == mark) {
                    addressInfos.add(1, addressInfo);
                } else {
                    addressInfos.add(0, addressInfo);
                }
                addressAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The list is inflated into the base container. The header view holds the hide button and
        // the block for the currently selected address.
        View contentView = View.inflate(getPageContext(), R.layout.activity_base_refresh_listview, null);
        listView = (HHSoftRefreshListView) contentView.findViewById(R.id.hh_lv_base);
        containerView().addView(contentView);

        View listHeadView = View.inflate(getPageContext(), R.layout.moments_head_address_list, null);
        unshowRadioButton = getViewByID(listHeadView, R.id.rb_story_address_show);
        addressLayout = getViewByID(listHeadView, R.id.ll_story_address);
        nameTextView = getViewByID(listHeadView, R.id.tv_story_address);
        infoTextView = getViewByID(listHeadView, R.id.tv_story_address_info);
        // Adding the header shifts item positions by one, which the item click listener undoes.
        listView.addHeaderView(listHeadView);
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        // Mark 1 means the caller passed its current address under "model". That address is shown
        // in the header block and the hide button is unchecked.
        mark = getIntent().getIntExtra("mark", 0);
        if (1 == mark) {
            addressLayout.setVisibility(View.VISIBLE);
            addressInfo = (CustomLocationInfo) getIntent().getSerializableExtra("model");
            nameTextView.setText(addressInfo.getName());
            infoTextView.setText(addressInfo.getAddress());
            unshowRadioButton.setChecked(false);
        }
        // The list must exist before the location client starts, because the callbacks append to
        // it.
        addressInfos = new ArrayList<>();

        //初始化定位
        locationClient = new LocationClient(getApplicationContext());
        //初始化地理编码
        geoCoder = GeoCoder.newInstance();
        // Options are applied before start so that the first fix already uses bd09ll coordinates
        // and includes address fields.
        initLocationOptions();
        locationClient.start();
    }

    /**
     * 初始化点击事件
     */
    private void initLinstener() {
        //百度地图定位监听
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // LocationUtils decides whether the fix is usable. On success the listener stores
                // the coordinates, the city and an area string, then requests the first page of
                // points.
                isLocationSu = LocationUtils.idLocationSuccess(location);
                if (isLocationSu) {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    currentCity = location.getCity();
                    // The parts are joined with no separator; for example, country "中国", province
                    // "浙江省", city "杭州市" and district "西湖区" give "中国浙江省杭州市西湖区".
                    currentAreaInfo = location.getCountry() + location.getProvince() + location.getCity() + location.getDistrict();
                    getPoiList(currentLatLng);
                } else {
                    loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
                }
            }
        });
        //按经纬度获取地址信息
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The flag is cleared before any other check so that the scroll listener can
                // request again, even after a failed page.
                isLoadding = false;
                // On failure, the footer is removed and paging stops. Only a failed first page
                // replaces the whole screen with the failure hint.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    if (listView != null) {
                        listView.removeFooterView();
                    }
                    hasMore = false;
                    if (1 == pageIndex) {
                        loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
                    }
                    return;
                }
                // The first page starts with a city-level entry at the current coordinates and is
                // followed by the returned points. The server fetch runs even when no points came
                // back.
                if (1 == pageIndex) {
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    if (poiList != null && poiList.size() > 0) {
                        CustomLocationInfo info = new CustomLocationInfo();
                        info.setCity(currentCity);
                        info.setName(currentCity);
                        info.setLat("" + currentLatLng.latitude);
                        info.setLng("" + currentLatLng.longitude);
                        addressInfos.add(info);

                        for (PoiInfo poiInfo : poiList) {
                            CustomLocationInfo customInfo = new CustomLocationInfo(poiInfo);
                            addressInfos.add(customInfo);
                        }
                    }
                    getCustomAddressList();
                } else {
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    if (poiList != null && poiList.size() > 0) {
                        for (PoiInfo poiInfo : poiList) {
                            CustomLocationInfo customInfo = new CustomLocationInfo(poiInfo);
                            addressInfos.add(customInfo);
                        }
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        if (listView != null) {
                            listView.removeFooterView();
                        }
                    }
                }
            }
        });
        //监听滑动停止加载更多地址
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The next page is requested only when scrolling has stopped, no request is in flight,
            // more pages are expected and the last visible position reaches the last row. getCount
            // includes the header and footer rows.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动时停止
                if (!isLoadding && hasMore && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    //有数据
                    if (addressInfos.size() > 0) {
                        // The page is incremented before the request because getPoiList reads
                        // pageIndex.
                        pageIndex++;
                        getPoiList(currentLatLng);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }

        });
        //隐藏地址
        unshowRadioButton.setOnClickListener(v -> {
            // Hiding the location returns an empty CustomLocationInfo instead of a selected one.
            Intent intent = new Intent();
            intent.putExtra("model", new CustomLocationInfo());
            setResult(RESULT_OK, intent);
            finish();
        });
        //点击信息
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Subtracting the header count maps list rows to list indexes. Taps on the header or
            // footer fall outside the range and are ignored.
            position = position - listView.getHeaderViewsCount();
            if (position < 0 || position >= addressInfos.size()) {
                return;
            }
            Intent intent = new Intent();
            CustomLocationInfo addressInfo = addressInfos.get(position);
            // The chosen entry is marked as shown before it is returned.
            addressInfo.setShow(true);
            intent.putExtra("model", addressInfo);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 搜索附近地址
     */
    private void getPoiList(LatLng latLng) {
        // The flag stays set until onGetReverseGeoCodeResult runs, which blocks duplicate page
        // requests from scrolling.
        isLoadding = true;
        // pageIndex is 1-based while the geocoder page is 0-based: pageIndex 3 asks for page 2,
        // which holds 16 points within 1000 m.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(1000)
                .pageNum(pageIndex - 1).pageSize(16).newVersion(1));
    }

    /**
     * 获取自定义位置列表
     */
    private void getCustomAddressList() {
        // The server is queried with coordinates converted from Baidu to GPS form. The stored
        // currentLatLng stays in Baidu form.
        LatLng latLng = LocationUtils.convertBaiduToGPS(currentLatLng);
        addRequestCallToMap("momentsCustomAddressList", UserRelevantDataManager.momentsCustomAddressList(latLng.latitude + "",
                latLng.longitude + "", (call, response) -> {
                    List<CustomLocationInfo> addressList = response.object;
                    if (addressList != null && addressList.size() > 0) {
                        // Custom addresses are put before the city entry and the geocoded points.
                        addressInfos.addAll(0, addressList);
                    }
                    if (addressInfos.size() > 0) {
                        setAdapter();
                    }
                }, (call, error) -> {
                    // A cancelled call, or a failure with nothing geocoded, shows no data.
                    // Otherwise the geocoded list is shown without the custom addresses.
                    if (call == null || call.isCanceled() || addressInfos.size() <= 0) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        setAdapter();
                    }
                }));
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Adds the custom location entry to the top bar each time it is called.
        initCustomLocationView();

        // More than 15 entries is taken to mean more pages may exist. For example, 1 city entry
        // plus a full page of 16 points gives 17, which turns on paging and the footer.
        if (addressInfos.size() > 15) {
            hasMore = true;
            listView.addFooterView();
        }
        int delPosition = -1;
        // In mark 1, the passed-in address is matched by name when its sourceType is "0", and
        // otherwise by keyID. A match is removed from its position, the passed-in object is put at
        // index 0 and the header block is hidden, so the address is not listed twice.
        if (1 == mark) {
            if (addressInfo != null) {
                if ("0".equals(addressInfo.getSourceType())) {
                    for (int i = 0; i < addressInfos.size(); i++) {
                        if (addressInfo.getName().equals(addressInfos.get(i).getName())) {
                            delPosition = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < addressInfos.size(); i++) {
                        if (addressInfo.getKeyID().equals(addressInfos.get(i).getKeyID())) {
                            delPosition = i;
                            break;
                        }
                    }
                }

                if (delPosition > -1) {
                    addressLayout.setVisibility(View.GONE);
                    addressInfos.remove(delPosition);
                    addressInfos.add(0, addressInfo);
                }
            }
        }
        // The adapter wraps the same list object, so later appends only need notifyDataSetChanged.
        addressAdapter = new MomentsAddressAdapter(getPageContext(), addressInfos);
        listView.setAdapter(addressAdapter);
        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
    }

    /**
     * 初始化自定义view
     */
    private void initCustomLocationView() {
        View customView = View.inflate(getPageContext(), R.layout.moments_include_custom_location, null);
        LinearLayout customLayout = getViewByID(customView, R.id.ll_custom_location);
        // Creating a custom location needs the current Baidu coordinates and area string, so the
        // entry only opens the creation screen after a successful fix.
        customLayout.setOnClickListener(v -> {
            if (isLocationSu) {
                Intent intent = new Intent(getPageContext(), CustomLocationAddActivity.class);
                CustomLocationCreatePeq createPeq = new CustomLocationCreatePeq(currentLatLng.latitude + "", currentLatLng.longitude + "");
                createPeq.setAreaInfo(currentAreaInfo);
                intent.putExtra("model", createPeq);
                startActivityForResult(intent, REQUEST_CODE_CUSTOM_LOCATION);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
            }
        });
        topViewManager().topView().addView(customView);
    }

    /**
     * 配置百度地图
     */
    private void initLocationOptions() {
        // GPS is enabled, coordinates are in bd09ll, the scan span is 500 ms, and address data is
        // requested so that the city, province, country and district fields used by the listener
        // are filled.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(500);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }
}
