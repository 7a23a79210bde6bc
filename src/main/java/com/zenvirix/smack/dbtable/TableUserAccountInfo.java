/*
 * Keeps saved login accounts in a local table through DBUserManager: username, password, token,
 * plus a user ID and an add timestamp stored in the reserved3 and reserved4 columns.
 * saveUserAccountInfo(LoginConfig) upserts by user ID and stamps the current time, and
 * getUserAccountInfoList returns only accounts stamped within 30 days. The single-value getters
 * scan every row and return the last value read, or "" for an empty table. Each method that opens
 * the database through the manager closes it at the end; clearUserAccountInfo works on a caller's
 * connection.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.smack.db.DBUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @function 用户本地账号存储类
 */
public class TableUserAccountInfo {

	/**
	 * Shared instance, rebuilt by getInstance whenever it or the manager is null.
	 */
	private static TableUserAccountInfo tableUserAccountInfo;

	/**
	 * Static, so assigning it in any constructor changes the manager used by every instance.
	 */
	private static DBUserManager manager;

	// 数据库的表名
	public static final String TABLE_NAME = "t_user_account";
	/**
	 * reserved3 and reserved4 are used as the user ID and add-time columns.
	 */
	public static final String SQL_INFO = "create table if not exists "
			+ TABLE_NAME + "(_id integer primary key autoincrement,"
			+ "userName varchar(50),passWord varchar(50),token varchar(50),"
			+ "reserved3 varchar(10)," + "reserved4 varchar(10),reserved5 varchar(10))";

	// 自增ID
	private final String KEY_ID = "_id";
	// 用户登录用户名
	private final String USER_NAME = "userName";
	// 用户登录密码
	private final String PASS_WORD = "passWord";
	// 保存的token
	private final String TOKEN = "token";
	//登陆用户id
    private final String USER_ID = "reserved3";
    //添加时间戳:一个月内有效
    private final String ADD_TIME = "reserved4";
	
	public static final String DB_NAME="user_id";

	public TableUserAccountInfo(DBUserManager manager) {
		TableUserAccountInfo.manager = manager;
	}

	public static TableUserAccountInfo getInstance() {
		// This check is not synchronized, so concurrent first calls can each build an instance;
		// each build reassigns the same manager.
		if (tableUserAccountInfo == null || manager==null) {
			    tableUserAccountInfo = new TableUserAccountInfo(DBUserManager
						.getInstance());
		}
		return tableUserAccountInfo;
	}


