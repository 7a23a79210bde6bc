/*
 * Static holder that init() fills and the kit's tools read later, so init must run before any of
 * them is used.
 */
package com.zenvirix.hhsoftlibrarykit.third;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application context and the settings of the third-party tools, set once at start.
 * Keys: "key_wechat_app_id", the app id registered with WeChat.
 */
public class HHSoftThirdTools {

    public static final String KEY_WECHAT_APP_ID = "key_wechat_app_id";

    private static Context context;
    private static final Map<String, String> params = new HashMap<>();

    public static void init(Context context, Map<String, String> params) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an activity.
        HHSoftThirdTools.context = context.getApplicationContext();
        // A second init replaces every setting rather than merging with the old ones.
        HHSoftThirdTools.params.clear();
        HHSoftThirdTools.params.putAll(params);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The setting under the key, or "" when it was not given.
     */
    public static String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
