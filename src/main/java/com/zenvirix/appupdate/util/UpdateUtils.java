/*
 * Static helpers that report whether an active network is connected and read the running app's
 * version code.
 */
package com.zenvirix.appupdate.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UpdateUtils {
    //检查网络是否可用
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns true only when an active network exists and reports itself connected.
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    //获取当前应用的版本号
    public static int getCurrentVersionCode(Context context) {
        // -1 is returned if the package lookup throws NameNotFoundException.
        int versionCode = -1;
        try {
            String pkName = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionCode;
    }
}
