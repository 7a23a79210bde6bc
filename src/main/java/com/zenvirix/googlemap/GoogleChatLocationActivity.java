/*
 * Runs a chat location picker with a half-screen Baidu map above a list of nearby places. onCreate
 * builds the views and starts a LocationClient. The first successful fix sets currentLatLng,
 * centers the map, asks the GeoCoder for nearby POIs and requests server-side custom addresses.
 * Both results feed notifyDataSetChanged, which rebuilds the list with custom addresses first and
 * POIs after. A finished map drag re-runs the nearby search at the map center unless isNeedSearch
 * was cleared just before a programmatic move. Send takes a map snapshot and finishes with
 * RESULT_OK and the selected place as the "model" extra.
 */
package com.zenvirix.googlemap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.moment.activity.CustomLocationAddActivity;
import com.zenvirix.huachat.module.moment.activity.MomentsAddressSearchActivity;
import com.zenvirix.huachat.module.moment.adapter.MomentsAddressAdapter;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.param.CustomLocationCreatePeq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天位置选择页面
 */
public class GoogleChatLocationActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Request code for MomentsAddressSearchActivity; a returned place is inserted at the head of
     * the list and selected.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    /**
     * Request code for CustomLocationAddActivity; a returned place is prepended to locationList
     * and the list is rebuilt.
     */
    private static final int REQUEST_CODE_CUSTOM_LOCATION = 11;
    private LocationClient mLocationClient;
    private GeoCoder mGeoCoderSearch;
    private BaiduMap mBaiduMap;
    private TextureMapView mapView;
    private TextView searchTextView, sendTextView;
    private FrameLayout mapLayout;
    private ListView listView;
    private MomentsAddressAdapter adapter;
    private ImageView locationImageView;
    /**
     * Backing list shared with the adapter; notifyDataSetChanged clears and refills it, so items
     * added elsewhere last only until the next rebuild.
     */
    private List<CustomLocationInfo> list;
    /**
     * Set once, on the first successful fix, and null until then; the item click, search, recenter
     * and map-change handlers all return early while it is null.
     */
    private LatLng currentLatLng;
    /*** 是否第一次定位 */
    private boolean isFirstLoction = true;
    /*** 是否需要自动搜索 */
    private boolean isNeedSearch = true;
    /**
     * Becomes true on the first reverse-geocode result; until then a custom-address response only
     * stores its data and does not rebuild the list.
     */
    private boolean isGeoCoderResult = false;
    /**
     * True once a fix succeeds; the custom-location header relies on it so that currentLatLng is
     * non-null when it builds its request.
     */
    private boolean isLocationSu = false;
    /**
     * POIs from the latest reverse-geocode result, replaced by each new result.
     */
    private List<PoiInfo> poiInfoList;
    /**
     * Server custom addresses plus any the user creates here; null if the request fails or a
     * response has not yet arrived.
     */
    private List<CustomLocationInfo> locationList;
    /**
     * Country, province, city and district of the first fix, concatenated with no separator and
     * passed to CustomLocationAddActivity.
     */
    private String areaInfo = "";
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initValues sets the adapter on the listView that initView creates, and
        // initListeners registers on the map, geocoder and image view that initMapView creates
        // inside initValues.
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = getViewByID(view, R.id.listview);
        View customLocationView = initCustomLocationView();
        // The header is added here, before initValues sets the adapter.
        listView.addHeaderView(customLocationView);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.location);
        initTopView();
        list = new ArrayList<>();
        adapter = new MomentsAddressAdapter(getPageContext(), list);
        listView.setAdapter(adapter);
        // 地图初始化
        initMapView();
    }

    private void initListeners() {
        // 地图状态改变监听
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        // 地图反地理编码监听
        mGeoCoderSearch.setOnGetGeoCodeResultListener(new MyGeoCoderResultListener());
        // 列表位置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header rows. With one header, the first data row
                // arrives as 1 and maps to 0, while a tap on the header maps to -1 and is
                // rejected.
                position = position - listView.getHeaderViewsCount();
                if (currentLatLng == null || position < 0) {
                    return;
                }
                // 点击位置，不需要自动搜索
                isNeedSearch = false;
                // 选择索引变化
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                // 地图覆盖物清空
                mBaiduMap.clear();
                // 添加自己位置的标记
                addCurrentOverlay(currentLatLng);
                // 添加选择位置的标记
                LatLng selectLatLng = new LatLng(
                        TurnsUtils.getDouble(list.get(position).getLat(), -1, 0.0),
                        TurnsUtils.getDouble(list.get(position).getLng(), -1, 0.0));
                addSelectOverlay(selectLatLng);
                // 选择位置移动到地图中心
                moveToTargetLocation(selectLatLng);
            }
        });
        // All three clicks go to onClick; the send view is recognised by its tag, not by its id.
        locationImageView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mBaiduMap is obtained from mapView in initMapView, so a non-null map means the view
        // exists.
        if (mBaiduMap != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            // Nulling mapView makes MyLocationListener ignore any fix that arrives after
            // destruction.
            mapView = null;
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mGeoCoderSearch != null) {
            mGeoCoderSearch.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // sendTextView is the view given a tag in initTopView; a tagged view takes the send path
        // and untagged views fall through to the id switch.
        if (v.getTag() != null) {
            if (list == null || list.size() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_choose_location);
                return;
            }
            // The snapshot arrives asynchronously, so the result is set and the page finished only
            // inside this callback.
            mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // 地图截图保存到本地
                    String folderPath = ImageUtils.createCompressPath(ConstantParam.IMAGE_SAVE_CACHE);
                    // If saving the bitmap fails, nothing further happens and the page stays open.
                    boolean result = HHSoftFileUtils.saveBitmapToFile(bitmap, folderPath, 100);
                    if (result) {
                        // The selection index comes from the adapter, which each rebuild resets to
                        // 0.
                        CustomLocationInfo locationInfo = list.get(adapter.getSelectPosition());
                        Intent intent = new Intent();
                        // 地图截图
                        CustomLocationInfo model = new CustomLocationInfo(locationInfo);
                        model.setThumbImg(folderPath);
                        // 传递信息
                        intent.putExtra("model", model);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
            return;
        }
        switch (v.getId()) {
            case R.id.hh_tv_top_more:
                if (currentLatLng == null) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_failed);
                    return;
                }
                // 去搜索地址
                Intent intent = new Intent(getPageContext(), MomentsAddressSearchActivity.class);
                // The current coordinates go to the search page as "la" and "lo" doubles.
                intent.putExtra("la", currentLatLng.latitude);
                intent.putExtra("lo", currentLatLng.longitude);
                startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
                break;
            case R.id.iv_chat_location:
                if (currentLatLng == null) {
                    return;
                }
                // 点击当前位置按钮，需要自动搜索位置
                isNeedSearch = true;
                // onMapStatusChangeFinish switches this icon back as soon as the map center
                // differs from currentLatLng.
                locationImageView.setImageResource(R.drawable.chat_location_screen_center);

                // 地图覆盖物清空
                mBaiduMap.clear();
                // 添加自己位置的标记
                addCurrentOverlay(currentLatLng);
                // 选择位置移动到地图中心
                moveToTargetLocation(currentLatLng);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SEARCH:
                    CustomLocationInfo info = (CustomLocationInfo) data.getSerializableExtra("model");
                    if (info != null) {
                        // 设置不需要自动搜索
                        isNeedSearch = false;
                        LatLng latLng = new LatLng(TurnsUtils.getDouble(info.getLat(), -1, 0.0),
                                TurnsUtils.getDouble(info.getLng(), -1, 0.0));
                        // 定位的位置
                        addSelectOverlay(latLng);
                        moveToTargetLocation(latLng);

                        // The place is put first and selected, but it is kept only in list. A
                        // later rebuild uses only poiInfoList and locationList, so it is dropped
                        // then.
                        list.add(0, info);
                        adapter.setSelectPosition(0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_CODE_CUSTOM_LOCATION:
                    info = (CustomLocationInfo) data.getSerializableExtra("model");
                    if (info != null) {
                        // locationList is still null if the request failed or has not returned, so
                        // it is created before the insert.
                        if (locationList == null) {
                            locationList = new ArrayList<CustomLocationInfo>();
                        }
                        locationList.add(0, info);
                        // The rebuild places the new custom location at the top through
                        // addMerchantList and selects it.
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private View initCustomLocationView() {
        View view = View.inflate(getPageContext(), R.layout.moments_include_custom_location, null);
        LinearLayout customLocationLayout = getViewByID(view, R.id.ll_custom_location);
        customLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLocationSu is set in the same success branch that first assigns currentLatLng,
                // so the coordinates below are available.
                if(isLocationSu)
                {
                    // 选择了自定义位置
                    Intent intent = new Intent(getPageContext(), CustomLocationAddActivity.class);
                    // The coordinates are turned into strings by concatenation, in Baidu
                    // coordinates.
                    CustomLocationCreatePeq param = new CustomLocationCreatePeq(
                            currentLatLng.latitude + "", currentLatLng.longitude + "");
                    param.setAreaInfo(areaInfo);
                    intent.putExtra("model", param);
                    startActivityForResult(intent, REQUEST_CODE_CUSTOM_LOCATION);
                }else{
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.location_permission_open);
                }

            }
        });
        return view;
    }

    private void initTopView() {
        // The top bar's more view serves as the search button; its id hh_tv_top_more is handled in
        // onClick.
        searchTextView = topViewManager().moreTextView();
        searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        sendTextView = new TextView(getPageContext());
        sendTextView.setText(R.string.send);
        sendTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        sendTextView.setTextSize(14f);
        // 16dp left padding and 8dp right padding, converted to pixels for the current density.
        sendTextView.setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 16), 0, HHSoftDensityUtils.dip2px(getPageContext(), 8), 0);
        sendTextView.setLayoutParams(layoutParams);
        // onClick treats any view with a tag as the send button.
        sendTextView.setTag("send");
        topViewManager().moreLayout().addView(sendTextView);
    }

    /**
     * 地图初始化
     */
    private void initMapView() {
        View view = View.inflate(getPageContext(), R.layout.chat_include_location_map, null);
        // 地图
        mapLayout = getViewByID(view, R.id.fl_chat_location);
        mapView = getViewByID(view, R.id.mv_chat_location);
        locationImageView = getViewByID(view, R.id.iv_chat_location);
        int width = HHSoftScreenUtils.screenWidth(getPageContext());
        int height = HHSoftScreenUtils.screenHeight(getPageContext());
        int statusHeight = HHSoftScreenUtils.statusBarHeight(getPageContext());
        // Example: a 1920px screen with a 60px status bar at density 3 gives 1920 - 60 - 144 =
        // 1716, so the map gets 858px, half of that height.
        height = height - statusHeight - HHSoftDensityUtils.dip2px(getPageContext(), 48);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, height / 2);
        mapLayout.setLayoutParams(layoutParam);
        // 隐藏放大缩小按钮
        mapView.showZoomControls(false);
        // 添加view
        topViewManager().topView().addView(view);

        // 获得地图控制器对象
        mBaiduMap = mapView.getMap();
        // 设置地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 打开定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 实例化地理编码搜索对象
        mGeoCoderSearch = GeoCoder.newInstance();

        // 初始化位置搜索对象
        mLocationClient = new LocationClient(getPageContext());
        // 注册定位监听
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        // 初始化设置
        initLocationClientOption();

        // 启动
        if (!mLocationClient.isStarted()) {
            // The dialog is dismissed in MyLocationListener on the first non-null location; a null
            // location leaves it showing.
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
            mLocationClient.start();
        }
    }

    /**
     * 初始化定位监听设置
     */
    private void initLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度
        // bd09ll gives coordinates the Baidu map can place directly; they are converted only for
        // the server request.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 500 ms interval asks for repeated fixes, but the listener stops the client after the
        // first non-null callback.
        option.setScanSpan(500); // 定位间隔
        option.setIsNeedAddress(true); // 地址信息
        option.setOpenGps(true); // 打开gps
        option.setIgnoreKillProcess(true); // 保持后台运行
        mLocationClient.setLocOption(option);
    }

    /**
     * 当前点的位置搜索附近地址
     *
     * @param latLng 当前点
     */
    private void searchNearBy(LatLng latLng) {
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        // The result arrives asynchronously in MyGeoCoderResultListener.onGetReverseGeoCodeResult.
        mGeoCoderSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * 在Location定位的位置上添加一个图标，根据指定经纬度(latLng)
     */
    private void addSendOverlay(LatLng latLng) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_center);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 在定位的位置选择上添加一个图标，根据指定经纬度(latLng)
     */
    private void addSelectOverlay(LatLng latLng) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_select);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 在当前位置添加一个图标，根据指定经纬度(latLng)
     */
    private void addCurrentOverlay(LatLng latLng) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_location);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 移动到指定位置
     *
     * @param latLng 指定位置
     */
    private void moveToTargetLocation(LatLng latLng) {
        // 定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        // Each move sets a fixed zoom of 18. Because it is animated, it ends in
        // onMapStatusChangeFinish.
        builder.target(latLng).zoom(18.0f);
        // 改变地图状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 获取自定义位置列表
     *
     * @param la 纬度
     * @param lo 经度
     */
    private void getLocationList(String la, String lo) {
        // Unparseable strings fall back to 0.0 before being turned back into strings for the
        // request.
        LatLng latLng = new LatLng(TurnsUtils.getDouble(la, 0.0), TurnsUtils.getDouble(lo, 0.0));
        addRequestCallToMap("momentsCustomAddressList",
                UserRelevantDataManager.momentsCustomAddressList(latLng.latitude + "", latLng.longitude + "",
                        (call, response) -> {
                            // The response replaces locationList, but the list is rebuilt only
                            // after the geocoder has answered; otherwise the later geocode rebuild
                            // merges it.
                            locationList = response.object;
                            if (isGeoCoderResult) {
                                notifyDataSetChanged();
                            }
                        }, (call, t) -> {
                            // On failure, any earlier custom addresses are discarded.
                            locationList = null;
                            if (isGeoCoderResult) {
                                notifyDataSetChanged();
                            }
                        }));
    }

    /**
     * 刷新适配器
     */
    private void notifyDataSetChanged() {
        // The old adapter is cleared and notified before the list is refilled.
        if (list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // POIs are appended in the order the geocoder returned them, each copied with
        // setShow(false).
        if (poiInfoList != null && poiInfoList.size() > 0) {
            for (PoiInfo info : poiInfoList) {
                CustomLocationInfo model = new CustomLocationInfo(info);
                model.setShow(false);
                list.add(model);
            }
        }
        // 需要优先显示商家列表
        addMerchantList();
        // A new adapter is set each time with selection 0, so the first row becomes selected. That
        // row is a custom address if any exist, otherwise the first POI, and any earlier selection
        // is lost.
        adapter = new MomentsAddressAdapter(getPageContext(), list);
        adapter.setSelectPosition(0);
        listView.setAdapter(adapter);
    }

    /**
     * 添加位置到列表
     */
    private void addMerchantList() {
        if (locationList != null && locationList.size() > 0) {
            CustomLocationInfo model = null;
            // The loop walks from last to first and inserts each at index 0, keeping the original
            // order at the head. Example: [A, B, C] inserts C, then B, then A, giving A, B, C
            // ahead of the POIs.
            for (int i = 0; i < locationList.size(); i++) {
                model = locationList.get(locationList.size() - i - 1);
                CustomLocationInfo newModel = new CustomLocationInfo(model);
                newModel.setShow(false);
                list.add(0, newModel);
            }
        }
    }

    /**
     * 定位结果回调
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location, or a fix arriving after onDestroy nulled mapView, is ignored.
            if (location == null || mapView == null) {
                return;
            }
            // 关闭加载框
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // 关闭定位
            mLocationClient.stop();
            // LocationUtils decides whether the fix counts as a success.
            boolean result = LocationUtils.getLocationResult(location);
            if (result) {
                isLocationSu = true;
                // Only the first successful fix centers the map and starts the searches, so later
                // fixes cannot move the user's view.
                if (isFirstLoction) {
                    isFirstLoction = false;
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    areaInfo = location.getCountry() + location.getProvince() + location.getCity() + location.getDistrict();
                    // 移动到目标位置
                    moveToTargetLocation(currentLatLng);
                    // 标识自己的位置
                    addCurrentOverlay(currentLatLng);
                    // 获取地址信息
                    searchNearBy(currentLatLng);
                    // 自有地址
                    LatLng latLng = LocationUtils.convertBaiduToGPS(currentLatLng);
                    getLocationList(latLng.latitude + "", latLng.longitude + "");
                }
                // 关闭定位
                mLocationClient.stop();
            } else {
                // After a failed fix, isLocationSu stays false and currentLatLng stays null, so
                // search, recenter, item clicks and the custom header do nothing.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_failed);
            }
        }
    }

    /**
     * 地图反向地址编码回调监听
     */
    private class MyGeoCoderResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null) {
                // A null result leaves the previous POIs and the list unchanged.
                poiInfoList = result.getPoiList();
                // The list rebuild touches the ListView, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isGeoCoderResult = true;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * 地图状态改变监听
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (mapStatus != null) {
                // 状态
                if (currentLatLng == null) {
                    return;
                }
                // This is an exact double comparison: any drift from the own position shows the
                // "current" icon, which lets the user tap back to recenter.
                if (mapStatus.target.latitude != currentLatLng.latitude || mapStatus.target.longitude != currentLatLng.longitude) {
                    locationImageView.setImageResource(R.drawable.chat_location_current);
                }
                // A user drag ends here with the flag set and searches around the new center. A
                // programmatic move after a selection finds it cleared, skips one search and
                // re-arms it.
                if (isNeedSearch) {
                    // 需要搜索附近地址
                    searchNearBy(mapStatus.target);
                } else {
                    // 不需要自动搜索，改变状态后，再需要自动搜索
                    isNeedSearch = true;
                }
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
    }
}
