/*
 * Passes tag and message unchanged to android.util.Log at info, warning and error level.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class HHSoftLogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
