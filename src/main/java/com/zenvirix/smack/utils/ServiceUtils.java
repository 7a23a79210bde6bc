/*
 * Starts or stops the background chat service, but only when a class-name lookup in the
 * running-services list finds it not running, or running. From Android O on, the job-intent
 * variant is queued through enqueueWork; earlier versions use startService. The caller's source
 * type travels as the source extra.
 */
package com.zenvirix.smack.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.smack.service.SmackService;
import com.zenvirix.smack.service.SmackServiceJobIntentService;

import java.util.List;

public class ServiceUtils {
    private static final String TAG = ServiceUtils.class.getSimpleName();

    /**
     * Compares each running service's fully qualified class name for an exact match. From Android
     * O, getRunningServices returns only the caller's own services.
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myManager
                .getRunningServices(Integer.MAX_VALUE);
        HHSoftLogUtils.i(TAG, "ServiceUtils==myList==" + myList.size());
        // An empty list means the named service is not running.
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            HHSoftLogUtils.i(TAG, "ServiceUtils==mName==" + mName);
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        HHSoftLogUtils.i(TAG, "ServiceUtils==" + isWork + "==" + serviceName);
        return isWork;
    }


    public static void startService(Context context, int sourceType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the intent is queued through JobIntentService.enqueueWork instead of
            // being started directly.
            if (!ServiceUtils.isServiceWork(context, "com.zenvirix.smack.service.SmackServiceJobIntentServicee")) {
                Intent smackServiceIntent = new Intent(context, SmackServiceJobIntentService.class);
                smackServiceIntent.putExtra("source", sourceType);
                SmackServiceJobIntentService.enqueueWork(context, smackServiceIntent);
            }
        } else {
            if (!ServiceUtils.isServiceWork(context, "com.zenvirix.smack.service.SmackService")) {
                Intent smackServiceIntent = new Intent(context, SmackService.class);
                smackServiceIntent.putExtra("source", sourceType);
                context.startService(smackServiceIntent);
            }
        }
    }

    /**
     * Uses the same version split and name checks as startService, so a service reported as not
     * running is left alone.
     */
    public static void stopService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ServiceUtils.isServiceWork(context, "com.zenvirix.smack.service.SmackServiceJobIntentServicee")) {
                Intent smackServiceIntent = new Intent(context, SmackServiceJobIntentService.class);
                context.stopService(smackServiceIntent);
            }
        } else {
            if (ServiceUtils.isServiceWork(context, "com.zenvirix.smack.service.SmackService")) {
                Intent smackServiceIntent = new Intent(context, SmackService.class);
                context.stopService(smackServiceIntent);
            }
        }
    }

}
