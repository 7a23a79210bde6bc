package com.zenvirix.huachat.utils.getui;

import com.igexin.sdk.GTIntentService;

/**
 * The service the Getui SDK hands its push events to, registered at start.
 */
public class GetuiIntentService extends GTIntentService {
}
