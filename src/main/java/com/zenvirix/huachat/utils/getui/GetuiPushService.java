package com.zenvirix.huachat.utils.getui;

import com.igexin.sdk.PushService;

/**
 * The app's own push service that the Getui SDK is initialized with; the SDK's service does
 * all its work.
 */
public class GetuiPushService extends PushService {
}
