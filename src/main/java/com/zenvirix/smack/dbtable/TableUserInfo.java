/*
 * Keeps the signed-in user's profile in one SQLite table, t_user_info, through the shared
 * DBUserManager. Callers get the singleton from getInstance, which also sets the static manager,
 * and then call the save, read or clear methods. Each of these methods takes the database from the
 * manager and closes it through the manager before it returns. The LoginInfo save empties the
 * table and inserts one row, while the other two saves update the row whose userID matches or
 * insert a new one. Album thumbnails are stored as one caret-joined string, and getUserInfo splits
 * it back into GalleryInfo objects.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.smack.db.DBUserManager;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * user information
 */
public class TableUserInfo {
	private static TableUserInfo tableUserInfo;
	/**
	 * Assigned only in getInstance, so an instance must be obtained there before any other method
	 * runs.
	 */
	private static DBUserManager manager;

	private final String KEY_ID = "_id";
	private final String USER_ID = "userID";
	private final String HXCODE = "hxCode";
	private final String NICK_NAME = "nickName";
	private final String SEX = "sex";
	private final String BIRTHDAY = "birthday";
	private final String SIGN = "sign";//个性签名
	private final String CERTIFICATION_STATE = "certificationState";
	private final String CERTIFICATION_STATUS = "certificationStatus";
	private final String REGISTER_DATE = "registerDate";
	private final String PROFESSION = "profession";
	private final String COMPANY = "company";
	private final String SCHOOL = "school";
	private final String PROJECT = "project";
	private final String ALBUM_LIST = "albumList";
	private final String RESERVED1 = "reserved1";
	private final String RESERVED2 = "reserved2";
	private final String RESERVED3 = "reserved3";
	private final String RESERVED4 = "reserved4";
	private final String RESERVED5 = "reserved5";
	private final String RESERVED6 = "reserved6";
	public static final String TABLE_NAME = "t_user_info";
	/**
	 * Column names here must match the key constants above. The two detailed saves run this
	 * statement when the table is missing.
	 */
	public static final String SQL_INFO = "create table if not exists " + TABLE_NAME + "(" // 用户表
			+ "_id integer primary key autoincrement,"
			+ "userID varchar(50),"
			+ "hxCode varchar(50),"
			+ "nickName varchar(50),"
			+ "sex integer,"
			+ "certificationState integer,"
			+ "certificationStatus varchar(50),"
			+ "birthday varchar(50),"
			+ "sign varchar(50),"
			+ "registerDate varchar(50),"
			+ "profession varchar(50),"
			+ "company varchar(50),"
			+ "school varchar(50),"
			+ "project varchar(10),"
			+ "albumList varchar(10),"
			+ "reserved1 varchar(10),"
			+ "reserved2 varchar(10),"
			+ "reserved3 varchar(10),"
			+ "reserved4 varchar(10),"
			+ "reserved5 varchar(10)," + "reserved6 varchar(10))";

	public TableUserInfo() {

	}

	/**
	 * Double-checked creation under the class lock. The manager is reassigned on every call,
	 * outside the lock, from DBUserManager.getInstance().
	 */
	public static TableUserInfo getInstance() {
		if (tableUserInfo == null) {
			synchronized (TableUserInfo.class) {
				if (tableUserInfo == null) {
					tableUserInfo = new TableUserInfo();
				}
			}
		}
		manager = DBUserManager.getInstance();
		return tableUserInfo;
	}

