/*
 * A chat location picker: a Baidu map sits above a list of candidate places, and the device is
 * located once to centre the map. The map centre is reverse-geocoded to get nearby points of
 * interest, and server-side custom addresses, fetched with the fix converted to GPS coordinates,
 * are merged in ahead of them. Dragging the map starts a new nearby search. Tapping a list row, or
 * coming back from search, marks that place and sets isNeedSearch so the next map-settle event
 * skips the search. Send takes a map snapshot, saves it to a cache file and returns a copy of the
 * selected entry, carrying the image path, as the activity result.
 */
package com.zenvirix.huachat.module.chat.activity;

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
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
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
 * Callers get RESULT_OK with a CustomLocationInfo under the extra "model", and its thumbnail is
 * set to the saved snapshot path.
 */
public class ChatLocationActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Tells the two child-activity results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    private static final int REQUEST_CODE_CUSTOM_LOCATION = 11;
    /**
     * Set only on the first successful fix. While it is null, row taps, recentring and search do
     * nothing or show a toast.
     */
    private LatLng currentLatLng;
    private TextureMapView mapView;
    private FrameLayout mapLayout;
    private ImageView locationImageView;
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    private GeoCoder mGeoCoderSearch;
    private ListView listView;
    /**
     * Points of interest from the latest reverse geocode; each rebuild turns them into list
     * entries.
     */
    private List<PoiInfo> poiInfoList;
    //标识:判断是否是第一次定位
    private boolean isFirstLoction = true;
    //标识：判断是否需要搜索周边位置
    private boolean isNeedSearch = true;
    //标识：判断是否经纬度查询周边地址完成
    private boolean isGeoCoderResult = false;
    //标识：地址定位是否成功
    private boolean isLocationSu = false;
    //拼接的区域信息
    private String areaInfo = "";
    private String city = "";

    private MomentsAddressAdapter adapter;
    /**
     * The adapter's backing list, rebuilt by notifyDataSetChanged; the selected index refers to
     * it.
     */
    private List<CustomLocationInfo> list;
    /**
     * Custom addresses from the server or from the create screen, always placed ahead of the
     * nearby places.
     */
    private List<CustomLocationInfo> locationList;

    /**
     * Only sendTextView gets a tag in this class, and onClick uses that tag to tell it apart.
     */
    private TextView searchTextView, sendTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initValues builds the map, geocoder and adapter, and initListeners
        // dereferences mBaiduMap and mGeoCoderSearch, so the listeners must come last.
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = (ListView) getViewByID(view, R.id.listview);
        View headerView = initCustomLocationView();
        // The header is added before initValues sets the adapter. It shifts every row position by
        // one, which the item click handler undoes.
        listView.addHeaderView(headerView);
        containerView().addView(view);
    }


    private void initValues() {
        topViewManager().titleTextView().setText(R.string.location);
        initTopView();
        list = new ArrayList<>();
        adapter = new MomentsAddressAdapter(getPageContext(), list);
        listView.setAdapter(adapter);

        initMapView();
    }

    private void initListeners() {
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        mGeoCoderSearch.setOnGetGeoCodeResultListener(new MyGeoCoderResultListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // The custom-location header holds position 0, so tapping position 1 selects list
                // index 0.
                int selectPosition = position - listView.getHeaderViewsCount();
                if (currentLatLng == null) {
                    return;
                }
                // Stops the camera move below from starting a reverse geocode that would replace
                // the list; onMapStatusChangeFinish sets the flag back to true.
                isNeedSearch = false;
                adapter.setSelectPosition(selectPosition);
                adapter.notifyDataSetChanged();

                // clear removes every overlay, so the current-position marker is added again
                // before the selected marker.
                mBaiduMap.clear();

                addCurrentOverlay(currentLatLng);

                // Coordinates are stored on the entry as strings and parsed here with TurnsUtils.
                LatLng latLng = new LatLng(TurnsUtils.getDouble(list.get(selectPosition).getLat(), -1, 0.0), TurnsUtils.getDouble(list.get(selectPosition).getLng(), -1, 0.0));
                addSelectOverlay(latLng);
                moveToTargetLocation(latLng);
            }
        });
        locationImageView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        if (mBaiduMap != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is nulled after it is destroyed, so MyLocationListener ignores any fix that
        // arrives later.
        super.onDestroy();
        if (mapView != null) {
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationEnabled(false);
            }
            mapView.onDestroy();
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
        if (v.getTag() != null) {
            if (list == null || list.size() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_choose_location);
                return;
            }
            // The snapshot arrives through a callback. The screen finishes only if the bitmap file
            // was saved; otherwise it stays open.
            mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    String path = ImageUtils.createCompressPath(ConstantParam.IMAGE_SAVE_CACHE);
                    boolean isSave = HHSoftFileUtils.saveBitmapToFile(snapshot, path, 100);
                    if (isSave) {
                        // Each rebuild makes a new adapter whose selection starts at 0, so this is
                        // the first row unless the user picked another.
                        int selectPosition = adapter.getSelectPosition();
                        CustomLocationInfo info = list.get(selectPosition);
                        Intent intent = new Intent();
                        // The copy keeps the thumbnail path off the entry held in the list.
                        CustomLocationInfo temp = new CustomLocationInfo(info);
                        temp.setThumbImg(path);
                        intent.putExtra("model", temp);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            switch (v.getId()) {
                // The top-bar search view opens the address search around the current fix, passing
                // it as "la" and "lo".
                case R.id.hh_tv_top_more:
                    if (currentLatLng == null) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_failed);
                        return;
                    }
                    Intent intent = new Intent(getPageContext(), MomentsAddressSearchActivity.class);
                    intent.putExtra("la", currentLatLng.latitude);
                    intent.putExtra("lo", currentLatLng.longitude);
                    startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
                    break;
                case R.id.iv_chat_location:
                    if (currentLatLng == null) {
                        return;
                    }
                    // Searching again lets the nearby list refresh once the animation back to the
                    // device position settles.
                    isNeedSearch = true;
                    // Shows the centre icon again; onMapStatusChangeFinish swaps it when the map
                    // centre moves off the device position.
                    locationImageView.setImageResource(R.drawable.chat_location_screen_center);

                    mBaiduMap.clear();
                    //添加当前位置的覆盖物
                    addCurrentOverlay(currentLatLng);
                    moveToTargetLocation(currentLatLng);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_CODE_FOR_SEARCH) {
                    CustomLocationInfo model = (CustomLocationInfo) data.getSerializableExtra("model");
                    if (model != null) {
                        // The search result is shown without a nearby search. It goes in at index
                        // 0 and is selected, but only until the next rebuild, which builds list
                        // from scratch.
                        isNeedSearch = false;
                        LatLng latLng = new LatLng(TurnsUtils.getDouble(model.getLat(), -1, 0.0), TurnsUtils.getDouble(model.getLng(), -1, 0.0));
                        addSelectOverlay(latLng);
                        moveToTargetLocation(latLng);
                        list.add(0, model);
                        adapter.setSelectPosition(0);
                        adapter.notifyDataSetChanged();
                    }
                }else if(requestCode == REQUEST_CODE_CUSTOM_LOCATION){
                    CustomLocationInfo model = (CustomLocationInfo) data.getSerializableExtra("model");
                    if (model != null) {
                        if(locationList == null){
                            locationList = new ArrayList<>();
                        }
                        // The new custom place goes first in locationList. After the rebuild it is
                        // list index 0, which the new adapter selects.
                        locationList.add(0,model);
                        // The activity's own rebuild method, not the adapter's.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 初始化top布局
     */
    private void initTopView() {
        // The top bar's "more" view becomes the search button.
        searchTextView = topViewManager().moreTextView();
        searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sendTextView = new TextView(getPageContext());
        sendTextView.setText(R.string.send);
        sendTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        sendTextView.setTextSize(14);
        sendTextView.setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 16), 0, HHSoftDensityUtils.dip2px(getPageContext(), 8), 0);
        sendTextView.setLayoutParams(layoutParams);
        sendTextView.setTag("send");
        // The send button sits in the same top-bar area after the search view.
        topViewManager().moreLayout().addView(sendTextView);
    }

    /**
     * 初始化地图View
     */
    private void initMapView() {
        View view = View.inflate(getPageContext(), R.layout.chat_include_location_map, null);
        mapLayout = (FrameLayout) getViewByID(view, R.id.fl_chat_location);
        mapView = (TextureMapView) getViewByID(view, R.id.mv_chat_location);
        locationImageView = (ImageView) getViewByID(view, R.id.iv_chat_location);
        int width = HHSoftScreenUtils.screenWidth(getPageContext());
        // Usable height is screen minus status bar minus 48dp, and the map takes half. For
        // example, 1920 − 72 − 144 (48dp at density 3) = 1704, so the map is 852 px tall.
        int height = HHSoftScreenUtils.screenHeight(getPageContext()) - HHSoftScreenUtils.statusBarHeight(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 48);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height / 2);
        mapLayout.setLayoutParams(layoutParams);
        //不显示缩放控件
        mapView.showZoomControls(false);

        // The map goes into the top view, not the list, so it stays fixed while the list scrolls.
        topViewManager().topView().addView(view);

        mBaiduMap = mapView.getMap();
        //设置地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mGeoCoderSearch = GeoCoder.newInstance();

        // 定位初始化
        mLocationClient = new LocationClient(getPageContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        // 设置定位的相关配置
        initLocationClientOption();
        // 判断是否开启定位
        boolean isStarted = mLocationClient.isStarted();
        if (!isStarted) {
            // The progress dialog is dismissed in onReceiveLocation once any non-null location
            // arrives.
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
            mLocationClient.start();
        }
    }

    private void initLocationClientOption() {
        // bd09ll results match the map's coordinate system. The 500 ms scan span matters little
        // because the listener stops the client after the first fix.
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位结果类型
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间为500ms
        option.setScanSpan(500);
        //设置定位结果包含地址信息
        option.setIsNeedAddress(true);
        //打开GPS
        option.setOpenGps(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 搜索周边位置
     *
     * @param latLng 根据该经纬度搜索周边位置
     */
    private void searchNearBy(LatLng latLng) {
        //反向地理编码
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);
        // Asynchronous; the points of interest arrive in
        // MyGeoCoderResultListener.onGetReverseGeoCodeResult.
        mGeoCoderSearch.reverseGeoCode(option);
    }

    /**
     * 添加地图中心位置的覆盖物
     *
     * @param latLng 经纬度
     */
    private void addSendOverlay(LatLng latLng) {
        BitmapDescriptor description = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_center);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(description);
        mBaiduMap.addOverlay(options);
    }

    /**
     * 添加选中位置的覆盖物
     *
     * @param latLng 经纬度
     */
    private void addSelectOverlay(LatLng latLng) {
        // Overlays added here stay until the next mBaiduMap.clear().
        BitmapDescriptor description = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_select);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(description);
        mBaiduMap.addOverlay(options);
    }

    /**
     * 添加当前位置的覆盖物
     *
     * @param latLng 经纬度
     */
    private void addCurrentOverlay(LatLng latLng) {
        BitmapDescriptor description = BitmapDescriptorFactory.fromResource(R.drawable.my_location);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(description);
        mBaiduMap.addOverlay(options);
    }

    private void moveToTargetLocation(LatLng latLng) {
        //定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom is always fixed at 18. The animation ends in onMapStatusChangeFinish, which may
        // start a nearby search depending on isNeedSearch.
        float zoom = 18;
        //设置缩放中心点；缩放比例；
        builder.target(latLng).zoom(zoom);
        //更新地图状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Expects GPS coordinates: the caller converts the Baidu fix before calling. The strings are
     * parsed and turned back into strings for the request.
     */
    private void getLocationList(String lat, String lng) {
        LatLng latLng = new LatLng(TurnsUtils.getDouble(lat, 0.0), TurnsUtils.getDouble(lng, 0.0));
        addRequestCallToMap("momentsCustomAddressList", UserRelevantDataManager.momentsCustomAddressList("" + latLng.latitude, "" + latLng.longitude, (call, response) -> {
            locationList = response.object;
            // This response and the reverse geocode can arrive in either order. The list is
            // rebuilt here only if the geocode already came in; otherwise the geocode callback
            // merges locationList when it lands.
            if(isGeoCoderResult){
                notifyDataSetChanged();
            }
        }, (call, error) -> {
            // On failure the custom addresses are dropped, and the list shows only nearby places.
            locationList = null;
            if(isGeoCoderResult){
                notifyDataSetChanged();
            }
        }));
    }

    /**
     * Rebuilds the whole list: nearby places first, then custom addresses put in front. For
     * example, places [A,B] and custom [X,Y] give [X,Y,A,B], with index 0 selected.
     */
    private void notifyDataSetChanged(){
        if (list.size() > 0) {
            list.clear();
            // Tells the old adapter about the clear before it is replaced.
            adapter.notifyDataSetChanged();
        }
        if (poiInfoList != null && poiInfoList.size() > 0) {
            for (PoiInfo info : poiInfoList) {
                CustomLocationInfo customLocationInfo = new CustomLocationInfo(info);
                customLocationInfo.setShow(false);
                list.add(customLocationInfo);
            }
        }
        addMerchantList();
        // A fresh adapter replaces the old one, so any earlier row selection is lost and index 0
        // is selected.
        adapter = new MomentsAddressAdapter(getPageContext(), list);
        adapter.setSelectPosition(0);
        listView.setAdapter(adapter);
    }

    private void addMerchantList() {
        if (locationList != null && locationList.size() > 0) {
            // Walking from the end and inserting at 0 keeps the original order. For [X,Y]: i=0
            // puts Y in front, then i=1 puts X before it, giving [X,Y,…].
            for (int i = 0; i < locationList.size(); i++) {
                CustomLocationInfo customLocationInfo = locationList.get(locationList.size() - i - 1);
                // Copies so that setShow(false) leaves the entries in locationList unchanged.
                CustomLocationInfo temp = new CustomLocationInfo(customLocationInfo);
                temp.setShow(false);
                list.add(0, temp);
            }
        }
    }

    private View initCustomLocationView() {
        View view = View.inflate(getPageContext(), R.layout.moments_include_custom_location, null);
        LinearLayout locationLayout = (LinearLayout) getViewByID(view, R.id.ll_custom_location);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLocationSu becomes true on the same first successful fix that sets
                // currentLatLng, so the coordinates are present here.
                if (isLocationSu) {
                    Intent intent = new Intent(getPageContext(), CustomLocationAddActivity.class);
                    // The create screen gets the device position and the joined region text, not
                    // the map centre.
                    CustomLocationCreatePeq createPeq = new CustomLocationCreatePeq("" + currentLatLng.latitude, "" + currentLatLng.longitude);
                    createPeq.setAreaInfo(areaInfo);
                    intent.putExtra("model", createPeq);
                    startActivityForResult(intent, REQUEST_CODE_CUSTOM_LOCATION);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
                }
            }
        });
        return view;
    }


    /**
     * 地图状态改变
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Runs after every settle, including animations started by moveToTargetLocation.
            if (mapStatus == null || currentLatLng == null) {
                return;
            }
            // Exact double comparison: any drift from the device position switches the icon to the
            // "back to current" image.
            if (mapStatus.target.latitude != currentLatLng.latitude || mapStatus.target.longitude != currentLatLng.longitude) {
                locationImageView.setImageResource(R.drawable.chat_location_current);
            }
            // isNeedSearch suppresses one settle only: a skipped search sets it back to true, so
            // the next drag searches again.
            if(isNeedSearch){
                searchNearBy(mapStatus.target);
            }else{
                isNeedSearch = true;
            }
        }
    }

    /**
     * 周边地址查询监听器
     */
    private class MyGeoCoderResultListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null result leaves the previous list in place.
            if (reverseGeoCodeResult != null) {
                poiInfoList = reverseGeoCodeResult.getPoiList();
                // Posted to the UI thread because the list and adapter are rebuilt here. Setting
                // isGeoCoderResult lets later custom-address responses rebuild the list directly.
                ChatLocationActivity.this.runOnUiThread(() -> {
                    isGeoCoderResult = true;
                    notifyDataSetChanged();
                });
            }
        }
    }

    // 实现 百度 实现的定位的监听
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Only one fix is used. The client stops even when the result is judged a failure, so
            // there is no retry.
            mLocationClient.stop();
            // LocationUtils decides whether the BDLocation counts as a usable fix.
            boolean result = LocationUtils.getLocationResult(location);
            if (!result) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_failed);
                return;
            }
            isLocationSu = true;
            // 判断是否是第一次定位
            if (isFirstLoction) {
                isFirstLoction = false;
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Parts are joined with no separator, for example country, province, city and
                // district run together.
                areaInfo = location.getCountry() + location.getProvince() + location.getCity() + location.getDistrict();
                moveToTargetLocation(currentLatLng);
                //添加一个覆盖物（现在为当前位置）
                addCurrentOverlay(currentLatLng);
                //获取附近的位置
                searchNearBy(currentLatLng);
                // The server lookup takes GPS coordinates, so the Baidu fix is converted before
                // the custom-address request.
                LatLng latLng = LocationUtils.convertBaiduToGPS(currentLatLng);
                getLocationList(latLng.latitude + "", latLng.longitude + "");
            }
            // 关闭定位服务
            mLocationClient.stop();
        }
    }
}
