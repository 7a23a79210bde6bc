/*
 * Reads pixel sizes from the context's resources and its window manager. The usable width and
 * height come from the display metrics, the full height from the default display's real metrics,
 * and the status bar height from the system dimension resource. Nothing is cached, so every call
 * reflects the current configuration, for example after a rotation.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public class HHSoftScreenUtils {

    /**
     * Width of the area apps draw in.
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the area apps draw in, without the system bars the display leaves out.
     */
    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full height of the display, system bars included.
     */
    public static int realScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the object it is passed; the new DisplayMetrics only holds the
        // result.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Height of the system status bar, 0 when the system names none.
     */
    public static int statusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, and the check below turns that
        // into 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
