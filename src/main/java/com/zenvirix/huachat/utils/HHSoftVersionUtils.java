/*
 * Builds one UpdateManager per check and runs it against the version-check method on the main
 * host. It wires in the app's network layer, and a checker and prompter built on the same context,
 * which decide what the user sees. A found update is saved to the app's APK download path.
 */
package com.zenvirix.huachat.utils;

import android.app.Activity;
import android.content.Context;

import com.zenvirix.appupdate.UpdateManager;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.constant.IPConstants;
import com.zenvirix.huachat.module.update.UpdateCheckerImpl;
import com.zenvirix.huachat.module.update.UpdateNetworkUtils;
import com.zenvirix.huachat.module.update.UpdatePrompterImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the main host for the newest version and offers the update when it is newer than this
 * one.
 */
public class HHSoftVersionUtils {

    private static final String CHECK_VERSION_METHOD = "sys/checkversion";

    /**
     * @param context the activity the prompt shows over
     * @param isShow  true for a check the user started: it shows progress and says when the app
     *                is already the newest
     */
    public static void checkVersion(Context context, boolean isShow) {
        // The headers carry the language from SystemUtils.getLang() and the app's user agent.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept-Language", SystemUtils.getLang());
        headerMap.put("User-Agent", ConstantParam.USER_AGENT);
        // context must be an Activity, because the builder is handed it cast; the params map is
        // empty, so no extra parameters are passed.
        new UpdateManager.Builder()
                .setActivity((Activity) context)
                .setUpdateNetworkManager(new UpdateNetworkUtils())
                .setUpdateChecker(new UpdateCheckerImpl(context, isShow))
                .setUpdatePrompter(new UpdatePrompterImpl(context))
                .setUpdateIp(IPConstants.AppIP.APP_IP_MAIN)
                .setUpdateMethodName(CHECK_VERSION_METHOD)
                .setTargetFilePath(ConstantParam.APK_DOWNLOAD_PATH)
                .setParamsMap(new HashMap<>())
                .setHeaderMap(headerMap)
                .build()
                .update();
    }
}
