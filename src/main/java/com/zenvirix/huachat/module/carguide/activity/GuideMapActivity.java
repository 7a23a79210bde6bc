/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. On start it asks for a
 * location fix, then centres and marks the map there and reverse-geocodes the point to fill the
 * name and address panel. Each time the user finishes moving the map, the new centre becomes the
 * target and is looked up again. The address panel opens a search screen, and the place it returns
 * replaces the marker, the texts and the target. The confirm button returns the shown texts plus
 * targetLat and targetLng, whichever of these paths last set them. initValues must run before
 * initListeners, because initMapView creates the map and geocoder that the listeners are attached
 * to.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * <p>
 * 描述： 地图位置
 * </p>
 */
public class GuideMapActivity extends HHSoftUIBaseActivity {
    /**
     * Request code for the address search screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    private FrameLayout mapLayout;
    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private ImageView locationImageView;
    private LinearLayout addressLayout;
    private TextView addressNameTextView, addressInfoTextView;
    /**
     * One geocoder serves the first-fix lookup and every map-move lookup, and both land in the
     * same result listener.
     */
    private GeoCoder mGeoCoderSearch;
    /**
     * Set only on the first successful fix and null before that, which blocks the re-centre button
     * and the search panel.
     */
    private LatLng currentLatLng;// 当前位置
    /**
     * Cleared after the first successful fix so that a later fix callback cannot re-centre or
     * re-mark the map.
     */
    private boolean isFirstLoction = true;
    /**
     * The target point kept as strings, because they are returned to the caller as string extras.
     */
    private String targetLat, targetLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    /**
     * Inflates the layout, keeps its views in fields, and adds it to the base activity's content
     * container.
     */
    private void initView() {
        View mainView = View.inflate(getPageContext(), R.layout.guide_activity_location_map, null);
        mapLayout = getViewByID(mainView, R.id.fl_guide_location);
        mapView = getViewByID(mainView, R.id.mv_guide_location);
        locationImageView = getViewByID(mainView, R.id.iv_guide_location);
        addressLayout = getViewByID(mainView, R.id.ll_guide_address);
        addressNameTextView = getViewByID(mainView, R.id.tv_guide_localtion_name);
        addressInfoTextView = getViewByID(mainView, R.id.tv_guide_localtion_info);
        containerView().addView(mainView);
    }

    private void initValues() {
        // The panel stays hidden until a reverse lookup returns at least one point of interest.
        addressLayout.setVisibility(View.GONE);
        topViewManager().titleTextView().setText(R.string.main_index_vehicle_guide);
        topViewManager().moreTextView().setText(R.string.sure);
        topViewManager().moreTextView().setOnClickListener(v -> {
            Intent intent = new Intent();
            // The caller gets the shown name and address texts, plus lat and lng as strings.
            intent.putExtra("name", addressNameTextView.getText());
            intent.putExtra("address", addressInfoTextView.getText());
            intent.putExtra("lat", targetLat);
            intent.putExtra("lng", targetLng);
            setResult(RESULT_OK, intent);
            finish();
        });
        // 初始化地图控件和地图定位
        initMapView();
    }

