/*
 * Stores one row per group member in t_group_member, keyed in practice by the pair of groupID and
 * userID. Each write method first asks the manager whether a row with that pair exists and then
 * updates it or inserts a new one, which is how duplicates are kept out, since the index on the
 * pair is not declared unique. Methods that take an SQLiteDatabase run on the caller's connection
 * and transaction and do not close it; the others open the database from the static manager and
 * close it when done. The singleton and the static manager follow the same getInstance rules as
 * the group list table.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.GroupMemberInfoModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;

import java.util.List;

/**
 * 群成员表
 * 
 */
public class TableGroupMemberList {
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "t_group_member";
	/**
	 * 数据库建表语句
	 */
	public static final String SQL_INFO = "create table if not exists "
			+ "t_group_member(_id integer primary key autoincrement,"
			+ "groupID varchar(50),userID varchar(50),"
			+ "userName varchar(50),hxCode varchar(50),sex"
			+ " integer,duty integer,job varchar(50),remarks"
			+ " varchar(50),isGag integer,gagTime"
			+ " varchar(50),gagStartTime varchar(50))";
	/**
	 * 自增长主键
	 */
	private final String KEY_ID = "_id";
	/**
	 * 群id索引
	 */
	public static final String GROUP_ID = "groupID";
	/**
	 * 用户id索引
	 * 
	 */
	public static final String USER_ID = "userID";
	/**
	 * 用户名称
	 */
	private final String USER_NAME = "userName";
	/**
	 * 用户登录账号
	 */
	private final String HXCODE = "hxCode";
	/**
	 * 用户性别
	 */
	public static final String SEX = "sex";
	/**
	 * 用户在群中的权限
	 */
	private final String DUTY = "duty";
	/**
	 * 用户职务（职位）
	 */
	public static final String JOB = "job";
	/**
	 * 用户在群中的备注
	 */
	public static final String REMARKS = "remarks";
	/**
	 * 用户是否被群组禁言
	 */
	private final String IS_GAG = "isGag";
	/**
	 * 禁言时间
	 */
	private final String GAG_TIME = "gagTime";
	/**
	 * 禁言开始时间
	 */
	private final String GAG_START_TIME = "gagStartTime";

	/**
	 * 按群id与用户id建立的索引
	 */
	public static final String INDEX_INFO = "create index if not exists index_group_member on "
			+ TABLE_NAME + " (groupID,userID)";

	/**
	 * Singleton and the manager reset on each getInstance call; synchronized methods all lock the
	 * one instance.
	 */
	private static TableGroupMemberList tableGroupMemberList;
	private static DBManager manager;

	public static TableGroupMemberList getInstance() {
		if (tableGroupMemberList == null) {
			synchronized (TableGroupMemberList.class) {
				if (tableGroupMemberList == null) {
					tableGroupMemberList = new TableGroupMemberList();
				}
			}
		}
		// 每次获取实例时都重新取得DBManager的实例
		manager = DBManager.getInstance();
		return tableGroupMemberList;
	}

