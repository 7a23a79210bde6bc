/*
 * Wraps the location client for single fixes and the platform Geocoder for reverse lookups, both
 * on the application context so no screen is held. requestLocation builds a fresh client on each
 * call, starts it, and stops it from inside its own listener, so the caller is answered from the
 * first result that arrives. geocoder does its blocking lookup on a new thread and posts the
 * result through the main-looper handler, so callbacks may touch views.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.module.index.HuaChatApplication;

import java.util.List;

/**
 * One-off location fixes and turning coordinates into an address. Results are handed over on the
 * main thread.
 */
public class HHLocationUtils {

    private static HHLocationUtils instance;
    /**
     * Bound to the main looper so geocoder's results reach the callback on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HHLocationUtils() {
    }

    public static synchronized HHLocationUtils getInstance() {
        if (instance == null) {
            instance = new HHLocationUtils();
        }
        return instance;
    }

    public interface OnLocationListener {
        /**
         * @param location the fix, or null when locating failed
         */
        void onLocation(BDLocation location);
    }

    /**
     * Asks for one fix in bd09ll coordinates and stops locating once it came.
     */
    public void requestLocation(OnLocationListener listener) {
        Context context = HuaChatApplication.getInstance().getApplicationContext();
        // A new client per request; nothing keeps a reference to it after it stops.
        LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A span under 1000 ms locates once.
        option.setScanSpan(0);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping comes first so the session ends before the listener runs; a fix that
                // LocationUtils.idLocationSuccess rejects is passed on as null.
                client.stop();
                listener.onLocation(LocationUtils.idLocationSuccess(location) ? location : null);
            }
        });
        client.start();
    }

    /**
     * Looks up the address at the point off the main thread; callBack gets the
     * android.location.Address, or null when none was found.
     */
    public void geocoder(double latitude, double longitude, HHSoftCallBack callBack) {
        Context context = HuaChatApplication.getInstance().getApplicationContext();
        new Thread(() -> {
            Address address = null;
            try {
                // Asks for at most one match. The lookup can block, which is why it runs on the
                // worker thread.
                List<Address> list = new Geocoder(context).getFromLocation(latitude, longitude, 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied to an effectively final local so the posted lambda can capture it.
            Address result = address;
            handler.post(() -> callBack.callBack(result));
        }).start();
    }
}
