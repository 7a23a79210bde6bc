/*
 * Opens the user database named by DBUtils.USER_DB_NAME, holding user profile rows and account
 * rows with user name, password and token. getInstance keeps one helper built on the application
 * context. outLogin clears that helper, so the next getInstance builds another one. At version 1,
 * onCreate builds both tables and onUpgrade has no steps.
 */
package com.zenvirix.smack.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvirix.smack.utils.DBUtils;

public class DBUserOpenHelper extends SQLiteOpenHelper {
	/**
	 * 默认打开数据库的版本号
	 */
	private static final int DATABASE_VERSION = 1;

	private static DBUserOpenHelper instance;

	public static DBUserOpenHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DBUserOpenHelper.class) {
				if (instance == null) {
					// Using the application context stops the helper from keeping a reference to
					// whatever shorter-lived context the caller passed in.
					instance = new DBUserOpenHelper(
							context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	public DBUserOpenHelper(Context context) {
		// The version is 1 and onUpgrade is empty, so raising the version without adding steps
		// there would leave existing files unchanged.
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);

	}

	/**
	 * 获取文件路径
	 * 
	 * @return
	 */
	private static String getUserDatabaseName() {

		String databasePath = DBUtils.getDatabasePath(DBUtils.USER_DB_NAME);

		return databasePath;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/*--------------登录后用户列表存储------------------*/
		// 创建用户信息
		db.execSQL("create table if not exists t_user_info(_id integer primary key autoincrement,userID varchar(50),hxCode varchar(50),nickName varchar(50),sex integer,certificationState integer,certificationStatus varchar(50),birthday varchar(50),sign varchar(50),registerDate varchar(50),profession varchar(50),company varchar(50),school varchar(50),project varchar(10),albumList varchar(10),reserved1 varchar(10),reserved2 varchar(10),reserved3 varchar(10),reserved4 varchar(10),reserved5 varchar(10),reserved6 varchar(10))");

		// 创建用户账号信息
		db.execSQL("create table if not exists t_user_account(_id integer primary key autoincrement,userName varchar(50),passWord varchar(50),token varchar(50),reserved3 varchar(10),reserved4 varchar(10),reserved5 varchar(10))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 退出时销毁
	 */
	public void outLogin() {
		if (instance != null) {
			// Only the reference is dropped; a database opened through the old helper is not
			// closed here.
			instance = null;
		}
	}
}
