/*
 * Shares one writable handle to the user database across callers, through a singleton with a
 * reference count. getInstance creates the manager and the DBUserOpenHelper singleton together.
 * Each getSQLiteDataBase call must be matched by one closeSQLiteDataBase, and the handle is closed
 * only when the count drops back to zero. The query helpers take that handle as a parameter, and
 * outLogin drops both singletons so the next getInstance builds fresh ones.
 */
package com.zenvirix.smack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.smack.imlib.SmackContext;

import java.util.concurrent.atomic.AtomicInteger;

public class DBUserManager {
	private static DBUserOpenHelper dbUserHelper;
	private static DBUserManager manager;
	/**
	 * Number of callers currently holding the handle; it is static, so all instances share it.
	 */
	private static AtomicInteger mOpenCounter = new AtomicInteger();

	private SQLiteDatabase db;

	/**
	 * 获取一个DBUserManager对象
	 * 
	 * @return DBUserManager对象
	 */
	public static DBUserManager getInstance() {
		// The second check inside the lock means two threads that both pass the first check still
		// create only one manager.
		if (manager == null) {
			synchronized (DBUserManager.class) {
				if (manager == null) {
					manager = new DBUserManager();
					// DBUserOpenHelper是继承SQLiteOpenHelper的一个类
					dbUserHelper = DBUserOpenHelper
							.getInstance(SmackContext.getInstance());
				}
			}
		}
		return manager;
	}

	public synchronized SQLiteDatabase getSQLiteDataBase() {
		// The first holder opens the database and later holders reuse it; db == null also forces
		// an open when no handle has been assigned yet.
		if (mOpenCounter.incrementAndGet() == 1 || db == null) {
			db = dbUserHelper.getWritableDatabase();
		}
		return db;
	}

	public synchronized void closeSQLiteDataBase() {
		// For example, two gets followed by two closes close the database only on the second
		// close.
		if (mOpenCounter.decrementAndGet() == 0) {
			db.close();
		}
	}

	public synchronized boolean tableIsExist(SQLiteDatabase db, String tableName) {
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		// Counts sqlite_master entries of type table with the trimmed name, so the result is 0 or
		// 1.
		String tempString = "select count(*) as c from sqlite_master where type ='table' and name =?";
		try {
			cursor = db.rawQuery(tempString, new String[] { tableName.trim() });
			if (cursor.moveToNext())
				if (cursor.getInt(0) > 0)
					return true;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return false;
	}

	public synchronized boolean dataIsExist(SQLiteDatabase db,
			String tableName, String where, String args[]) {
		return getCount(db, tableName, where, args) > 0;
	}

	public synchronized int getCount(SQLiteDatabase db, String tableName,
			String where, String args[]) {
		// tableName and where are joined into the SQL text, and args fill the ? placeholders in
		// where. For example, where "operID=?" with args {"42"} counts the matching rows.
		Cursor cursor = db.rawQuery("select count(*) from " + tableName
				+ " where " + where, args);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * 退出时销毁
	 */
	public void outLogin() {
		// Clears this singleton and the helper's, so the next getInstance creates a new helper;
		// the open handle and the counter are left as they are.
		if (manager != null) {
			manager = null;
			if (dbUserHelper != null) {
				dbUserHelper.outLogin();
			}
		}
	}

}
