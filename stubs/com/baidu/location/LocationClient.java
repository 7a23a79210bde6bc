/*
 * In this stub the position comes from a system property, whatever the option's coordinate type.
 * The SDK's client gets a fix from the device and converts it to the coordinate type that was
 * asked for.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The device has no positioning engine
 * here, so the client reports the location given by the system property "huachat.location":
 * "lat,lng" or "lat,lng,country,province,city,district" (coordinates in the type the caller
 * asks for, bd09ll in this app), default 39.915,116.404 in Beijing. The value "none" reports a
 * failed fix (type 62, no position). Fixes are delivered on the main thread after start(), once
 * for a scan span under 1000 ms, else every span until stop(); requestLocation() asks for one more.
 */
public class LocationClient {
    public static final String PROPERTY = "huachat.location";
    public static final String DEFAULT = "39.915,116.404,China,Beijing,Beijing,Dongcheng";
    private static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub. The SDK's client uses it to reach its location service
     * on the device.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            handler.post(this::deliver);
        }
    }

    private void deliver() {
        BDLocation location = currentLocation();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentLocation() {
        String setting = System.getProperty(PROPERTY, DEFAULT).trim();
        BDLocation location = new BDLocation();
        String[] parts = setting.split(",");
        if ("none".equals(setting) || parts.length < 2) {
            location.setLocType(TYPE_CRITERIA_EXCEPTION);
            return location;
        }
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            location.setLocType(TYPE_CRITERIA_EXCEPTION);
            return location;
        }
        location.setLocType(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        if (option.isNeedAddress) {
            location.setAddress(part(parts, 2), part(parts, 3), part(parts, 4), part(parts, 5));
        }
        return location;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }
}
