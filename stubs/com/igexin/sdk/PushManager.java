package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager. Push is a vendor service that can't be had here:
 * initializing, registering the receiving service and the privacy setting register nothing, and no
 * push message ever arrives.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
    }

    public void setPrivacyPolicyStrategy(Context context, boolean agree) {
    }
}
