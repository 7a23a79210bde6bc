/*
 * Wraps dial, call and SMS intents built from a plain phone string; each method starts the
 * activity directly from the given context.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话 / 发短信工具类
 */
public class PhoneUtils {
    /**
     * 拨号
     */
    public static void startActionDIAL(Context context, String phoneString) {
        // ACTION_DIAL only fills the dialer with the number; the user still has to press call.
        Uri uri = Uri.parse("tel:" + phoneString);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    /**
     * 直接拨号
     */
    public static void startActionCALL(Context context, String phoneString) {
        Uri uri = Uri.parse("tel:" + phoneString);
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission at run time.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        context.startActivity(intent);
    }

    /**
     * 发送短信
     */
    public static void sendSMS(Context context, String phoneString, String smsString) {
        Uri uri = Uri.parse("smsto:" + phoneString);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The message text goes in the "sms_body" extra for the messaging app to prefill.
        intent.putExtra("sms_body", smsString);
        context.startActivity(intent);
    }
}
