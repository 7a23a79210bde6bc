/*
 * Stores and reads chat messages in one SQLite table through the shared DBManager. Public methods
 * without a database parameter get the database from the manager, do their work, then call
 * closeSQLiteDataBase. Methods ending in WithDB take an open database from the caller and leave
 * opening, closing and transactions to it. Every insert goes through handleInsertChatMsg, which
 * skips a message whose msgID is already stored; the insert methods update the conversation table
 * in the same transaction, so both commit or roll back together. Reads rebuild NMMessage objects
 * from rows, recreating the body from msgType and content, and every instance method is
 * synchronized on the single instance.
 */
package com.zenvirix.netty.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.netty.db.DBManager;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.NMMessage.Direction;
import com.zenvirix.netty.message.NMMessage.MessageType;
import com.zenvirix.netty.message.NMMessage.ReadStatus;
import com.zenvirix.netty.message.NMMessage.SendStatus;
import com.zenvirix.netty.message.body.NMMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * [聊天消息表] <br/>
 */
public class TableDomainMessage {
	/**
	 * Single shared instance, created lazily by getInstance under a class lock.
	 */
	private static TableDomainMessage tableChatMsg;// 单例
	/**
	 * Static database manager read by every method that opens the database; it is assigned only in
	 * getInstance, so it stays null until getInstance has run once.
	 */
	private static DBManager manager;// 数据库
	public static final String TABLE_NAME = "t_domain_msg";// 表名
	/**
	 * Schema for the message table; "if not exists" lets it run on every start without error, and
	 * the autoincrement _id gives rows increasing ids that the loaders sort and page by.
	 */
	public static final String SQL_INFO = "create table if not exists " +
			TABLE_NAME + "(" + "_id integer primary key autoincrement," +
			"msgID varchar(50)," +// 消息ID
			"targetId varchar(50)," +// 目标聊天用户ID
			"senderId varchar(50)," +// 发送者userid
			"msgFrom integer," +// 消息方向（接收或发送）
			"chatType integer," +// 会话类型
			"msgType integer," +// 消息类型
			"sendState integer," +// 消息送达状态
			"playState integer," +// 音频播放状态
			"readState integer," +// 是否已读
			"content varchar(50)," +
			"time varchar(50)," +// 消息时间
			"userInfo varchar(50)," +// 消息发送者
			"draft varchar(50)," +// 草稿
			"reserved1 varchar(10)," +
			"reserved2 varchar(10)," +
			"reserved3 varchar(10)," +
			"reserved4 varchar(10)," +
			"reserved5 varchar(10))";

	/**
	 * Index on the pair the per-conversation queries filter on; SQLite column names are
	 * case-insensitive, so targetID here names the targetId column.
	 */
	public static final String INDEX_INFO = "create index if not exists "
			+ "index_chat_msg on " + TABLE_NAME + " (targetID,chatType)";

	/**
	 * Column names used in queries and ContentValues; each must match a column in SQL_INFO or
	 * inserts and updates fail.
	 */
	private final String KEY_ID = "_id";
	private final String MSG_ID = "msgID";
	private final String TARGET_ID = "targetId";
	private final String SENDER_ID = "senderId";
	private final String FROM = "msgFrom";
	private final String CHAT_TYPE = "chatType";
	private final String MSG_TYPE = "msgType";
	private final String SEND_STATE = "sendState";
	private final String PLAY_STATE = "playState";
	private final String READ_STATE = "readState";
	private final String CONTENT = "content";
	private final String TIME = "time";
	private final String DRAFT = "draft";
	private final String USER_INFO = "userInfo";

	/**
	 * Double-checked locking ensures that only one instance is built, even when the first calls
	 * race.
	 */
	public static TableDomainMessage getInstance() {
		if (tableChatMsg == null) {
			synchronized (TableDomainMessage.class) {
				if (tableChatMsg == null) {
					tableChatMsg = new TableDomainMessage();
				}
			}
		}
		// The manager is refreshed on every call, outside the lock, so it points at whatever
		// DBManager.getInstance returns at that moment.
		manager=DBManager.getInstance();
		return tableChatMsg;
	}

