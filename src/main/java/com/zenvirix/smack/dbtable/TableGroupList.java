/*
 * Caches the current user's group list in the t_group_list table and returns it as GroupInfo
 * objects. The class is a lazily created singleton, and the static manager is refreshed by each
 * getInstance call, so callers go through getInstance before using any method. Most public methods
 * open the database from the manager, do their work, and close it again even when it was not open.
 * delGroup takes the caller's database and leaves transactions and closing to that caller.
 * batchInsertGroup replaces the whole table and then writes the current user's duty, remarks and
 * job for each group through TableGroupMemberList in the same transaction.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * [群列表]
 *
 */
public class TableGroupList {
	/**
	 * 数据库建表语句
	 */
	public static final String SQL_INFO = "create table if not exists "
			+ "t_group_list(_id integer primary key autoincrement,"
			+ "groupID varchar(50),groupName varchar(50),"
			+ "certificateState integer,address varchar(50),"
			+ "groupDesc varchar(50),joinTime varchar(50),"
			+ "lat varchar(50),lng varchar(50),distance"
			+ " varchar(50))";
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "t_group_list";
	/**
	 * 自增长主键
	 */
	private final String KEY_ID = "_id";
	/**
	 * 群id
	 */
	public static final String GROUP_ID = "groupID";
	/**
	 * 群名称
	 */
	private final String GROUP_NAME = "groupName";
	/**
	 * 是否认证
	 */
	private final String CERTIFICATE_STATE = "certificateState";
	private final String ADDRESS = "address";
	private final String GROUP_DESC = "groupDesc";
	/**
	 * 当前用户加入群的时间
	 */
	public static final String JOIN_TIME = "joinTime";
	private final String LAT = "lat";
	private final String LNG = "lng";
	/**
	 * 该群与用户的距离
	 */
	private final String DISTANCE = "distance";

	/**
	 * Shared singleton and database manager; every synchronized method locks this one instance, so
	 * calls to this table run one at a time.
	 */
	private static TableGroupList tableGroupList;
	private static DBManager manager;

	public static TableGroupList getInstance() {
		if (tableGroupList == null) {
			synchronized (TableGroupList.class) {
				if (tableGroupList == null) {
					tableGroupList = new TableGroupList();
				}
			}
		}
		// 每次获取实例时都重新取得DBManager的实例
		manager = DBManager.getInstance();
		return tableGroupList;
	}

	/**
	 * [删除群]
	 */
	public synchronized void delGroup(SQLiteDatabase db, String groupId) {
		// Works on the caller's open database with no transaction or close of its own, and removes
		// every row with that groupID.
		db.delete(TABLE_NAME, GROUP_ID + "=?", new String[] { groupId });
	}

