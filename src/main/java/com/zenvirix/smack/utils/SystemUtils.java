/*
 * Both checks ask ActivityManager for the running processes and scan them. One matches by process
 * id to name the current process; the other finds the main process by name and tests its
 * importance. isInBackground is only the negation of the foreground check.
 */
package com.zenvirix.smack.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process and app-state checks of the chat kits (which process runs, whether the app is in front).
 */
public class SystemUtils {

    /**
     * The name of the process this code runs in, or null when it is not listed.
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and then no name is found and null is returned.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True when the app's main process is in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // With no list the app counts as not in front, so isInBackground then answers true.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked, so a secondary process
            // such as "package:remote" in the foreground does not count.
            if (packageName.equals(info.processName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the app is not in the foreground.
     */
    public static boolean isInBackground(Context context) {
        return !isAppOnForeground(context);
    }
}
