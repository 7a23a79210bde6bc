/*
 * Compares the running device's API level with the Q and R codes. Each check is a plain static
 * test with no state, and it is true on that release and on every later one.
 */
package com.zenvirix.hhsoftlibrarykit.picture.tools;

import android.os.Build;

/**
 * Tells the platform versions apart where storage access changed.
 */
public class SdkVersionUtils {

    /**
     * Android 10 (Q) or later: scoped storage.
     */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Android 11 (R) or later.
     */
    public static boolean checkedAndroid_R() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
