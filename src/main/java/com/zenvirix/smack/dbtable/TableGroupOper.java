/*
 * Records group operations in t_group_oper as rows of operation type, target id and a parameter
 * string, so they can be read back as GroupOperInfo objects and removed one by one.
 * insertGroupOper adds a row only when no row with the same type and id exists, so a repeated
 * operation keeps the first parameter string. delOperFromDB deletes by that same type and id pair,
 * and getOperListFromDB reads every row. Each method opens the database from the manager and
 * closes it before returning.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.model.GroupOperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:TableGroupOper
 * </p>
 * <p>
 * Description:群操作表 表名：t_group_oper
 * </p>
 * 
 */
public class TableGroupOper {
	/**
	 * 表名
	 */
	private final String TABLE_NAME = "t_group_oper";
	/**
	 * key_id
	 */
	private final String KEY_ID = "_id";
	/**
	 * 操作类型
	 */
	private final String OPER_TYPE = "operType";
	/**
	 * 群id
	 */
	private final String OPER_ID = "operId";
	/**
	 * 操作参数
	 */
	private final String OPER_PARAM = "operParam";

	/**
	 * The three reserved columns are created but never read or written by this class.
	 */
	public static final String SQL_INFO = "create table if not exists "
			+ "t_group_oper(_id integer primary key autoincrement,"
			+ "operType integer,operId varchar(50),operParam"
			+ " varchar(100)," + "reserved1 varchar(10)," + "reserved2 varchar(10)," + "reserved3 varchar(10)"
			+ ")";


	/**
	 * 关于tableGroupOper的单例
	 */
	private static TableGroupOper tableGroupOper;
	private static DBManager manager;

	public static TableGroupOper getInstance() {
		// The first call finds both fields null and builds the instance; after that the manager is
		// set, so the same instance is kept unless the manager comes back null.
		if (tableGroupOper == null || manager == null) {
			tableGroupOper = new TableGroupOper();
		}
		// 每次获取实例时都重新取得DBManager的实例
		manager = DBManager.getInstance();
		return tableGroupOper;
	}

	/**
	 * [从数据库中删除群操作的信息]
	 */
	public synchronized void delOperFromDB(int operType, String operId) {
		SQLiteDatabase db = manager.getSQLiteDataBase();

		if (null != db && db.isOpen()) {
			// operType is passed as text, e.g. 3 becomes "3", and SQLite's integer affinity on
			// operType lets it match the stored 3.
			db.delete(TABLE_NAME, OPER_TYPE + "=? and " + OPER_ID + "=?",
					new String[] { operType + "", operId });
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * [从数据库中获取群的操作信息]
	 */
	public synchronized List<GroupOperInfo> getOperListFromDB() {
		List<GroupOperInfo> groupOperList = new ArrayList<GroupOperInfo>();

		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db.isOpen()) {
			// 开启一个事务
			db.beginTransaction();
			try {

				// If the table does not exist, the transaction commits with nothing read and an
				// empty list is returned.
				if (manager.tableIsExist(db, TABLE_NAME)) {

					Cursor cursor =  db .query(	TABLE_NAME, null, null, null, null,null, null);
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							GroupOperInfo groupOperInfo = new GroupOperInfo();
							// 操作的类型
							groupOperInfo
									.setOperType(cursor.getInt(cursor
											.getColumnIndex(OPER_TYPE)));
							// 操作的群id
							groupOperInfo
									.setOperId(cursor.getString(cursor
											.getColumnIndex(OPER_ID)));
							// 操作参数
							groupOperInfo.setParamJsonString(cursor.getString(cursor
									.getColumnIndex(OPER_PARAM)));
							groupOperList.add(groupOperInfo);
						}
					}
					cursor.close();
				}
				// 提交事务
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();

		return groupOperList;
	}

	/**
	 * [将新增的群操作增加到数据库]
	 * 
	 */
	public synchronized void insertGroupOper(int operType, String hxGroupId,
			String operCount) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		// 开启一个事务
		db.beginTransaction();
		try {
		
			String[] isExist = new String[] { operType + "" , hxGroupId};
			boolean exist = manager.dataIsExist(db, TABLE_NAME, OPER_TYPE + "=? and " +OPER_ID + "=?",isExist);
			// An existing row with the same type and id is left as it is, so the new operCount is
			// not stored.
			if(!exist){
				ContentValues values = new ContentValues();
				values.put(OPER_TYPE, operType);
				values.put(OPER_ID, hxGroupId);
				values.put(OPER_PARAM, operCount);
				db.insert(TABLE_NAME, null, values);
			}
			// 提交事务
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		manager.closeSQLiteDataBase();
	}

	public String getKEY_ID() {
		return KEY_ID;
	}

	public String getTABLE_NAME() {
		return TABLE_NAME;
	}

}
