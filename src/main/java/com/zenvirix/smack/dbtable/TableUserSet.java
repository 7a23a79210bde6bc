/*
 * Stores user settings in SQLite as one row per integer setType, each holding an integer state
 * plus two text values. The writers check with DBManager.dataIsExist whether a row for the setType
 * exists, then update it or insert one. The batch writer and the reader run inside a transaction.
 * getInstance must be called first because it sets the static DBManager that every method uses,
 * and each method closes the database through that manager when it finishes.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.model.UserSetModel;

import java.util.HashMap;

/**
 * 用户设置的数据
 */
@SuppressWarnings("WeakerAccess")
public class TableUserSet {
	public static final String TABLE_NAME = "t_user_set";// 表名
	public static final String SQL_INFO = "create table if not exists "
			+ TABLE_NAME + "(_id integer primary key autoincrement," +
			"setType integer," +//设置类型
			"setValue integer," +//设置值
			"value1 varchar(50)," +//备用值1
			"value2 varchar(50)," +//备用值2
			"value3 varchar(50)," +//备用值3
			"value4 varchar(50)" +//备用值4
			")";// 创建表

	private final String KEY_ID = "_id";
	private final String SET_TYPE = "setType";
	private final String SET_VALUE = "setValue";
	private final String VALUE1 = "value1";
	private final String VALUE2 = "value2";
	private final String VALUE3 = "value3";
	private final String VALUE4 = "value4";

	private static TableUserSet tableUserSet;
	private static DBManager manager;

	/**
	 * Lazily creates the single instance under the class lock and refreshes the shared DBManager
	 * on every call.
	 */
	public static TableUserSet getInstance() {
		if (tableUserSet == null) {
			synchronized (TableUserSet.class) {
				if (tableUserSet == null) {
					tableUserSet = new TableUserSet();
				}
			}
		}
		manager = DBManager.getInstance();
		return tableUserSet;
	}

	/**
	 * 保存/更新用户设置
	 *
	 * @param type  设置的类型
	 * @param model 需要保存的数据
	 */
	public synchronized boolean saveUserSet(int type, UserSetModel model) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		boolean result = false;
		if (null != db && db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(SET_TYPE, type);
			values.put(SET_VALUE, model.getState());
			values.put(VALUE1, model.getValue1());
			values.put(VALUE2, model.getValue2());
			// setType is matched as text; for example, type 3 becomes "3".
			String typeString = "" + type;
			// 判断Table是否存在指定的key值
			boolean isExist = manager.dataIsExist(db, TABLE_NAME,
					SET_TYPE + "=?", new String[]{typeString});
			if (isExist) {// 存在该设置
				long count = db.update(TABLE_NAME, values, SET_TYPE + "=?",
						new String[]{typeString});
				// For an update, success means at least one row changed. For an insert, the call
				// returns the new row id, or -1 on failure, so any id of 0 or more counts as
				// saved.
				result = count > 0;
			} else {
				long count = db.insert(TABLE_NAME, null, values);
				result = count > -1;
			}
		}
		manager.closeSQLiteDataBase();
		return result;
	}

	/**
	 * 批量保存/更新用户设置
	 *
	 * @param map 需要保存的数据
	 */
	public synchronized void saveUserSet(HashMap<Integer, UserSetModel> map) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		// A null or empty map writes nothing, but the database is still closed below.
		if (null != db && db.isOpen() && null != map && !map.isEmpty()) {
			db.beginTransaction();
			try {
				int type;
				for (Integer i : map.keySet()) {
					type = i;
					// A null model for a key throws at getState, and endTransaction then rolls
					// back the whole batch.
					UserSetModel model = map.get(type);
					ContentValues values = new ContentValues();
					values.put(SET_TYPE, type);
					values.put(SET_VALUE, model.getState());
					values.put(VALUE1, model.getValue1());
					values.put(VALUE2, model.getValue2());
					String typeString = "" + type;
					// 判断Table是否存在指定的key值
					boolean isExist = manager.dataIsExist(db, TABLE_NAME,
							SET_TYPE + "=?", new String[]{typeString});
					if (isExist) {// 存在指定的key值
						db.update(TABLE_NAME, values, SET_TYPE + "=?",
								new String[]{typeString});
					} else {
						db.insert(TABLE_NAME, null, values);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 获取想要查询的用户的设置
	 *
	 * @return 用户设置的集合
	 */
	public synchronized HashMap<Integer, UserSetModel> getUserSet(String[] types) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		HashMap<Integer, UserSetModel> resultMap = new HashMap<>();
		if (null != db && db.isOpen()) {
			db.beginTransaction();
			try {
				// Each requested type is queried separately. A repeated type, or several rows with
				// one setType, map to a single entry, and the last row read wins. Types with no
				// row are simply absent from the returned map.
				for (String setType : types) {
					Cursor cursor = db.query(TABLE_NAME, null, SET_TYPE
							+ "=?", new String[]{setType}, null, null, null);
					if (null != cursor) {
						while (cursor.moveToNext()) {
							// The map key is read back from the row's integer column, not taken
							// from the requested string.
							int type = cursor.getInt(cursor.getColumnIndex(SET_TYPE));
							UserSetModel model = new UserSetModel();
							model.setState(cursor.getInt(cursor.getColumnIndex(SET_VALUE)));
							model.setValue1(cursor.getString(cursor
									.getColumnIndex(VALUE1)));
							model.setValue2(cursor.getString(cursor
									.getColumnIndex(VALUE2)));
							resultMap.put(type, model);
						}
					}
					cursor.close();
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return resultMap;
	}
}
