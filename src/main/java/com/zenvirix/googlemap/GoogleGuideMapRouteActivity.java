/*
 * Builds the page from the kit's base activity and then drives two map SDK pieces. The map view
 * gets a marker and a camera move on the target at once. A location client adds a second marker
 * with its first usable fix. The map view's lifecycle calls follow the activity's, and the client
 * is stopped both after its first report and on destroy.
 */
package com.zenvirix.googlemap;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.utils.LocationUtils;

/**
 * 订单地址路线
 * <p>
 * Shows an order's address (the "latLng" extra) on the map, centred, together with the user's own
 * position once it is found, so the way there can be seen.
 */
public class GoogleGuideMapRouteActivity extends HHSoftUIBaseActivity {
    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private LatLng targetLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.location);
        View view = View.inflate(getPageContext(), R.layout.guide_activity_location_map, null);
        mapView = getViewByID(view, R.id.mv_guide_location);
        // The address bar of the shared layout is not used on this page.
        getViewByID(view, R.id.ll_guide_address).setVisibility(View.GONE);
        containerView().addView(view);

        // The extra must be present, because its fields are read without a check; it arrives as
        // the other map library's LatLng type, and its numbers are copied unchanged into the SDK's
        // type.
        com.google.android.libraries.maps.model.LatLng latLng = getIntent().getParcelableExtra("latLng");
        targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.addOverlay(new MarkerOptions().position(targetLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_location_select)));
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 16, centred on the target.
        builder.target(targetLatLng).zoom(16.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 定位自己的位置
        mLocationClient = new LocationClient(getPageContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's lifecycle only through these forwarded calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client in case no report arrived before the page closed.
        mLocationClient.stop();
        mapView.onDestroy();
    }

    /**
     * 定位监听：把自己的位置标在地图上
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null report is ignored, and the client keeps running for the next one.
            if (location == null) {
                return;
            }
            // The client is stopped before the result is checked, so a failed fix is not retried.
            mLocationClient.stop();
            // LocationUtils.getLocationResult decides whether the fix is usable; only then is the
            // own-position marker added, otherwise a toast is shown.
            if (LocationUtils.getLocationResult(location)) {
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                mBaiduMap.addOverlay(new MarkerOptions().position(currentLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_location_failed);
            }
        }
    }
}
