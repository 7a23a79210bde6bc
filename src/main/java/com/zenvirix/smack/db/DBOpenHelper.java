/*
 * Creates and migrates a SQLite database holding chat and group messages, the latest-message list,
 * group lists and members, chat settings, requests and the friend list. The two-argument
 * constructor turns the given name into a path through DBUtils and fixes the version at 4.
 * SQLiteOpenHelper then calls onCreate for a new file, or onUpgrade for an older one, when the
 * database is first opened. onCreate builds the base schema and then runs onUpgrade from version
 * 1, so new and migrated databases end up with the same tables and columns.
 */
package com.zenvirix.smack.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.utils.DBUtils;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * 默认打开数据库的版本号
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Passes DATABASE_VERSION, so raising that constant is what makes SQLiteOpenHelper run
	 * onUpgrade on existing files. Each new schema step must then be added to onUpgrade under a
	 * matching oldVersion check.
	 */
	public DBOpenHelper(Context context, String name) {
		this(context, getUserDatabaseName(context, name), null,
				DATABASE_VERSION);
	}

	/**
	 * Uses name exactly as given, without the DBUtils path lookup that the two-argument
	 * constructor applies.
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 获取文件路径
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	private static String getUserDatabaseName(Context context, String name) {
		// The context parameter is not used; only the name reaches DBUtils.getDatabasePath.
		return DBUtils.getDatabasePath(name);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建最新消息表
		db.execSQL("create table if not exists t_last_msg(_id integer primary key autoincrement,msgID varchar(50),operID varchar(50),chatType integer,msgType integer,content varchar(50),time varchar(50),unreadCount integer,info varchar(50),sendState integer,reserved3 varchar(10),reserved4 varchar(10),reserved5 varchar(10))");
		// 创建聊天表
		db.execSQL("create table if not exists t_chat_msg(_id integer primary key autoincrement,msgID varchar(50),operID varchar(50),msgFrom integer,chatType integer,msgType integer,sendState integer,playState integer,readState integer,content varchar(50),time varchar(50),baseInfo varchar(50),reserved1 varchar(10),reserved2 varchar(10),reserved3 varchar(10),reserved4 varchar(10),reserved5 varchar(10))");
		// Each index covers the column pair that queries on its table can filter by, here operID
		// with chatType.
		db.execSQL("create index if not exists index_chat_msg on t_chat_msg (operID,chatType)");

		// 创建群聊聊天表
		db.execSQL("create table if not exists t_group_chat_msg(_id integer primary key autoincrement,msgID varchar(50),groupID varchar(50),userID varchar(50),msgFrom integer,chatType integer,msgType integer,sendState integer,playState integer,readState integer,content varchar(50),time varchar(50),baseInfo varchar(50),reserved1 varchar(10),reserved2 varchar(10),reserved3 varchar(10),reserved4 varchar(10),reserved5 varchar(10))");
		db.execSQL("create index if not exists index_group_chat_msg on t_group_chat_msg (groupID,userID)");

		// 创建群列表
		db.execSQL("create table if not exists t_group_list(_id integer primary key autoincrement,groupID varchar(50),groupName varchar(50),certificateState integer,address varchar(50),groupDesc varchar(50),joinTime varchar(50),lat varchar(50),lng varchar(50),distance varchar(50))");

		// 创建群成员表
		db.execSQL("create table if not exists t_group_member(_id integer primary key autoincrement,groupID varchar(50),userID varchar(50),userName varchar(50),hxCode varchar(50),sex integer,duty integer,job varchar(50),remarks varchar(50),isGag integer,gagTime varchar(50),gagStartTime varchar(50))");
		db.execSQL("create index if not exists index_group_member on t_group_member (groupID,userID)");

		// 创建聊天和好友设置表
		db.execSQL("create table if not exists t_chat_set(_id integer primary key autoincrement,type integer,operID varchar(50),setType integer,setValue integer)");
		db.execSQL("create index if not exists index_chat_set on t_chat_set (operID,type)");

		// 创建请求列表
		db.execSQL("create table if not exists t_request_list(_id integer primary key autoincrement,requestType integer,groupID varchar(50),groupName varchar(50),userID varchar(50),userName varchar(50),hxCode varchar(50),msgType integer,msgContent varchar(50),msgTime varchar(50),dealState integer,readState integer)");

		// 创建好友列表
		db.execSQL("create table if not exists t_user_relation_list(_id integer primary key autoincrement,userID varchar(50),hxCode varchar(50),nickName varchar(50),remarks varchar(50),certificateState integer,sex integer,age varchar(50),sign varchar(50),lat varchar(50),lng varchar(50),distance varchar(50),lastLoginTime varchar(50),shorthand varchar(10),relationType varchar(10))");
		// 调用升级函数
		onUpgrade(db, 1, DATABASE_VERSION);
	}

	/**
	 * Each block runs when oldVersion is below its step, so the steps add up: from version 2 only
	 * the steps for 3 and 4 run, and from 1 all three do. Table creation uses if not exists, but
	 * an alter table step fails if its column already exists, so each step must run only once per
	 * file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// 新增好友等级字段
		if (oldVersion < 2) {
			// A new database also reaches this step through onCreate, so the friend table gains
			// grade_id right after being created without it.
			db.execSQL("alter table t_user_relation_list add grade_id nvarchar(20)");
		}
		// 新增群操作表
		if (oldVersion < 3) {
			db.execSQL("create table if not exists t_group_oper(_id integer primary key autoincrement,operType integer,operId varchar(50),operParam varchar(100),reserved1 varchar(10),reserved2 varchar(10),reserved3 varchar(10))");
		}
		// 新增聊天锁表
		if (oldVersion < 4) {

			// Creates the chat lock, user settings and article tables together, so every database
			// below version 4 gets all three in one upgrade.
			db.execSQL("create table if not exists t_chat_lock(_id integer primary key autoincrement,type integer,operID varchar(50),lockPwd varchar(50),lockTime varchar(50))");

			// 创建用户设置表
			db.execSQL("create table if not exists t_user_set(_id integer primary key autoincrement,setType integer,setValue integer,value1 varchar(50),value2 varchar(50),value3 varchar(50),value4 varchar(50))");

			// 创建用户文章预保存列表
			db.execSQL("create table if not exists t_push_article(_id integer primary key autoincrement,push_time varchar(50),article_list varchar(100))");

			// 新增上一条消息活动方向
			TableLastMsg.getInstance();
			// Adds direction to t_last_msg, which onCreate leaves out, so both new files and
			// version-3 files get the column here.
			db.execSQL("alter table t_last_msg add direction integer");
		}
	}

}
