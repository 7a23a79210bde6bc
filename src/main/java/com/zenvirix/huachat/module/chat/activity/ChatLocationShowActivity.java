/*
 * Shows a location received in a chat message on a map beside the device's own position, and
 * offers navigation between the two. onCreate inflates the layout, then initValues either requests
 * location permission or goes straight to initData, and permissionsGranted calls initData once
 * access is granted. initData sets up the map, the geocoder and the location client, and converts
 * the message's coordinates into map coordinates. The first accepted fix in MyLocationListener
 * stores currentLatLng, moves the camera and draws both markers, and the two buttons in onClick
 * depend on that fix having arrived.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.smack.message.body.HMLocationMessageBody;

import java.util.List;

/**
 * 查看地图
 */

public class ChatLocationShowActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private GeoCoder mGeoCoderSearch;
    /**
     * Ensures the camera move and the two markers happen only once, even if another fix is
     * delivered before the client stops.
     */
    private boolean isFirstLoction = true;

    private ImageView locationImageView, navImageView;
    private TextView nameTextView, infoTextView;

    /**
     * Null until the first accepted location fix; both buttons in onClick check it before using
     * it.
     */
    private LatLng currentLatLng;// 当前位置
    private LatLng targetLatLng; // 选中位置

    private HMLocationMessageBody body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.chat_acrivity_location_show, null);
        mapView = getViewByID(contentView, R.id.mv_chat_location_show);
        locationImageView = getViewByID(contentView, R.id.iv_chat_location);
        nameTextView = getViewByID(contentView, R.id.tv_chat_location_name);
        infoTextView = getViewByID(contentView, R.id.tv_chat_location_info);
        navImageView = getViewByID(contentView, R.id.iv_chat_location_nav);
        containerView().addView(contentView);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.location);
        // Without location permission the map is never set up here; permissionsGranted later calls
        // initData, and a denial closes the page through permissionsDenied.
        if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
            return;
        }
        initData();
    }

    public void initListeners() {
        locationImageView.setOnClickListener(this);
        navImageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mBaiduMap is assigned only in initMapView, so the map view is resumed only after
        // permission was granted and the map was initialised.
        if (null != mBaiduMap) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mapView) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is set to null after destroy so that a late location callback returns early in
        // MyLocationListener.
        if (null != mapView) {
            mapView.onDestroy();
            mapView = null;
        }
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
        if (null != mGeoCoderSearch) {
            mGeoCoderSearch.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_location:
                if (null == currentLatLng) {
                    return;
                }
                moveToTargetLocation(currentLatLng);
                break;
            case R.id.iv_chat_location_nav:
                if (null == currentLatLng) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_failed);
                    return;
                }
                // Coordinates are turned into strings by concatenation and go from the device
                // position to the message location, with the message title as the destination
                // label.
                MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), "" + currentLatLng.latitude, "" + currentLatLng.longitude,
                        "" + targetLatLng.latitude, "" + targetLatLng.longitude, body.getLocation_title());
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        initMapView();
        // The message body arrives as a serializable extra under the key "model"; if it is absent,
        // the text views stay empty and targetLatLng stays null.
        body = (HMLocationMessageBody) getIntent().getSerializableExtra("model");
        if (null != body) {
            nameTextView.setText(body.getLocation_title());
            infoTextView.setText(body.getLocation_desc());
            // 将消息中的经纬度转换为百度坐标
            targetLatLng = LocationUtils.convertGPSToBaidu(new LatLng(TurnsUtils.getDouble(body.getLocation_lat(), -1, 0),
                    TurnsUtils.getDouble(body.getLocation_lng(), -1, 0)));
        }
    }

    private void initMapView() {
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        mGeoCoderSearch = GeoCoder.newInstance();
        // The listener is registered and the options are applied before start, so the first
        // delivered fix is handled with these settings.
        mLocationClient = new LocationClient(getPageContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        initLocationClientOption();
        if (!mLocationClient.isStarted())
            mLocationClient.start();
    }

    /**
     * 初始化定位SDK
     */
    private void initLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(500);//设置发起定位请求的间隔时间，单位ms
        option.setIsNeedAddress(true);//返回定位结果包含地址信息
        option.setOpenGps(true);//开启GPS定位
        option.setIgnoreKillProcess(true);//是否在stop的时候杀死这个进程，默认为true
        mLocationClient.setLocOption(option);
    }

    /**
     * 添加定位点覆盖物
     */
    private void addTargetOverlay(LatLng targetLatLng) {
        BitmapDescriptor bdLocationA = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_center);
        MarkerOptions ooA = new MarkerOptions().position(targetLatLng).icon(bdLocationA);
        mBaiduMap.addOverlay(ooA);
    }

    /**
     * 添加当前位置覆盖物
     */
    private void addCurrentOverlay(LatLng currentLatLng) {
        BitmapDescriptor bdLocationA = BitmapDescriptorFactory.fromResource(R.drawable.my_location);
        MarkerOptions ooA = new MarkerOptions().position(currentLatLng).icon(bdLocationA);
        mBaiduMap.addOverlay(ooA);
    }


    private void moveToTargetLocation(LatLng point) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // The locate button and the first fix both use this fixed zoom of 18 with an animated
        // camera move.
        builder.target(point).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Ignores callbacks that arrive after onDestroy has set mapView to null.
            if (location == null || mapView == null) {
                return;
            }
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The client is stopped on any delivered fix, so only one reading is taken per page;
            // the 500 ms scan span matters only until then.
            mLocationClient.stop();
            // A fix that LocationUtils rejects shows a failure toast and leaves currentLatLng
            // null, so the nav button then shows the same failure toast.
            if (!LocationUtils.getLocationResult(location)) {
                HHSoftTipUtils.getInstance().showToast(ChatLocationShowActivity.this.getPageContext(), R.string.hh_location_failed);
                return;
            }
            // 第一次定位
            if (isFirstLoction) {
                isFirstLoction = false;
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                moveToTargetLocation(targetLatLng);
                // When the message carried no body, targetLatLng is null and the target marker is
                // drawn at the device position instead.
                addTargetOverlay(targetLatLng == null ? currentLatLng : targetLatLng);
                addCurrentOverlay(currentLatLng);

            }
            mLocationClient.stop();
        }
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // initData runs only if the location permission is now held, which completes the setup
        // skipped in initValues.
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            initData();
        }
    }

    @Override
    protected void permissionsDenied(List<String> requestPermissions) {
        super.permissionsDenied(requestPermissions);
        // On denial, the dialog's button dismisses the dialog and closes the page, because the map
        // is never set up without location access.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip),
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
    }
}
