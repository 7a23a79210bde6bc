/*
 * Builds database file paths by joining a category cache directory from ConstantParam with the
 * database name. The directory is created first so the database can be opened there.
 */
package com.zenvirix.smack.utils;

import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.constant.ConstantParam;

/**
 * <p>
 * Title: DBUtils
 * </p>
 * <p>
 * Description:数据库工具类
 * </p>
 */

public class DBUtils {
	public static String USER_DB_NAME = "user_id";

	public static String getDatabasePath(String databaseName) {
		String userDBPath;
		// Only the exact name user_id, the value of USER_DB_NAME, goes to the user directory;
		// every other name goes to the chat directory. The name is appended with no separator
		// added.
		if ("user_id".equals(databaseName)) {
			userDBPath = ConstantParam.DB_SAVE_CACHE_USER;
		} else {
			userDBPath = ConstantParam.DB_SAVE_CACHE_CHAT;
		}
		HHSoftFileUtils.createDirectory(userDBPath);
		return userDBPath + databaseName;
	}

	public static String getDomainDatabasePath(String databaseName) {
		String userDBPath;
		userDBPath = ConstantParam.DB_SAVE_CACHE_DOMAIN;
		HHSoftFileUtils.createDirectory(userDBPath);
		return userDBPath + databaseName;
	}


	public static String getCommonDatabasePath(String databaseName) {
		String userDBPath;
		userDBPath = ConstantParam.DB_SAVE_CACHE_COMMON;
		HHSoftFileUtils.createDirectory(userDBPath);
		String result = userDBPath + databaseName;
		Log.i("chen", "getCommonDatabasePath==" + result);
		return result;
	}
}
