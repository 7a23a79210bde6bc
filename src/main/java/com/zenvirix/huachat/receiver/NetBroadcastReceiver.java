/*
 * On each connectivity broadcast it first refreshes the shared network flag and only then calls
 * the handlers, so a handler that reads HuaChatApplication.mNetWorkState sees the new value.
 * Broadcasts with any other action are ignored.
 */
package com.zenvirix.huachat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.smack.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * Hears network changes: keeps HuaChatApplication.mNetWorkState up to date, then tells each
 * registered handler.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Handlers run in the order they were added; a handler added twice runs twice, and each stays
     * until it is removed from this list.
     */
    public static ArrayList<netEventHandler> mNetEventHandlers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            HuaChatApplication.mNetWorkState = NetworkUtils.isNetWorkAvilable(context);
            for (netEventHandler handler : mNetEventHandlers) {
                handler.onNetChange();
            }
        }
    }

    public interface netEventHandler {
        void onNetChange();
    }
}
