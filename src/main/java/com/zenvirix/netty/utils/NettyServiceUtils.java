/*
 * Starts and stops the chat keep-alive service, using the job-based service on Android 8.0 and
 * later and the plain service below that. Both paths first ask isServiceWork whether a service
 * with that class name is listed as running. They start only when it is not listed and stop only
 * when it is.
 */
package com.zenvirix.netty.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvirix.netty.service.NettyService;
import com.zenvirix.netty.service.NettyServiceJobIntentService;

import java.util.List;

public class NettyServiceUtils {
    private static final String TAG = NettyServiceUtils.class.getSimpleName();

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param mContext
     * @param serviceName 是包名+服务的类名
     * @return true 代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list; from Android 8.0 the system returns only this
        // app's own services here.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            // Matches the full class name exactly, so a short class name never matches.
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    public static void startService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serviceName = NettyServiceJobIntentService.class.getName();
            // Work is enqueued only when no job service is listed, so repeated calls while it runs
            // add nothing.
            if (!isServiceWork(context, serviceName)) {
                NettyServiceJobIntentService.enqueueWork(context, new Intent());
            }
        } else {
            // Literal copy of NettyService's full class name; it must change if that class moves.
            String serviceName = "com.zenvirix.netty.service.NettyService";
            if (!isServiceWork(context, serviceName)) {
                context.startService(new Intent(context, NettyService.class));
            }
        }
    }

    public static void stopService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serviceName = NettyServiceJobIntentService.class.getName();
            if (isServiceWork(context, serviceName)) {
                context.stopService(new Intent(context, NettyServiceJobIntentService.class));
            }
        } else {
            String serviceName = "com.zenvirix.netty.service.NettyService";
            if (isServiceWork(context, serviceName)) {
                context.stopService(new Intent(context, NettyService.class));
            }
        }
    }
}