	/**
	 * [获取本地保存的群列表]
	 */
	public synchronized List<GroupInfo> getLocalGroupList() {
		List<GroupInfo> groupList = new ArrayList<GroupInfo>();
		// If the database is null or closed the empty list is returned, and the manager is still
		// asked to close the database.
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				groupList = loadAllGroupListWithDB(db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return groupList;
	}

	private synchronized List<GroupInfo> loadAllGroupListWithDB(
			SQLiteDatabase db) {
		List<GroupInfo> groupList = new ArrayList<GroupInfo>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String groupID = cursor.getString(cursor
						.getColumnIndex(GROUP_ID));
				// 跳过群id为"-1"的记录
				if(groupID.equals("-1")){
					continue;
				}
				// The joinTime column is not copied into GroupInfo here.
				GroupInfo groupInfo = new GroupInfo();
				// 群id
				groupInfo.setGroupID(groupID);
				// 群名称
				groupInfo.setGroupName(cursor.getString(cursor
						.getColumnIndex(GROUP_NAME)));
				// 群认证状态
				groupInfo.setIsCertificate(""
						+ cursor.getInt(cursor
								.getColumnIndex(CERTIFICATE_STATE)));
				// 群纬度、经度
				groupInfo.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
				groupInfo.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
				// 该群与用户的距离
				groupInfo.setDistance(cursor.getString(cursor
						.getColumnIndex(DISTANCE)));
				// 群地址
				groupInfo.setAddress(cursor.getString(cursor
						.getColumnIndex(ADDRESS)));
				// 群简介
				groupInfo.setGroupDesc(cursor.getString(cursor
						.getColumnIndex(GROUP_DESC)));

				groupList.add(groupInfo);
			}
		}
		cursor.close();
		return groupList;
	}

	/**
	 * [批量增加群到数据库]
	 * 
	 */
	public synchronized void batchInsertGroup(List<GroupInfo> groupList) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (null != db && db.isOpen()) {
			// 开启一个事务
			db.beginTransaction();
			try {
				// Every existing row is deleted first, so after commit the table holds exactly the
				// given list; an empty list leaves the table empty. joinTime is not written, so
				// new rows have it null.
				db.delete(TABLE_NAME, null, null);
				for (GroupInfo groupInfo : groupList) {
					ContentValues values = new ContentValues();
					values.put(GROUP_ID, groupInfo.getGroupID());
					values.put(GROUP_NAME, groupInfo.getGroupName());
					values.put(CERTIFICATE_STATE, groupInfo.getIsCertificate());
					values.put(LAT, groupInfo.getLat());
					values.put(LNG, groupInfo.getLng());
					values.put(DISTANCE, groupInfo.getDistance());
					values.put(ADDRESS, groupInfo.getAddress());
					values.put(GROUP_DESC, groupInfo.getGroupDesc());

					db.insert(TABLE_NAME, null, values);
				}
				// Runs on the same database inside this transaction, so group rows and the user's
				// member rows are committed together, or both rolled back by endTransaction if
				// anything throws first.
				TableGroupMemberList.getInstance().saveOrUpdateUserInfo(db,
						groupList);
				// 提交事务
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 更新群名称
	 * 
	 */
	public synchronized String updateGroupName(TransferParaModel model) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (null != db && db.isOpen()) {
			// 开启一个事务
			db.beginTransaction();
			try {
				// Insert-or-update keyed on groupID: an existing row only has groupName changed,
				// while a missing group gets a new row holding just its id and name.
				boolean hasInserted = manager.dataIsExist(db, TABLE_NAME,
						GROUP_ID + "=?", new String[] { model.getId() });
				if (hasInserted) {
					ContentValues values = new ContentValues();
					values.put(GROUP_NAME, model.getName());
					db.update(TABLE_NAME, values, GROUP_ID + "=?",
							new String[] { model.getId() });
				} else {
					ContentValues values = new ContentValues();
					values.put(GROUP_ID, model.getId());
					values.put(GROUP_NAME, model.getName());
					db.insert(TABLE_NAME, null, values);
				}
				// The last-message table is updated in the same transaction, so the new name lands
				// in both tables or in neither.
				TableLastMsg.getInstance().updateMsgGroupInfoWithDB(db, model);
				// 提交事务
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		// The name passed in is returned whether or not the database was open.
		return model.getName();
	}

	/**
	 * 通过群id获取群名称
	 * 
	 */
	public synchronized String getGroupNameForCurrentUser(String groupId) {
		String name = "";
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			Cursor cursor = db.query(	TABLE_NAME, new String[] { GROUP_NAME }, GROUP_ID
							+ "=?", new String[] { groupId }, null, null,
					null);
			if (cursor.getCount() > 0) {
				// If several rows share the groupID, the name from the last row read is kept.
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
				}
			}
			cursor.close();
		}
		manager.closeSQLiteDataBase();
		// A missing row or a null or empty name falls back to the id, e.g. no row for "g1" returns
		// "g1".
		if (!TextUtils.isEmpty(name)) {
			return name;
		}
		return groupId;
	}

}
