/*
 * Keeps trace polylines on a map view through one overlay layer. The constructor attaches that
 * layer to either a MapSurfaceView or a MapTextureView, and viewType records which one so removal
 * goes to the same view. drawTrace converts a trace's LatLng points to map coordinates and adds a
 * styled polyline, animated or not. addTrace and clearTrace hand the overlay to i.a().execute.
 * Engine messages 65302 and 65303 go to the handler a, which relays them to the app's
 * TraceAnimationListener. registerHandlers must run before addTrace so overlays receive a
 * listener, and release undoes that registration and detaches the layer.
 */
package com.baidu.mapsdkplatform.comapi.map.a;

import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comapi.map.ao;
import com.baidu.platform.comapi.map.aq;
import com.baidu.platform.comapi.util.h;
import com.baidu.platform.comapi.util.i;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.ArrayList;
import java.util.List;

public class c
{

    /**
     * Stays null when a constructor receives a null view. Every method that touches it checks for
     * null first, so such an instance draws and clears nothing.
     */
    com.baidu.mapsdkplatform.comapi.map.a.a overlayLayer;
    private MapSurfaceView surfaceView;
    private MapTextureView textureView;
    com.baidu.mapsdkplatform.comapi.map.c baseMap;
    /**
     * 1 means surfaceView is in use and 2 means textureView; the other view field stays null.
     */
    private int viewType = 1;
    private b traceListener;
    private TraceAnimationListener animationListener;
    private class a extends h {

        a() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(Message msg) {
            // msg.arg2 为0代表轨迹绘制动画未结束,可继续回调
            // msg.arg2 为1代表轨迹绘制动画已结束
            if (msg.what == 65302) {
                // arg2 of 1 reports the finish whatever arg1 holds. Otherwise arg1 is a progress
                // value, and values outside 1..1000 are dropped.
                if (msg.arg2 == 1) {
                    if (animationListener != null) {
                        animationListener.onTraceAnimationFinish();
                    }
                } else {
                    if (msg.arg1 > 0 && msg.arg1 <= 1000) {
                        if (animationListener != null) {
                            animationListener.onTraceAnimationUpdate(msg.arg1 / 1000);
                        }
                    }
                }

            } else if (msg.what == 65303) {
                if (animationListener != null) {
                    // arg2 becomes the GeoPoint's first coordinate and arg1 its second. mc2ll
                    // converts the point to LatLng before the listener receives it.
                    GeoPoint traceMsg = new GeoPoint(msg.arg2, msg.arg1);
                    LatLng position = CoordUtil.mc2ll(traceMsg);
                    animationListener.onTraceUpdatePosition(position);
                }
            }
        }
    }

    /**
     * Created in both constructors before their null checks, so registerHandlers and release
     * always have a non-null handler to register and unregister.
     */
    private a messageHandler;

    public c(MapSurfaceView pMapView) {
        messageHandler = new a();
        if (pMapView == null) {
            return;
        }

        overlayLayer = new com.baidu.mapsdkplatform.comapi.map.a.a();
        surfaceView = pMapView;
        baseMap = pMapView.getBaseMap();

        surfaceView.addOverlay(overlayLayer);

        overlayLayer.SetOverlayShow(true);

        viewType = 1;
    }

    public c(MapTextureView textureView) {
        messageHandler = new a();
        if (textureView == null) {
            return;
        }

        overlayLayer = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.textureView = textureView;
        this.baseMap = textureView.getBaseMap();

        textureView.addOverlay(overlayLayer);

        overlayLayer.SetOverlayShow(true);

        viewType = 2;
    }


    private boolean removeTrace(TraceOverlay polylineOverlay) {
        if (polylineOverlay != null && overlayLayer != null) {

            boolean success = false;
            if (viewType == 1 && surfaceView != null) {
                success = surfaceView.removeOverlay(overlayLayer);
            }

            if (viewType == 2 && textureView != null) {
                success = textureView.removeOverlay(overlayLayer);
            }

            return success;
        }
        return false;
    }

