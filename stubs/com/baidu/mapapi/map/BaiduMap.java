package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap controller. It keeps the map's state (type, current
 * status with centre and zoom, the overlays added) and draws nothing. Moving the map reports to
 * the status listener on the main thread as the SDK does when an animation ends; a snapshot is a
 * blank bitmap of the view's size.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    BaiduMap(View view) {
        this.view = view;
    }

    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface SnapshotReadyCallback {

        void onSnapshotReady(Bitmap snapshot);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.onMapStatusChangeListener = listener;
    }

    /**
     * In this stub it only records the options and returns nothing. The SDK's addOverlay draws the
     * overlay and returns the Overlay it made.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    /**
     * Sets the new status at once, then reports start, change and finish to the listener.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus status = update.getStatus();
        mapStatus = status;
        handler.post(() -> {
            if (onMapStatusChangeListener != null) {
                onMapStatusChangeListener.onMapStatusChangeStart(status);
                onMapStatusChangeListener.onMapStatusChange(status);
                onMapStatusChangeListener.onMapStatusChangeFinish(status);
            }
        });
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        handler.post(() -> callback.onSnapshotReady(bitmap));
    }

    /**
     * The current status: centre and zoom.
     */
    public MapStatus getMapStatus() {
        return mapStatus;
    }

}
