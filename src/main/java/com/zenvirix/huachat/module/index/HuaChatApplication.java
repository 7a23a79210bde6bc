/*
 * Sets up the app process at start. It records whether the network is available and initializes
 * the map SDK, xUtils, the Smack IM client and the third-party tools, which get a WeChat app ID.
 * After that, and only in the app's main process, it registers the push services and starts
 * location work. Two overrides supply the default top-bar colours and the load-view mode.
 * getInstance returns the running instance from a static field.
 */
package com.zenvirix.huachat.module.index;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.zenvirix.hhsoftlibrarykit.manager.HHSoftDefaultTopViewManager;
import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftApplication;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.service.LocationJobService;
import com.zenvirix.huachat.service.LocationsService;
import com.zenvirix.huachat.utils.getui.GetuiIntentService;
import com.zenvirix.huachat.utils.getui.GetuiPushService;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.utils.NetworkUtils;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Application
 */
public class HuaChatApplication extends HHSoftApplication {

    /**
     * Assigned at the start of onCreate; until then getInstance returns null.
     */
    private static HuaChatApplication application;
    /**
     * Seeded once from a network check in onCreate; it is public, static and not final, so any
     * class can overwrite it later.
     */
    public static boolean mNetWorkState = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //加载多dex ，解决65535问题
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK initializers so getInstance is already non-null while they run.
        application = this;
        mNetWorkState = NetworkUtils.isNetWorkAvilable(getApplicationContext());
        //百度地图
        SDKInitializer.initialize(getApplicationContext());
        //xutil3.0
        x.Ext.init(this);
        //smack 初始化
        SmackIM.init(getApplicationContext());

        Map<String, String> params = new HashMap<>();
        // The third-party tools read the WeChat app ID from this map under the key
        // "key_wechat_app_id".
        params.put("key_wechat_app_id",
                "YOUR_WECHAT_APP_ID");
        HHSoftThirdTools.init(getApplicationContext(), params);

        // 个推
        ActivityManager activityManager = (ActivityManager)
                getApplicationContext().getSystemService
                        (Context.ACTIVITY_SERVICE);
        // 当前进程ID
        int processID = android.os.Process.myPid();
        // 仅在主进程中初始化
        if (isMainProcess(activityManager, processID)) {
            // 个推 初始化
            PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
            //个推消息接收
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
            // Reached only when this process is the app's main process, so push and location
            // start up once in that process rather than in every process the app spawns. From
            // Lollipop, location work is queued through LocationJobService; older versions start
            // LocationsService directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LocationJobService.enqueueWork(this, new Intent());
            } else {
                Intent service = new Intent(this, LocationsService.class);
                startService(service);
            }
        }
    }

    @Override
    protected void initAppTopViewInfo() {
        //头部颜色
        HHSoftDefaultTopViewManager.mTopViewInfo.backLeftDrawable = R.drawable.base_back;
        // Colours are given as hex strings; the title text and the more-button text use the same
        // value.
        HHSoftDefaultTopViewManager.mTopViewInfo.titleTextColor = "#323232";
        HHSoftDefaultTopViewManager.mTopViewInfo.moreTextColor = "#323232";
        HHSoftDefaultTopViewManager.mTopViewInfo.topBackgroundColor = "#FFFFFF";
        HHSoftDefaultTopViewManager.mTopViewInfo.topLineColor = "#F5F5F5";
        //背景颜色
        HHSoftLoadViewManager.mLoadViewConfig.loadViewBgColor = "#F5F5F5";
    }

    /**
     * 加载View的方式
     */
    @Override
    protected HHSoftLoadViewManager.LoadMode initAppLoadMode() {
        // Chooses the DRAWABLE mode from the library's LoadMode values for the loading views.
        return HHSoftLoadViewManager.LoadMode.DRAWABLE;
    }

    /**
     * Treats a process as the main one when its name equals the package name; processes the app
     * runs under other names fail this test.
     */
    private boolean isMainProcess(ActivityManager activityManager, int processID) {
        // From Android P onward the current process name is read directly, and neither argument is
        // used on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getPackageName().equals(android.app.Application.getProcessName());
        }
        // Before P, the running-process list is searched for the entry with this pid. A null list
        // or no matching pid counts as not main, so push and location are not started.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == processID) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    public static HuaChatApplication getInstance() {
        return application;
    }

}