	/**
	 * [保存当前用户在各群中的信息]<br/>
	 * 更新当前用户在群中的权限、备注、职位
	 * 
	 */
	public synchronized void saveOrUpdateUserInfo(SQLiteDatabase db,
			List<GroupInfo> list) {
		// Runs inside the caller's transaction and does not open or close the database; the key
		// pair for each group is that group's id and the current user's id.
		for (GroupInfo groupInfo : list) {
			// 插入线上获取到的数据
			ContentValues values = new ContentValues();
			// 用户在群中的权限
			values.put(DUTY, groupInfo.getMemberDuty());
			// 用户在群中的备注
			values.put(REMARKS, groupInfo.getRemarks());
			// 用户职务（职位）
			values.put(JOB, groupInfo.getPositionName());
			String[] dataIsExist = { groupInfo.getGroupID(),
					SmackIM.getInstance().getCurrentUserId() };
			boolean hasInserted = manager.dataIsExist(db, TABLE_NAME,
					GROUP_ID + "=? and " + USER_ID + "=?", dataIsExist);
			// Only duty, remarks and job are set for the update, so other columns of an existing
			// row such as userName and gag fields keep their values.
			if (hasInserted) {
				db.update(TABLE_NAME, values, GROUP_ID + "=? and " + USER_ID
						+ "=?", dataIsExist);
			} else {
				// The key columns are added only when inserting, because the update already
				// selects the row by them.
				values.put(GROUP_ID, groupInfo.getGroupID());
				values.put(USER_ID, SmackIM.getInstance().getCurrentUserId());
				db.insert(TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * [批量增加群成员到数据库]
	 * 
	 */
	public synchronized void batchInsertGroupMember(String groupId,
			List<GroupMemberInfo> groupMemberList) {
		// Existing members of the group that are not in the list stay in the table; listed members
		// are updated or inserted one by one inside a single transaction.
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (null != db && db.isOpen()) {
			// 开启一个事务
			db.beginTransaction();
			try {
				for (GroupMemberInfo groupMemberInfo : groupMemberList) {
					ContentValues values = new ContentValues();
					values.put(GROUP_ID, groupId);
					values.put(USER_ID, groupMemberInfo.getUserID());
					values.put(USER_NAME, groupMemberInfo.getNickName());
					values.put(HXCODE, groupMemberInfo.getLoginName());
					values.put(DUTY, groupMemberInfo.getUserDuty());
					values.put(JOB, groupMemberInfo.getPositionName());
					values.put(REMARKS, groupMemberInfo.getRemarks());
					values.put(IS_GAG, groupMemberInfo.getIsGag());
					values.put(GAG_TIME, groupMemberInfo.getGagTime());
					values.put(GAG_START_TIME,
							groupMemberInfo.getGagStartTime());

					// The key pair is the given groupId with each member's userID, the same
					// columns used by the index.
					String[] dataIsExist = { groupId,
							groupMemberInfo.getUserID() };
					boolean hasInserted = manager.dataIsExist(db, TABLE_NAME,
							GROUP_ID + "=? and " + USER_ID + "=?", dataIsExist);
					if (hasInserted) {
						db.update(TABLE_NAME, values, GROUP_ID + "=? and "
								+ USER_ID + "=?", dataIsExist);
					} else {
						db.insert(TABLE_NAME, null, values);
					}
				}
				// 提交事务
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * [删除群成员]
	 */
	public synchronized void removeGroupMember(String userId, String groupId) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// Removes only the one member row for that group and user.
			db.delete(TABLE_NAME, GROUP_ID + "=? and " + USER_ID + "=?",
					new String[] { groupId, userId });
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * [删除群的全部成员]
	 */
	public synchronized void delGroupMember(SQLiteDatabase db, String groupId) {
		// Uses the caller's database and deletes every member row of the group, leaving closing to
		// the caller.
		db.delete(TABLE_NAME, GROUP_ID + "=?", new String[] { groupId });
	}

	/**
	 * [修改群成员职位]
	 */
	public synchronized void updateGroupPosition(String userId, String groupId,
			String position) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			String[] dataIsExist = { groupId, userId };
			// Insert-or-update by group and user; a new row gets only groupID, userID and job,
			// with the other columns null.
			boolean hasInserted = manager.dataIsExist(db, TABLE_NAME,
					GROUP_ID + "=? and " + USER_ID + "=?", dataIsExist);
			if (hasInserted) {
				ContentValues values = new ContentValues();
				values.put(JOB, position);
				db.update(TABLE_NAME, values, GROUP_ID + "=? and " + USER_ID
						+ "=?", dataIsExist);
			} else {
				ContentValues values = new ContentValues();
				values.put(GROUP_ID, groupId);
				values.put(USER_ID, userId);
				values.put(JOB, position);
				db.insert(TABLE_NAME, null, values);
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * [修改群成员备注]
	 */
	public synchronized void updateGroupRemark(String userId, String groupId,
			String remarks) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			String[] dataIsExist = { groupId, userId };
			// Same pattern as the position change, but for remarks: a new row gets only groupID,
			// userID and remarks.
			boolean hasInserted = manager.dataIsExist(db, TABLE_NAME,
					GROUP_ID + "=? and " + USER_ID + "=?", dataIsExist);
			if (hasInserted) {
				ContentValues values = new ContentValues();
				values.put(REMARKS, remarks);
				db.update(TABLE_NAME, values, GROUP_ID + "=? and " + USER_ID
						+ "=?", dataIsExist);
			} else {
				ContentValues values = new ContentValues();
				values.put(GROUP_ID, groupId);
				values.put(USER_ID, userId);
				values.put(REMARKS, remarks);
				db.insert(TABLE_NAME, null, values);
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * [从聊天消息（HMMessage）中添加发送者信息到数据库]
	 * 
	 */
	public synchronized void saveOrUpdateGroupMemberInfo(SQLiteDatabase db,
			HMMessage message) {
		// 插入聊天对象的信息
		TransferParaModel toInfo = (TransferParaModel) message.getToInfo();
		// getToInfo and getFromUserInfo are cast to the model types, so a message carrying other
		// types throws ClassCastException here.
		ContentValues values = new ContentValues();
		values.put(GROUP_ID, toInfo.getId());

		// 插入发送者的信息
		TransferUserModel fromUserInfo = (TransferUserModel) message
				.getFromUserInfo();
		values.put(USER_ID, fromUserInfo.getUserID());
		values.put(USER_NAME, fromUserInfo.getUserName());
		values.put(HXCODE, fromUserInfo.getHxCode());
		values.put(JOB, fromUserInfo.getJobName());
		values.put(REMARKS, fromUserInfo.getGroupRemark());

		// The row is keyed by the message's target id as group and the sender's userID as member.
		String[] dataIsExist = { toInfo.getId(), fromUserInfo.getUserID() };
		boolean hasInserted = manager.dataIsExist(db, TABLE_NAME, GROUP_ID
				+ "=? and " + USER_ID + "=?", dataIsExist);
		if (hasInserted) {
			db.update(TABLE_NAME, values, GROUP_ID + "=? and " + USER_ID
					+ "=?", dataIsExist);
		} else {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * [从数据库中获取群成员的备注和职位]
	 */
	public synchronized GroupMemberInfoModel groupMemberInfoWithDB(
			SQLiteDatabase db, String groupId, String userId) {
		// If no row matches, the model is returned with job and remarks never set.
		GroupMemberInfoModel model = new GroupMemberInfoModel();
		Cursor cursor = db
				.query(	TABLE_NAME, new String[] { REMARKS, JOB }, GROUP_ID
						+ "=? and " + USER_ID + "=?", new String[] { groupId,
						userId }, null, null, null);
		if (cursor.getCount() > 0) {
			// If several rows match, the values from the last row read are kept.
			while (cursor.moveToNext()) {
				model.setJob(cursor.getString(cursor.getColumnIndex(JOB)));
				model.setRemarks(cursor.getString(cursor
						.getColumnIndex(REMARKS)));
			}
		}
		cursor.close();
		return model;
	}

	/**
	 * [根据群ID 获取群成员权限]
	 */
	public synchronized String getGroupMemberDuty(String userID, String groupID) {
		// Defaults to "0" when the database is closed or no row exists.
		String duty = "0";
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			Cursor cursor = db.query(
					TABLE_NAME, new String[] { DUTY }, GROUP_ID + "=? and "
							+ USER_ID + "=?", new String[] { groupID, userID },
					null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					duty = cursor.getString(cursor.getColumnIndex(DUTY));
				}
			}
			cursor.close();
		}
		manager.closeSQLiteDataBase();
		// The integer duty column is read as text; a null column gives null, so the method returns
		// "0" instead, e.g. a row inserted by updateGroupRemark with no duty yields "0".
		if (!TextUtils.isEmpty(duty)) {
			return duty;
		}
		return "0";
	}

}
