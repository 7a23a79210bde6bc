/*
 * From Android 5.0 on, a single static call turns the status bar into a solid colour drawn over
 * content that is laid out beneath it.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling for pages that draw their own bar background.
 */
public class HHSoftStatusBarUtils {

    /**
     * Lets the page's content reach under the status bar and gives the bar the color. Returns true
     * when that was done (Android 5.0 and later), so the page shows its own status bar placeholder;
     * false leaves the window as it was.
     */
    public static boolean fullScreenWithStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared because the window ignores setStatusBarColor while it is
        // set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window has to draw the system bar backgrounds itself for the colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE keeps the insets the
        // same when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
        return true;
    }
}
