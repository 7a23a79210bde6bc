package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer. The real SDK loads its native engine and checks
 * the app key here; the stand-in has no engine, so initializing does nothing.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