	/**
	 * 插入消息数据
	 * 
	 * @param message
	 * @return long
	 */
	public synchronized long insertChatMsg(NMMessage message) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		// Stays -1 when the database is null or closed, when the msgID already exists, or when
		// db.insert itself fails.
		long res = -1;
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				res = handleInsertChatMsg(db, message);
				// The conversation is updated only after a new row was actually inserted, so
				// re-delivering a stored message leaves the conversation entry unchanged.
				if (res > -1) {// 如果消息插入成功，更新对应的conversation表
					TableDomainConversation.getInstance()
							.insertConversationWithDB(db, message);
				}
				// Reached only if neither insert threw; otherwise endTransaction rolls back the
				// message row and the conversation change together.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Runs whether or not the database was usable, so each call to getSQLiteDataBase is paired
		// with one close.
		manager.closeSQLiteDataBase();
		return res;
	}

	/**
	 * 收到消息
	 * 
	 * @param message
	 * @return
	 */
	public synchronized long insertReceiveChatMsg(NMMessage message) {
		// Same flow as insertChatMsg: message row first, then the conversation entry, both inside
		// one transaction.
		SQLiteDatabase db = manager.getSQLiteDataBase();
		long res = -1;
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				res = handleInsertChatMsg(db, message);
				if (res > -1) {// 如果消息插入成功，更新对应的conversation表
					TableDomainConversation.getInstance()
							.insertConversationWithDB(db, message);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return res;
	}

	/**
	 * 插入离线消息，以及会话
	 * 
	 * @param entityList
	 * @return boolean
	 */
	public synchronized boolean insertOfflineReceiveChatMsg(
			List<NMMessage> entityList) {
		boolean isSucess = true;
		// A null or empty list returns false without touching the database.
		if (entityList == null || entityList.size() == 0) {
			isSucess = false;
		} else {
			SQLiteDatabase db = manager.getSQLiteDataBase();
			if (db.isOpen()) {
				db.beginTransaction();
				try {
					// Return values are ignored, so duplicates are skipped silently and the method
					// still reports true when every message was already stored.
					for (int i = 0; i < entityList.size(); i++) {// 保存消息
						NMMessage message = entityList.get(i);
						handleInsertChatMsg(db, message);
					}
					// 更新会话列表
					TableDomainConversation.getInstance()
							.insertOfflineConversationWithDB(db, entityList);
					// The conversation table is updated once for the whole batch, with the full
					// list including any skipped duplicates.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} else {
				// False here means the database was not open; nothing was written.
				isSucess = false;
			}
			manager.closeSQLiteDataBase();
		}
		return isSucess;
	}

	/**
	 * 插入消息数据
	 * 
	 * @param db
	 * @param message
	 * @return long
	 */
	public synchronized long handleInsertChatMsg(SQLiteDatabase db,
			NMMessage message) {
		long res = -1;
		ContentValues values = new ContentValues();
		values.put(MSG_ID, message.getMessageId());
		values.put(TARGET_ID, message.getTargetId());
		values.put(SENDER_ID, message.getSenderLoginName());
		// Enum fields are stored as their integer values; the loaders turn them back with the
		// matching setValue methods.
		values.put(FROM, message.getDirection().getValue());
		values.put(CHAT_TYPE, message.getConversatcionType());
		values.put(MSG_TYPE, message.getMessageType().getValue());
		values.put(SEND_STATE, message.getSendState().getValue());
		values.put(READ_STATE, message.getReadStatus().getValue());
		values.put(TIME, message.getMessageTime());
		// Content is stored as the body's local string form; the loaders rebuild the body from
		// this string together with msgType.
		values.put(CONTENT, message.getBody().toLocalBody());
		String condition = MSG_ID + "=?";
		String[] args = { message.getMessageId() };
		// The existence check and the insert share one database and run under this method's lock,
		// so inserting msgID "a" twice stores one row and the second call returns -1.
		if (!manager.dataIsExist(db,TABLE_NAME, condition,
				args)) {
			res = db.insert(TABLE_NAME, null, values);
		}
		return res;
	}

	/**
	 * 删除消息
	 * 
	 * @param db
	 * @param conversatcionType
	 * @param targetId
	 * @param deleteMsgIds
	 *            void
	 */
	public synchronized void deletePrivateMessageWithDB(SQLiteDatabase db,
			int conversatcionType, String targetId, List<String> deleteMsgIds) {
		// One delete per id, also matching chatType and targetId, so an id from another
		// conversation is not removed; an empty list deletes nothing. Numbers are bound as
		// strings, and SQLite applies the integer column's affinity, so "2" matches a stored 2.
		for (String id : deleteMsgIds) {
			db.delete(TABLE_NAME, MSG_ID + "=? and " + CHAT_TYPE + "=? and "
							+ TARGET_ID + "=?",
					new String[] { id, conversatcionType + "", targetId });
		}
	}

	/**
	 * 清空整个会话的消息
	 * 
	 * @param db
	 * @param targetId
	 * @param type
	 *            void
	 */
	public synchronized void clearPrivateMessageWithDB(SQLiteDatabase db,
			String targetId, int type) {
		// Removes every row of one conversation, with no check on send or read state.
		db.delete(TABLE_NAME, TARGET_ID + "=? and " + CHAT_TYPE + "=?",
				new String[] { targetId, type + "" });
	}

	/**
	 * 删除阅后即焚的消息（暂未实现）
	 * 
	 * @param db
	 * @param conversatcionType
	 *            void
	 */
	private synchronized void deleteReadBurnMessagesWithDB(SQLiteDatabase db,
			int conversatcionType, String targetId) {

	}

	/**
	 * 根据msgId来更新消息
	 * 
	 * @param msgId
	 * @param updateMsgContent
	 *            void
	 */
	public synchronized void updateMsgContent(String msgId,
			String updateMsgContent) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(CONTENT, updateMsgContent);
			// Matches by msgID; since inserts skip existing ids, this normally changes at most one
			// row.
			db.update(TABLE_NAME, values, MSG_ID + "=?", new String[] { msgId });
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 根据消息ID更新消息的状态
	 * 
	 * @param db
	 * @param messageId
	 * @param sendStatus
	 *            void
	 */
	public synchronized void markMsgSendStateWithDB(SQLiteDatabase db,
			String messageId, SendStatus sendStatus) {
		ContentValues values = new ContentValues();
		values.put(SEND_STATE, sendStatus.getValue());
		// Caller supplies and owns the open database; no transaction or close happens here.
		db.update(TABLE_NAME, values, MSG_ID + "=?", new String[] { messageId });
	}

	/**
	 * 更新会话中所有发送中的消息为达到状态
	 * 
	 * @param db
	 * @param type
	 * @param targetId
	 *            void
	 */
	public synchronized void markAllMsgReceiptSendArrivedWithDB(
			SQLiteDatabase db, int type, String targetId) {
		ContentValues values = new ContentValues();
		// Only outgoing messages (direction SEND) still in SEND state become ARRIVED; messages
		// already marked read keep their state, so the status never moves backwards.
		values.put(SEND_STATE, SendStatus.ARRIVED.getValue());
		db.update(
				TABLE_NAME,
				values,
				TARGET_ID + "=? and " + CHAT_TYPE + "=? and " + SEND_STATE
						+ "=? and " + FROM + "=?",
				new String[] { targetId, type + "",
						SendStatus.SEND.getValue() + "",
						Direction.SEND.getValue() + "" });
	}

	/**
	 * 更新会话中所有发送中及达到状态的消息为已读状态
	 * 
	 * @param db
	 * @param type
	 * @param targetId
	 *            void
	 */
	public synchronized void markAllMsgReceiptSendReadWithDB(
			SQLiteDatabase db, int type, String targetId) {
		ContentValues values = new ContentValues();
		// Outgoing messages in either SEND or ARRIVED state become HAVE_READ; incoming messages
		// are left unchanged.
		values.put(SEND_STATE, SendStatus.HAVE_READ.getValue());
		db.update(TABLE_NAME, values, TARGET_ID + "=? and " + CHAT_TYPE
				+ "=? and " + FROM + "=? and " + SEND_STATE + " in (?,?)",
				new String[] { targetId, type + "",
						Direction.SEND.getValue() + "",
						SendStatus.SEND.getValue() + "",
						SendStatus.ARRIVED.getValue() + "" });
	}

	/**
	 * 根据消息ID更新消息的已读状态
	 * 
	 * @param db
	 * @param messageId
	 * @param readStatus
	 *            void
	 */
	public synchronized void markMsgReadStateWithDB(SQLiteDatabase db,
			String messageId, ReadStatus readStatus) {
		ContentValues values = new ContentValues();
		values.put(READ_STATE, readStatus.getValue());
		db.update(TABLE_NAME, values, MSG_ID + "=?", new String[] { messageId });
	}

	/**
	 * 标记会话中所有未读的消息为已读
	 * 
	 * @param db
	 * @param type
	 * @param targetId
	 *            void
	 */
	public synchronized void markAllMsgHaveReadWithDB(SQLiteDatabase db,
			int type, String targetId) {
		ContentValues values = new ContentValues();
		// Uses literal read values rather than ReadStatus: only rows whose readState is 0 are set
		// to 1.
		values.put(READ_STATE, 1);
		db.update(TABLE_NAME, values, TARGET_ID + "=? and " + CHAT_TYPE
				+ "=? and " + READ_STATE + "=?",
				new String[] { targetId, type + "", 0 + "" });
	}

	/**
	 * 更新语音播放状态
	 * 
	 * @param msgId
	 *            void
	 */
	public synchronized void updateVoicePlayState(String msgId) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			// Sets playState to 1 for the row with this msgID.
			values.put(PLAY_STATE, 1);
			db.update(TABLE_NAME, values, MSG_ID + "=?", new String[] { msgId });
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 打开聊天界面时查询会话中 _id 小于 minId 的最新 limit 条消息
	 * 
	 * @param targetId
	 * @param minId
	 * @param limit
	 * @return List<NMMessage>
	 */
	public synchronized List<NMMessage> loadChatPrivateMessageList(
			String targetId, int minId, int limit) {
		// Returns the newest rows of this target with _id below minId, newest first and without a
		// chatType filter; for minId 100 and limit 20 it returns ids 99 down to 80 if all exist. A
		// missing table or a null or closed database gives an empty list.
		SQLiteDatabase db = manager.getSQLiteDataBase();
		List<NMMessage> entityList = new ArrayList<NMMessage>();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				if (manager.tableIsExist(db,TABLE_NAME)) {
					// Offset 0 and a count of limit form the "limit 0,limit" clause, so paging
					// comes only from the _id bound, not from an offset.
					String minCountIndex = "0";
					String maxCountIndex = limit + "";
					String sql = "select * from "
							+ TABLE_NAME
							+ " where "
							+ TARGET_ID
							+ "=?"
							+ " and "
							+ KEY_ID
							+ "<?"
							+ " order by "
							+ KEY_ID
							+ " "
							+ "desc"
							+ " limit "
							+ (minCountIndex + "," + maxCountIndex);
					Cursor cursor = db.rawQuery(sql, new String[] { targetId,
							minId + "" });

					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							int msgType = cursor.getInt(cursor
									.getColumnIndex(MSG_TYPE));
							String content = cursor.getString(cursor
									.getColumnIndex(CONTENT));
							// The body is rebuilt first because NMMessage is constructed from it;
							// the remaining fields are set from the row afterwards.
							NMMessageBody body = NMMessageBody.createJsonBody(
									MessageType.setValue(msgType), content);
							NMMessage entity = new NMMessage(body);
							entity.setKeyID((cursor.getInt(cursor
									.getColumnIndex(KEY_ID))));
							entity.setMessageId(cursor.getString(cursor
									.getColumnIndex(MSG_ID)));
							entity.setConversatcionType(cursor.getInt(cursor
									.getColumnIndex(CHAT_TYPE)));
							entity.setDirection(Direction.setValue(cursor
									.getInt(cursor.getColumnIndex(FROM))));
							entity.setSendState(SendStatus.setValue(cursor
									.getInt(cursor.getColumnIndex(SEND_STATE))));
							// This loader restores readStatus from the row; the other two loaders
							// leave it at NMMessage's default.
							entity.setReadStatus(ReadStatus.setValue(cursor
									.getInt(cursor.getColumnIndex(READ_STATE))));
							entity.setTargetId((cursor.getString(cursor
									.getColumnIndex(TARGET_ID))));
							entity.setSenderLoginName((cursor.getString(cursor
									.getColumnIndex(SENDER_ID))));
							entity.setMessageTime((cursor.getString(cursor
									.getColumnIndex(TIME))));

							entityList.add(entity);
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
		return entityList;
	}

	/**
	 * Returns the newest row of one conversation by _id, or null when the conversation has no
	 * messages.
	 */
	public synchronized NMMessage getLastMessageWithDB(SQLiteDatabase db,
			int conversatcionType, String targetId) {
		deleteReadBurnMessagesWithDB(db, conversatcionType, targetId);
		NMMessage entity = null;
		// The "0,1" limit yields at most one row, so the loop below runs at most once.
		Cursor cursor = db.query(TABLE_NAME, null, TARGET_ID + "=? and "
				+ CHAT_TYPE + "=?", new String[] { targetId,
				conversatcionType + "" }, null, null, KEY_ID + " "
				+ "desc", "0," + "1");
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int msgType = cursor.getInt(cursor
						.getColumnIndex(MSG_TYPE));
				String content = cursor.getString(cursor
						.getColumnIndex(CONTENT));
				NMMessageBody body = NMMessageBody.createJsonBody(MessageType.setValue(msgType), content);
						entity = new NMMessage(body);
				entity.setKeyID((cursor.getInt(cursor
						.getColumnIndex(KEY_ID))));
				entity.setMessageId(cursor.getString(cursor
						.getColumnIndex(MSG_ID)));
				entity.setConversatcionType(cursor.getInt(cursor
						.getColumnIndex(CHAT_TYPE)));
				entity.setDirection(Direction.setValue(cursor.getInt(cursor
						.getColumnIndex(FROM))));
				entity.setSendState(SendStatus.setValue(cursor.getInt(cursor
						.getColumnIndex(SEND_STATE))));
				entity.setTargetId((cursor.getString(cursor
						.getColumnIndex(TARGET_ID))));
				entity.setSenderLoginName((cursor.getString(cursor
						.getColumnIndex(SENDER_ID))));
				entity.setMessageTime((cursor.getString(cursor
						.getColumnIndex(TIME))));
			}
		}
		cursor.close();
		return entity;
	}

	/**
	 * 加载聊天界面用上拉刷新的更老消息 加载更多聊天内容
	 * 
	 * @param targetId
	 * @param conversationType
	 * @param minAutoid
	 * @param maxAutoid
	 * @return List<NMMessage>
	 */
	public synchronized List<NMMessage> loadChatMoreMsgListFromDB(
			String targetId, int conversationType, int minAutoid, int maxAutoid) {
		// Returns rows of one conversation between two _id bounds, newest first. For type 0 both
		// bounds are exclusive; for type 2 the upper bound is inclusive, so bounds 10 and 20 give
		// ids 19 to 11 for type 0 and 20 to 11 for type 2.
		SQLiteDatabase db = manager.getSQLiteDataBase();
		List<NMMessage> entityList = new ArrayList<NMMessage>();
		if (db != null && db.isOpen()) {
			if (manager.tableIsExist(db,TABLE_NAME)) {
				db.beginTransaction();
				try {
					String sql = "";
					String[] selectArgs = null;
					// The chatType argument is the literal 0 or 2 matching this branch, not a
					// separate parameter.
					if (conversationType == 0) {
						sql = "select " + TABLE_NAME + ".* from " + TABLE_NAME
								+ " where " + TARGET_ID + "=? and "
								+ CHAT_TYPE + "=? and " + KEY_ID + ">? and "
								+ KEY_ID + "<?" + " order by " + KEY_ID + " "
								+ "desc";
						selectArgs = new String[] { targetId, 0 + "",
								minAutoid + "", maxAutoid + "" };
					} else if (conversationType == 2) {
						sql = "select " + TABLE_NAME + ".* from " + TABLE_NAME
								+ " where " + TARGET_ID + "=? and "
								+ CHAT_TYPE + "=? and " + KEY_ID + ">? and "
								+ KEY_ID + "<=? order by " + KEY_ID + " "
								+ "desc";
						selectArgs = new String[] { targetId, 2 + "",
								minAutoid + "", maxAutoid + "" };
					}
					Cursor cursor = db.rawQuery(sql, selectArgs);
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							int msgType = cursor.getInt(cursor
									.getColumnIndex(MSG_TYPE));
							String content = cursor.getString(cursor
									.getColumnIndex(CONTENT));
							NMMessageBody body = NMMessageBody.createJsonBody(
									MessageType.setValue(msgType), content);
							NMMessage entity = new NMMessage(body);
							entity.setKeyID((cursor.getInt(cursor
									.getColumnIndex(KEY_ID))));
							entity.setMessageId(cursor.getString(cursor
									.getColumnIndex(MSG_ID)));
							entity.setConversatcionType(cursor.getInt(cursor
									.getColumnIndex(CHAT_TYPE)));
							entity.setDirection(Direction.setValue(cursor
									.getInt(cursor.getColumnIndex(FROM))));
							entity.setSendState(SendStatus.setValue(cursor
									.getInt(cursor.getColumnIndex(SEND_STATE))));
							entity.setTargetId((cursor.getString(cursor
									.getColumnIndex(TARGET_ID))));
							entity.setSenderLoginName((cursor.getString(cursor
									.getColumnIndex(SENDER_ID))));
							entity.setMessageTime((cursor.getString(cursor
									.getColumnIndex(TIME))));
							entityList.add(entity);
						}
					}
					cursor.close();
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}
		// Closes through the manager even when the database or table was unavailable, matching the
		// earlier getSQLiteDataBase call.
		manager.closeSQLiteDataBase();
		return entityList;
	}
}
