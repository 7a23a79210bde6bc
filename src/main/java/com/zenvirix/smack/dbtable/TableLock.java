/*
 * Keeps one lock record per conversation in t_chat_lock, keyed by operID and type. A record holds
 * a pattern password and the time the lock was blocked. Saving or deleting a lock also writes the
 * matching setting through TableChatSet on the same database, so the lock flag and the password
 * record change together. Each method opens the database through DBManager and closes it before
 * returning.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.model.ChatLockInfo;

/**
 * 聊天锁表 t_chat_lock: one pattern password per conversation (operID and chat type), and the time
 * the lock was blocked after too many wrong tries.
 */
public class TableLock {
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "t_chat_lock";

	/**
	 * lockTime is a text column holding a long written as text; getUserLockPwd parses it back to a
	 * number.
	 */
	public static final String SQL_INFO = "create table if not exists " + TABLE_NAME
			+ "(_id integer primary key autoincrement,type integer,operID varchar(50),lockPwd varchar(50),lockTime varchar(50))";

	private final String KEY_ID = "_id";
	private final String TYPE = "type";
	private final String OPER_ID = "operID";
	private final String LOCK_PWD = "lockPwd";
	private final String LOCK_TIME = "lockTime";

	private static TableLock tableLock;
	private static DBManager manager;

	/**
	 * Double-checked creation of the single instance. manager is set again on every call, and all
	 * methods are synchronized on that one instance.
	 */
	public static TableLock getInstance() {
		if (tableLock == null) {
			synchronized (TableLock.class) {
				if (tableLock == null) {
					tableLock = new TableLock();
				}
			}
		}
		manager = DBManager.getInstance();
		return tableLock;
	}

	/**
	 * 获取会话的图案密码, or null when the conversation has none.
	 */
	public synchronized ChatLockInfo getUserLockPwd(String operID, String type) {
		ChatLockInfo info = null;
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// Here type arrives as a string, while saveUserLock and deleteUserLock take an int and
			// convert it. Both forms end up as the same text argument, for example 1 and "1".
			Cursor cursor = db.query(TABLE_NAME, null, OPER_ID + "=? and " + TYPE + "=?",
					new String[]{operID, type}, null, null, null);
			if (cursor.moveToFirst()) {
				info = new ChatLockInfo();
				info.setKeyID(cursor.getString(cursor.getColumnIndex(KEY_ID)));
				info.setLockPwd(cursor.getString(cursor.getColumnIndex(LOCK_PWD)));
				String lockTime = cursor.getString(cursor.getColumnIndex(LOCK_TIME));
				// A stored null reads as 0, the same value saveUserLock writes for a lock that is
				// not blocked.
				info.setLockTime(lockTime == null ? 0 : Long.parseLong(lockTime));
			}
			cursor.close();
		}
		manager.closeSQLiteDataBase();
		return info;
	}

	/**
	 * 保存会话的图案密码, replacing an earlier one.
	 */
	public synchronized void saveUserLock(String operID, String lockPwd, int type) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(OPER_ID, operID);
			values.put(TYPE, type);
			values.put(LOCK_PWD, lockPwd);
			// Every save resets the blocked time to "0", so setting a new pattern lifts an earlier
			// block.
			values.put(LOCK_TIME, "0");
			String[] whereArgs = new String[]{operID, type + ""};
			// Update when a row exists, otherwise insert, which keeps one row per conversation.
			if (manager.dataIsExist(db, TABLE_NAME, OPER_ID + "=? and " + TYPE + "=?", whereArgs)) {
				db.update(TABLE_NAME, values, OPER_ID + "=? and " + TYPE + "=?", whereArgs);
			} else {
				db.insert(TABLE_NAME, null, values);
			}
			// Writes setting 2 with the value 1 for this conversation in TableChatSet;
			// deleteUserLock writes 0 for the same setting.
			TableChatSet.getInstance().saveChatSetInfoWithDB(db, operID, type, 2, 1);
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 删除会话的图案密码
	 */
	public synchronized void deleteUserLock(String operID, int type) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.delete(TABLE_NAME, OPER_ID + "=? and " + TYPE + "=?", new String[]{operID, type + ""});
			TableChatSet.getInstance().saveChatSetInfoWithDB(db, operID, type, 2, 0);
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 保存锁定时间 of the row keyID.
	 */
	public synchronized void saveLockTime(String keyID, long lockTime) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(LOCK_TIME, lockTime + "");
			// keyID is the _id read by getUserLockPwd, so this call needs a record fetched first.
			// An unknown keyID changes no row.
			db.update(TABLE_NAME, values, KEY_ID + "=?", new String[]{keyID});
		}
		manager.closeSQLiteDataBase();
	}
}
