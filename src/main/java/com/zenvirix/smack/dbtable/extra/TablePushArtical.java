/*
 * Keeps only the latest pushed article batch in a single-row SQLite table and reads it back as
 * article objects. `insertArticle` clears the table, stores the first entry's push time and
 * article JSON, and records the conversation in the recent-message table, all inside one
 * transaction. `getArticleInfo` reads every row and parses the JSON back into article lists. Both
 * methods take the database from the shared `DBManager` and close it when done, so `getInstance`
 * must run first to set that manager.
 */
package com.zenvirix.smack.dbtable.extra;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.model.PushArticleInfo;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.message.HMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章消息相关内容存储相关
 */
public class TablePushArtical {

	/*****************************
	 * 数据库相关内容
	 ***************************/

	private final String TABLE_NAME = "t_push_article";
	private final String KEY_ID = "_id";// 自增长的主键
	private final String PUSH_TIME = "push_time";// 文章推送时间
	private final String ARTICLE_LIST = "article_list";// 文章内容信息
	/**
	 * Static and reassigned on every `getInstance` call, outside the lock; the instance methods
	 * use it without a null check.
	 */
	private static DBManager manager;
	/**
	 * Repeats the table and column names as literals, so it must be edited together with the
	 * constants above.
	 */
	public static final String SQL_INFO = "create table if not exists " + "t_push_article" + "(" + "_id"
			+ " integer primary key autoincrement," + "push_time" + " varchar(50)," + "article_list"
			+ " varchar(100))";

	private static TablePushArtical tablePushArtical;

	/**
	 * Creates the single instance lazily under a class lock, then refreshes `manager` on every
	 * call.
	 */
	public static TablePushArtical getInstance() {
		if (tablePushArtical == null) {
			synchronized (TablePushArtical.class) {
				if (tablePushArtical == null) {
					tablePushArtical = new TablePushArtical();
				}
			}
		}
		manager = DBManager.getInstance();
		return tablePushArtical;
	}

	/**
	 * 插入文章列表数据
	 * 
	 * @param articleList 插入的数据列表
	 * @param conversation 消息的会话信息，保存到最近会话记录中
	 */
	public synchronized void insertArticle(List<PushArticleInfo> articleList, HMConversation conversation) {
		// 检查数据，如果数据格式不正确，直接退出
		if (conversation == null || articleList == null || articleList.size() == 0) {
			return;
		}
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// 开启事务
			db.beginTransaction();
			try {
				// 首先将所有的数据删除
				db.delete(TABLE_NAME, null, null);
				// 只保存列表中的第一条数据，插入成功后更新最近会话
				PushArticleInfo info = articleList.get(0);
				ContentValues values = new ContentValues();
				String pushTime = info.getPushTime();
				String articleJson = info.getArticleJson();
				values.put(PUSH_TIME, pushTime);
				values.put(ARTICLE_LIST, articleJson);
				long insert = db.insert(TABLE_NAME, null, values);
				// `SQLiteDatabase.insert` returns -1 on failure, so the conversation is only
				// recorded when the article row was written.
				if (insert > -1) {
					// Passing the same `db` makes the conversation write part of this transaction,
					// so both commit or neither does.
					TableLastMsg.getInstance().insertConversationWithDB(db, conversation);
				}
				// 设置事务完成
				db.setTransactionSuccessful();
			} finally {
				// 结束事务
				db.endTransaction();
			}
		}
		// 关闭数据库
		manager.closeSQLiteDataBase();
	}

	/**
	 * 清空图文热点消息
	 * 
	 * @param db 数据库
	 */
	public synchronized void clearPushArticleMessageWithDB(SQLiteDatabase db) {
		// 首先将所有的数据删除
		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * 获取文章列表
	 * 
	 * @return 返回文章列表
	 */
	public synchronized List<PushArticleInfo> getArticleInfo(String localHxUserName) {
		// 首先判断是否有消息
		List<PushArticleInfo> infos = new ArrayList<>();
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				// When the table does not exist, nothing is queried and the method returns an
				// empty list.
				boolean isExist = manager.tableIsExist(db, TABLE_NAME);
				if (isExist) {
					// 如果存在，查询所有的消息信息
					Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							PushArticleInfo info = new PushArticleInfo();
							String pushTime = cursor.getString(cursor.getColumnIndex(PUSH_TIME));
							info.setPushTime(pushTime);
							String articleJson = cursor.getString(cursor.getColumnIndex(ARTICLE_LIST));
							// The stored column holds raw JSON; it is parsed here into the article
							// list on every read.
							info.setArticleList(new NewsInfo().obtainPushArticleList(articleJson));
							infos.add(info);
						}
					}
					// 关闭游标
					cursor.close();
				}
				// 设置事务完成
				db.setTransactionSuccessful();
			} finally {
				// 结束事务
				db.endTransaction();
			}
		}
		// 关闭数据库
		manager.closeSQLiteDataBase();
		return infos;
	}

	/**
	 * 文章表单主键
	 *
	 * @return 返回主键列名
	 */
	public String getKEY_ID() {
		return KEY_ID;
	}

	/**
	 * 表单值
	 *
	 * @return 返回文章表单
	 */
	public String getTABLE_NAME() {
		return TABLE_NAME;
	}

}