    /**
     * Relies on mBaiduMap and mGeoCoderSearch, which initMapView has already created.
     */
    private void initListeners() {
        // 设置地图移动监听
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        // 设置逆地理解码监听
        mGeoCoderSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
                // 对查询到的结果进行判断
                if (arg0 != null) {
                    // Only the first point of interest is shown, matching the pageSize(1) used in
                    // every request. The UI update is posted with runOnUiThread.
                    final List<PoiInfo> poiList = arg0.getPoiList();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 判断list中是否有内容
                            if (poiList != null && poiList.size() > 0) {
                                addressLayout.setVisibility(View.VISIBLE);
                                addressNameTextView.setText(poiList.get(0).getName());
                                addressInfoTextView.setText(poiList.get(0).getAddress());
                            }
                        }
                    });
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {

            }
        });
        // 回到定位地点响应
        locationImageView.setOnClickListener(v -> {
            // 尚未定位成功
            if (currentLatLng == null) {
                return;
            }
            // Restores the centred icon and clears the map, so only the current-location marker
            // remains before re-centring.
            locationImageView.setImageResource(R.drawable.chat_location_screen_center);
            mBaiduMap.clear();
            addCurrentOverlay(currentLatLng);
            // 移动到当前位置
            moveToTargetLocation(currentLatLng);
        });
        addressLayout.setOnClickListener(view -> {
            if (null == currentLatLng) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.hh_location_failed);
                return;
            }
            Intent intent = new Intent(getPageContext(), GuideCarAddressSearchActivity.class);
            // LatLng is passed as a Parcelable extra so the search can start near the user.
            intent.putExtra("latLng", currentLatLng);
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
    }

    private void initLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度，默认值gcj02
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为500ms
        option.setScanSpan(500);
        // 是否需要得到详细信息
        option.setIsNeedAddress(true);
        // 设置是否使用GPS
        option.setOpenGps(true);
        // stop时不杀死定位进程
        option.setIgnoreKillProcess(true);
        // The options are applied before initMapView calls start().
        mLocationClient.setLocOption(option);
    }

    /**
     * 初始化地图配置
     */
    private void initMapView() {
        // Zoom buttons are hidden; zoom is set in code by moveToTargetLocation.
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        // 设置成普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // 创建逆地理编码
        mGeoCoderSearch = GeoCoder.newInstance();
        // 初始化地位监听
        mLocationClient = new LocationClient(getPageContext());
        // The listener is registered before start() so that the first fix is not missed.
        mLocationClient.registerLocationListener(new MyLocationListener());
        // 初始化地位配置
        initLocationClientOption();
        // 开始定位
        if (!mLocationClient.isStarted()) {
            // The progress dialog stays up until MyLocationListener receives a non-null location.
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
            mLocationClient.start();
        }
    }

    /**
     * 把mark标记地位当前位置
     *
     * @param latlng 经纬度
     */
    private void addCurrentOverlay(LatLng latlng) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_location);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(latlng).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 移动到目标位置
     *
     * @param latlng 位置
     */
    private void moveToTargetLocation(LatLng latlng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Each move centres on the point at zoom level 18 and animates there.
        builder.target(latlng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SEARCH:
                    if (data == null) {
                        return;
                    }
                    String add_name = data.getStringExtra("name");
                    String add_address = data.getStringExtra("address");
                    // The search screen returns lat and lng as strings; TurnsUtils.getDouble
                    // converts them, with 6 and a 0.0 fallback as its other arguments.
                    double lat = TurnsUtils.getDouble(data.getStringExtra("lat"), 6, 0.0);
                    double lng = TurnsUtils.getDouble(data.getStringExtra("lng"), 6, 0.0);
                    addressNameTextView.setText(add_name);
                    addressInfoTextView.setText(add_address);

                    // String concatenation uses Double.toString, so 31.2304 becomes "31.2304", the
                    // same form as the other paths that set the target.
                    targetLat = "" + lat;
                    targetLng = "" + lng;

                    LatLng targetLocation = new LatLng(lat, lng);
                    // Clearing before adding keeps a single marker on the map, now at the searched
                    // place.
                    mBaiduMap.clear();
                    addCurrentOverlay(targetLocation);
                    moveToTargetLocation(targetLocation);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed only once initMapView has obtained the map.
        if (null != mBaiduMap) {
            mapView.onResume();
        }
    }

    @Override
    //Activity失去焦点
    protected void onPause() {
        super.onPause();
        if (null != mapView) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is set to null after it is destroyed, which makes MyLocationListener ignore any
        // fix that arrives later.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        // Location updates are stopped and the geocoder is released, so neither calls back into
        // the finished activity.
        if (mLocationClient != null) {// 停止百度定位
            mLocationClient.stop();
        }
        if (mGeoCoderSearch != null) {// 销毁逆地理编码
            mGeoCoderSearch.destroy();
        }
    }

    /**
     * <p>
     * 描述：定位监听
     * </p>
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation arg0) {
            // Returns when there is no location or when the view is already destroyed, so a late
            // callback never touches released map objects.
            if (null == arg0 || mapView == null) {
                return;
            }
            // 取消等待dialog
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // 停止定位
            mLocationClient.stop();
            // 判断是否是定位成功
            if (LocationUtils.getLocationResult(arg0)) {
                // 防止移动或者其他因素导致的重复对同一地点进行定位
                if (isFirstLoction) {
                    // 界面上显示当前位置
                    isFirstLoction = false;
                    currentLatLng = new LatLng(arg0.getLatitude(), arg0.getLongitude());

                    // The first fix becomes the returned target until the user moves the map or
                    // picks a search result.
                    targetLat = "" + arg0.getLatitude();
                    targetLng = "" + arg0.getLongitude();

                    moveToTargetLocation(currentLatLng);
                    // 把mark标记地位当前位置
                    addCurrentOverlay(currentLatLng);
                    // Reverse-geocodes the fix for one result, which fills and shows the address
                    // panel.
                    mGeoCoderSearch
                            .reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng)
                                    .pageNum(0).pageSize(1));
                }
                mLocationClient.stop();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.hh_location_failed);
            }
        }
    }

    /**
     * <p>
     * 描述：地图状态监听
     * </p>
     */
    private class MyMapStatusChangeListener implements OnMapStatusChangeListener {
        /**
         * Only the end of a move is handled. Moves that finish before the first fix are ignored,
         * so they do not set the target.
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus arg0) {
            if (arg0 == null || currentLatLng == null) {
                return;
            }
            // The doubles are compared exactly, so any difference from the fix switches the
            // re-centre button to its alternate icon until it is tapped.
            if (arg0.target.latitude != currentLatLng.latitude
                    || arg0.target.longitude != currentLatLng.longitude) {
                locationImageView.setImageResource(R.drawable.chat_location_current);
            }

            // The map centre becomes the returned target, and its address is looked up again for
            // the panel.
            targetLat = "" + arg0.target.latitude;
            targetLng = "" + arg0.target.longitude;
            // 根据地图状态中心位置获取地址信息
            mGeoCoderSearch.reverseGeoCode(
                    new ReverseGeoCodeOption().location(arg0.target).pageNum(0).pageSize(1));
        }

        @Override
        public void onMapStatusChange(MapStatus arg0) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

        }
    }

}
