/*
 * Groups Android manifest permission names into one array per feature, for a runtime permission
 * request that asks for exactly what that feature needs. Some arrays overlap, so the storage pair
 * turns up in several of them. Callers pick the narrowest array that covers the action, such as
 * camera alone or camera with storage.
 */
package com.zenvirix.huachat.constant;

import android.Manifest;

/**
 * 权限
 */
public class PermissionsConstant {
    /**
     * Camera, storage and fine location together, for asking everything in one request.
     */
    public static String[] PERMISSIONS_ALL = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Storage plus phone state.
     */
    public static String[] PERMISSIONS_BASE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE};

    public static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] PERMISSIONS_AUDIO_AND_STORAGE = {
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Video capture needs camera and microphone plus storage write.
     */
    public static String[] PERMISSIONS_VIDEO_AND_STORAGE = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * ACCESS_BACKGROUND_LOCATION is defined only from Android 10, API 29, on top of the foreground
     * location pair.
     */
    public static String[] PERMISSIONS_LOCATION_BACKGROUND = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

    public static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };

    public static String[] PERMISSIONS_PHONE = {
            Manifest.permission.CALL_PHONE
    };

    public static String[] PERMISSIONS_CONTACTS_READ = {
            Manifest.permission.READ_CONTACTS
    };


}