	/**
	 * 获得保存的用户账号信息
	 * 
	 * @param userID
	 * @return
	 */
	public synchronized LoginConfig getUserAccountInfo(String userID) {
		LoginConfig config = new LoginConfig();
		SQLiteDatabase db = manager.getSQLiteDataBase();
        //如果表不存在，则创建
		db.execSQL(SQL_INFO);
		Cursor cursor = db.query(TABLE_NAME, null, USER_ID + "=?", new String[] { userID },
				null, null, null);
		// If several rows share the user ID, the last one read wins; with no match, the returned
		// config has no username or password set.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// 用户登录用户名
				config.setUsername(cursor.getString(cursor.getColumnIndex(USER_NAME)));
				// 用户登录密码
				config.setPassword(cursor.getString(cursor.getColumnIndex(PASS_WORD)));
			}
		}
		cursor.close();
		manager.closeSQLiteDataBase();
		return config;
	}
	
	/**
     * 获得保存的所有用户列表
     * 
     * @return
     */
    public synchronized List<LoginConfig> getUserAccountInfoList() {
        List<LoginConfig> list=new ArrayList<LoginConfig>();
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (db != null && db.isOpen()) {
            db.beginTransaction();
            try {
                Cursor cursor = db.query(TABLE_NAME, null, null, null,
                        null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext () ) {
                        //添加时间
                        String strAddTime = cursor.getString(cursor.getColumnIndex(ADD_TIME));
                        // A missing timestamp becomes 0, so now minus 0 exceeds the limit and the
                        // row is left out. Rows written by saveUserAccountInfo(String, String)
                        // have no timestamp.
                        if (TextUtils.isEmpty(strAddTime)) {
                            strAddTime="0";
                        }
                        //转为long型时间
                        long addTime = TurnsUtils.getLong(strAddTime, 0L);
                        //当前时间
                        long nowTime=HHSoftDateUtils.currentTimestamp();
                        //相差30天内
                        if (nowTime-addTime<=30l*24*60*60*1000) {
                            LoginConfig config = new LoginConfig();
                            // 用户登录用户名
                            config.setUsername(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                            // 用户登录密码
                            config.setPassword(cursor.getString(cursor.getColumnIndex(PASS_WORD)));
                            list.add(config);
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
        return list;
    }

	/**
	 * 保存用户名、密码
	 * 
	 * @param userName
	 * @param passWord
	 */
	public synchronized void saveUserAccountInfo(String userName,String passWord) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		db.beginTransaction();
		try {
		    //删除其他数据，只保存当前用户名和密码
            db.delete(TABLE_NAME, null, null);
            ContentValues cv = new ContentValues();
            // 用户名
            cv.put(USER_NAME, userName);
            // 用户密码
            cv.put(PASS_WORD, passWord);
            if (manager.dataIsExist(db,TABLE_NAME,
                    USER_NAME + "=?", new String[] { userName })) {
                // 更新数据
                db.update(TABLE_NAME, cv,
                        USER_NAME + "=?", new String[] { userName});
            } else {
                // 添加数据
                db.insert(TABLE_NAME, null, cv);
            }
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		manager.closeSQLiteDataBase();
	}
	
	public synchronized void saveUserAccountInfo(LoginConfig config) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        db.beginTransaction();
        try {
            // 文本内容
            ContentValues cv = new ContentValues();
            // 用户登录名
            cv.put(USER_NAME, config.getUsername());
            // 用户ID
            cv.put(USER_ID, config.getUserid());
            // 用户密码
            cv.put(PASS_WORD, config.getPassword());
            //存储添加时间
            cv.put(ADD_TIME,HHSoftDateUtils.currentTimestamp()+"");
            // Upserts by user ID; each save writes a fresh timestamp, which restarts the 30-day
            // window used by getUserAccountInfoList.
            if (manager.dataIsExist(db,TABLE_NAME,
                    USER_ID + "=?", new String[] { config.getUserid() })) {
                // 更新数据
                db.update(TABLE_NAME, cv,
                        USER_ID + "=?", new String[] { config.getUserid()});
            } else {
                // 添加数据
                db.insert(TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        manager.closeSQLiteDataBase();
    }
	
	/**
	 * 修改用户密码
	 * @param userid
	 * @param passWord
	 */
	public synchronized void updateUserPwd(String userid,String passWord){
	    SQLiteDatabase db=manager.getSQLiteDataBase();
	    ContentValues cv= new ContentValues();
	    cv.put(PASS_WORD, passWord);
	    // Only an existing account is changed; an unknown user ID adds no row. This runs without a
	    // transaction.
	    if (manager.dataIsExist(db,TABLE_NAME,
                USER_ID + "=?", new String[] { userid })) {
            // 更新数据
            db.update(TABLE_NAME, cv,
                    USER_ID + "=?", new String[] { userid });
        }
	    manager.closeSQLiteDataBase();
	}

	/**
	 * 清除所有账号信息
	 * 
	 * @param db
	 */
	public synchronized void clearUserAccountInfo(SQLiteDatabase db) {
		// Uses the caller's connection and leaves it open.
		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * 获得保存的用户登录名
	 * 
	 * @return
	 */
	public synchronized String getUserLoginName() {
		SQLiteDatabase database = manager.getSQLiteDataBase();
		String userPwd = "";
		// With several rows, the name from the last row read is returned.
		Cursor cursor = database.query(TABLE_NAME, new String[] { USER_NAME },
				null, null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext ()) {
				// 用户登录名
				userPwd = cursor.getString(cursor.getColumnIndex(USER_NAME));
			}
		}
		cursor.close();
		manager.closeSQLiteDataBase();
		return userPwd;
	}

	/**
	 * 获得保存的用户密码
	 * 
	 * @return
	 */
	public synchronized String getUserLoginPwd() {
		SQLiteDatabase database = manager.getSQLiteDataBase();
		String userPwd = "";
		Cursor cursor = database.query(TABLE_NAME, new String[] { PASS_WORD },
				null, null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext ()) {
				// 用户登录密码
				userPwd = cursor.getString(cursor.getColumnIndex(PASS_WORD));
			}
		}
		cursor.close();
		manager.closeSQLiteDataBase();
		return userPwd;
	}

	// 存储获取用户token到数据库
	/**
	 * 存储token
	 * 
	 * @param token
	 */
	public synchronized void saveOrUpdateToken(String token) {
		SQLiteDatabase database = manager.getSQLiteDataBase();
		ContentValues cv = new ContentValues();
		cv.put(TOKEN, token);
		// 更新表中所有记录的token
		database.update(TABLE_NAME, cv, null, null);
		manager.closeSQLiteDataBase();
	}

	/**
	 * 从数据库中获取token
	 * 
	 * @return
	 */
	public synchronized String getToken() {
		SQLiteDatabase database = manager.getSQLiteDataBase();
		String token = "";
		Cursor cursor = database.query(TABLE_NAME, new String[] { TOKEN }, null,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext ()) {
				// With several rows, the last token read is returned, and a row with no token
				// gives null.
				token = cursor.getString(cursor.getColumnIndex(TOKEN));
			}
		}
		cursor.close();
		manager.closeSQLiteDataBase();
		return token;
	}

}
