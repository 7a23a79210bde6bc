/*
 * Reads package info through one helper that turns NameNotFoundException into null. Each public
 * method then maps that null to a default: "", 0 or false. Every call asks the PackageManager
 * again; nothing is cached.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app and the other apps on the device.
 */
public class HHSoftAppUtils {

    /**
     * The version name from the manifest, or "" when the package cannot be read.
     */
    public static String appVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // The versionName field can be null even when the package is found, so both cases give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code from the manifest, or 0 when the package cannot be read.
     */
    public static int appVersionCode(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Whether an app with the package name is installed.
     */
    public static boolean isInstalliApp(Context context, String packageName) {
        // Package visibility rules on recent Android can hide apps that are not declared in the
        // manifest's queries, and such an app also reads as not installed here.
        return packageInfo(context, packageName) != null;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask only for the basic package fields, which covers the version name and
            // code used here.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
