/*
 * Converts between dp, sp and pixels using the scale factors in the display metrics. Adding 0.5
 * before the int cast rounds positive values to the nearest pixel; for example, 10dp at density
 * 2.75 is 27.5 + 0.5 = 28.0, which gives 28.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;

/**
 * Converts between dp, sp and pixels with the context's display metrics, rounding to the nearest
 * pixel.
 */
public class HHSoftDensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dip2px: 28px at density 2.75 is about 10.18 + 0.5, which gives 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp value gives more
        // pixels when larger text is chosen.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