	/**
	 * @param info
	 *            初始化用户信息
	 */
	public synchronized void saveUserInfo(UserInfo info) {

		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(USER_ID, info.getId()); // 用户ID
			cv.put(HXCODE, info.getLoginName());
			cv.put(NICK_NAME, info.getName());
			cv.put(SEX, info.getSex()); // 性别

			// Chooses update or insert by userID. For example, an id that already has a row gets
			// its id, login name, nick name and sex overwritten, and an unknown id gets a new row.
			if (manager.dataIsExist(db, TABLE_NAME, USER_ID + "=?", new String[] { info.getId() })) {
				db.update(TABLE_NAME, cv, USER_ID + "=?", new String[] { info.getId() });
			} else {
				db.insert(TABLE_NAME, null, cv);
			}
		}
		// Runs even when the database was null or closed and nothing was written.
		manager.closeSQLiteDataBase();
	}

	/**
	 * 登录成功以后保存用户基础数据：ID，loginName，nickName，认证状态，性别，签名
	 * 
	 * @param info
	 *            初始化用户信息
	 */
	public synchronized void saveUserInfo(LoginInfo info) {

		SQLiteDatabase db = manager.getSQLiteDataBase();
		// The table check, the delete and the insert share one transaction. If any step throws,
		// endTransaction rolls back without setTransactionSuccessful, and the old row is kept.
		db.beginTransaction();
		try {
			if (!manager.tableIsExist(db, TABLE_NAME)) {
				db.execSQL(SQL_INFO);
			}
			// Every existing row is removed, so after login the table holds only this user's row.
			db.delete(TABLE_NAME, null, null); // 清楚掉用户信息表在插入一条新的用户表数据
			ContentValues cv = new ContentValues();
			cv.put(USER_ID, info.getUserID()); // 用户ID
			cv.put(HXCODE, info.getLoginName());
			cv.put(NICK_NAME, info.getNickName());

			cv.put(CERTIFICATION_STATE, info.getUserCertificateState()); // 实名认证状态

			cv.put(SEX, info.getSex()); // 性别
			cv.put(SIGN, info.getSignature()); // 签名

			db.insert(TABLE_NAME, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 保存或更新用户详细资料
	 * 
	 * @param info
	 *            初始化用户信息
	 */
	public synchronized void saveUserInfo(com.zenvirix.huachat.module.user.model.UserInfo info) {
		if (info==null){
			return;
		}
		SQLiteDatabase db = manager.getSQLiteDataBase();
		db.beginTransaction();
		try {
			if (!manager.tableIsExist(db, TABLE_NAME)) {
				db.execSQL(SQL_INFO);
			}
			ContentValues cv = new ContentValues();
			cv.put(USER_ID, info.getUserID()); // 用户ID
			cv.put(HXCODE, info.getLoginName());
			cv.put(NICK_NAME, info.getNickName());
			cv.put(CERTIFICATION_STATE, info.getCertificateState()); // 实名认证状态
			cv.put(CERTIFICATION_STATUS, info.getCertificateStatus()); // 实名认证状态
			cv.put(SEX, info.getSex()); // 性别
			cv.put(SIGN, info.getSignature()); // 签名
			cv.put(BIRTHDAY, info.getBirthday()); // 生日
			cv.put(REGISTER_DATE, info.getJoinTime()); // 注册时间
			cv.put(PROFESSION, info.getProfession()); // 职业（行业）
			cv.put(COMPANY, info.getCompany()); // 所属公司
			cv.put(SCHOOL, info.getSchool()); // 毕业院校
			cv.put(PROJECT, info.getProjectName()); // 主营项目
			// Thumbnails are joined with '^'. For example, "a.jpg" and "b.jpg" become
			// "a.jpg^b.jpg".
			String listStr = "";
			List<GalleryInfo> galleryInfos = info.getGalleryInfos();
			if (galleryInfos != null && galleryInfos.size() > 0) {
				for (int i = 0; i < galleryInfos.size(); i++) {
					if (i == 0) {
						listStr = galleryInfos.get(i).getThumbImg();
					} else {
						listStr += "^" + galleryInfos.get(i).getThumbImg();
					}
				}
				// Only put when the gallery list has entries. For a null or empty list the column
				// is left out of cv, so an update keeps the stored album string.
				cv.put(ALBUM_LIST, listStr); // 个人相册
			}
			// update changes only the columns in cv and leaves other stored columns unchanged.
			if (manager.dataIsExist(db, TABLE_NAME, USER_ID + "=?", new String[]{info.getUserID()})) {
				db.update(TABLE_NAME, cv, USER_ID + "=?", new String[]{info.getUserID()});
			} else {
				db.insert(TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 获取用户信息
	 * 
	 * @return 用户信息，不存在时为null
	 */
	public synchronized com.zenvirix.huachat.module.user.model.UserInfo getUserInfo(String userID) {
		com.zenvirix.huachat.module.user.model.UserInfo info = null;
		SQLiteDatabase db = manager.getSQLiteDataBase();
		db.beginTransaction();
		try {
			// The query runs inside a transaction that is always ended in finally. If several rows
			// share the id, info is replaced on each pass, so the last row wins.
			Cursor cursor = db.query(TABLE_NAME, null, USER_ID + "=?", new String[] { userID}, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					info = new com.zenvirix.huachat.module.user.model.UserInfo();
					info.setUserID(userID);
					info.setLoginName(cursor.getString(cursor.getColumnIndex(HXCODE)));
					info.setNickName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
					// Numeric columns are read with getInt and turned into text. A NULL column is
					// read as 0 and yields "0".
					info.setCertificateState(cursor.getInt(cursor.getColumnIndex(CERTIFICATION_STATE))+"");
					info.setCertificateStatus(cursor.getInt(cursor.getColumnIndex(CERTIFICATION_STATUS))+"");
					info.setSex(cursor.getInt(cursor.getColumnIndex(SEX))+"");
					info.setBirthday(cursor.getString(cursor.getColumnIndex(BIRTHDAY)));
					info.setSignature(cursor.getString(cursor.getColumnIndex(SIGN)));
					info.setJoinTime(cursor.getString(cursor.getColumnIndex(REGISTER_DATE)));
					info.setProfession(cursor.getString(cursor.getColumnIndex(PROFESSION)));
					info.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
					info.setSchool(cursor.getString(cursor.getColumnIndex(SCHOOL)));
					info.setProjectName(cursor.getString(cursor.getColumnIndex(PROJECT)));
					String listStr = cursor.getString(cursor.getColumnIndex(ALBUM_LIST));
					if (!TextUtils.isEmpty(listStr)) {
						List<GalleryInfo> galleryInfos = new ArrayList<GalleryInfo>();
						// split takes a regex, so the caret is escaped. "a.jpg^b.jpg" gives two
						// entries, and split drops trailing empty strings.
						String[] strArray = listStr.split("\\^");
						if (strArray.length > 0) {
							for (int i = 0; i < strArray.length; i++) {
								GalleryInfo galleryInfo = new GalleryInfo();
								galleryInfo.setThumbImg(strArray[i]);
								galleryInfos.add(galleryInfo);
							}
							info.setGalleryInfos(galleryInfos);
						}
					}
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		manager.closeSQLiteDataBase();

		return info;
	}

	/**
	 * 获取用户信息
	 *
	 * @return 转发用的用户信息
	 */
	public synchronized TransferUserModel getTransferUserInfo() {
		TransferUserModel transferUserModel = new TransferUserModel();
		SQLiteDatabase db = manager.getSQLiteDataBase();
		// No filter is used, so each row overwrites the model and the last row read wins. An empty
		// table returns a model with none of these setters called.
		Cursor cursor = db.query(TABLE_NAME, new String[]{USER_ID, NICK_NAME, HXCODE, SEX}, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				transferUserModel.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
				transferUserModel.setUserName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
				transferUserModel.setHxCode(cursor.getString(cursor.getColumnIndex(HXCODE)));
				transferUserModel.setSex(cursor.getInt(cursor.getColumnIndex(SEX)) + "");
				// The job name and group remark are set to empty strings, not read from the table.
				transferUserModel.setJobName("");
				transferUserModel.setGroupRemark("");
			}
		}
		cursor.close();
		manager.closeSQLiteDataBase();
		return transferUserModel;
	}

	/**
	 * 获取用户ID
	 *
	 * @return 用户ID，不存在时为空字符串
	 */
	public synchronized String getUserID() {
		// Stays empty when the database is null or closed or the table has no rows. Otherwise it
		// holds the userID of the last row read.
		String userID = "";
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			Cursor cursor = db.query(TABLE_NAME, new String[] { USER_ID },null, null, null, null,null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					userID = cursor.getString(cursor.getColumnIndex(USER_ID));
				}
			}
			cursor.close();
		}
		manager.closeSQLiteDataBase();
		return userID;
	}

	/**
	 * 清除用户信息表中的数据
	 * 
	 */
	public synchronized void clearUserInfo() {
		// When isSDExist is false, the method returns before getting or closing the database, so
		// the table is left unchanged.
		if (!HHSoftFileUtils.isSDExist()) {
			return;
		}
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.delete(TABLE_NAME, null, null);
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 修改用户信息
	 * 
	 * @param type
	 *            1-更换性别
	 * @param info
	 *            新的值
	 */
	public synchronized void saveOrUpdateUserInfo(int type, String info) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			// Only type 1 is handled, and it writes the given text into the sex column.
			if (type == 1) {
				cv.put(SEX, info);
			}
			// The null where clause updates every row. After a login save the table holds one
			// user, so that user's row changes.
			db.update(TABLE_NAME, cv, null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		manager.closeSQLiteDataBase();

	}

}