    final void clearTrace(TraceOverlay polylineOverlay) {
        if (polylineOverlay == null)
            return;
        if (overlayLayer == null) {
            return;
        }
        overlayLayer.clear();
        // The layer is cleared on the calling thread. The overlay is then wrapped in f(this,
        // overlay) and passed to i.a().execute.
        i.a().execute(new f(this, polylineOverlay));
    }

    final void drawTrace(TraceOverlay traceOverlay) {
        if (overlayLayer != null && traceOverlay != null) {
            boolean isAni = false;

            // An animation time of 0 draws the trace statically. Any other value turns animation
            // on and is passed to the layer together with the flag.
            if (traceOverlay.getAnimationTime() != 0) {
                isAni = true;
            }

            overlayLayer.a(isAni, traceOverlay.getAnimationTime());

            // The polyline combines a fixed base style, the converted points, and a second style
            // built from the trace's own color and width. Field c carries the animation flag.
            af polylineOptions = new af(new ao().a(-15794282).b(14));

            // convertPoints returns null when the trace has no point list, and that null is passed
            // straight into the polyline.
            List<GeoPoint> pointList = convertPoints(traceOverlay);

            polylineOptions.a(pointList);

            polylineOptions.a(new aq().d(1032).a(traceOverlay.getColor()).b(traceOverlay.getWidth()));
            polylineOptions.c = isAni;

            overlayLayer.a(polylineOptions);
        }
    }

    private List<GeoPoint> convertPoints(TraceOverlay traceOverlay) {
        if (traceOverlay == null || traceOverlay.getPoints() == null) {
            return null;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<GeoPoint> geoPointList = new ArrayList<>();
        List<LatLng> lngList = traceOverlay.getPoints();
        GeoPoint geoPoint = null;
        // Each LatLng is converted with ll2mc in input order, giving exactly one GeoPoint per
        // input point.
        for (LatLng latLng : lngList) {
            geoPoint = CoordUtil.ll2mc(latLng);
            builder.include(latLng);
            geoPointList.add(geoPoint);

        }
        return geoPointList;
    }

    final GeoPoint firstPoint(TraceOverlay polylineOverlay) {
        GeoPoint geoPoint = null;

        if (polylineOverlay != null && polylineOverlay.getPoints() != null) {
            // Only the first point is converted. An empty list makes get(0) throw
            // IndexOutOfBoundsException, while a null overlay or a null point list returns null.
            geoPoint = CoordUtil.ll2mc(polylineOverlay.getPoints().get(0));
        }

        return geoPoint;
    }

    public TraceOverlay addTrace(TraceOptions traceOptions) {
        if (traceOptions == null) {
            return null;
        }
        // The returned overlay is the one the options already hold. Its mListener is
        // traceListener, which stays null until registerHandlers has run.
        TraceOverlay traceOverlay = traceOptions.getOverlay();
        traceOverlay.mListener = traceListener;

        i.a().execute(new e(this, traceOverlay));

        return traceOverlay;
    }

    public void registerHandlers() {
        traceListener = new d(this);
        // Both codes use the one handler instance, and release unregisters exactly this pair.
        MessageProxy.registerMessageHandler(65302, this.messageHandler);
        MessageProxy.registerMessageHandler(65303, this.messageHandler);
    }

    public void setAnimationListener(TraceAnimationListener listener){
        animationListener = listener;
    }

    public void clearOverlays() {
        if (overlayLayer == null) {
            return;
        }
        overlayLayer.clear();
    }

    public void release() {
        MessageProxy.unRegisterMessageHandler(65302, this.messageHandler);
        MessageProxy.unRegisterMessageHandler(65303, this.messageHandler);

        // Only the view recorded by viewType is detached. An instance built with a null view
        // detaches nothing.
        if (viewType == 1 && surfaceView != null) {
            surfaceView.removeOverlay(overlayLayer);
        } else if (viewType == 2 && textureView != null) {
            textureView.removeOverlay(overlayLayer);
        }

        // Dropping the reference means no later message can reach the app's listener through this
        // object.
        if(animationListener != null){
            animationListener = null;
        }
    }

}
