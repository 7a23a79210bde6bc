/*
 * Reports whether the device has a connected active network through ConnectivityManager. With no
 * active network, getActiveNetworkInfo returns null and isNetWorkAvilable gives false.
 */
package com.zenvirix.smack.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	/**
	 * 判断是否有网络连接
	 */
	public static boolean isNetWorkAvilable(Context context) {
		NetworkInfo info = getAgvilableNetWorkInfo(context);
		if (null != info && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取可用的网络NetworkInfo
	 */
	public static NetworkInfo getAgvilableNetWorkInfo(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivity.getActiveNetworkInfo();
	}
}
