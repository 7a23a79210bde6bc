/*
 * When started, it asks HHLocationUtils for one fix, stores the latitude and longitude as strings
 * under UserInfoUtils.LA and LO, and then stops itself. LocationJobService calls the same locate
 * method but waits for it instead of stopping.
 */
package com.zenvirix.huachat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenvirix.huachat.utils.HHLocationUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * Locates the device once at start and keeps the coordinates with the user info ("la", "lo"),
 * where the distance and nearby features read them.
 */
public class LocationsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locate(getApplicationContext(), this::stopSelf);
        // With START_NOT_STICKY, the system does not restart the service if its process is killed
        // before the fix arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Saves the fix, if one came, then runs done.
     */
    static void locate(Context context, Runnable done) {
        HHLocationUtils.getInstance().requestLocation(location -> {
            if (location != null) {
                UserInfoUtils.saveUserInfo(context, UserInfoUtils.LA, location.getLatitude() + "");
                UserInfoUtils.saveUserInfo(context, UserInfoUtils.LO, location.getLongitude() + "");
            }
            done.run();
        });
    }
}
