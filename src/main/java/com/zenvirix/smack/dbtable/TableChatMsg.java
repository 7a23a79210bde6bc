/*
 * Stores and reads chat messages in one SQLite table, where rows are keyed by an autoincrement _id
 * and looked up by msgID, or by operID together with chatType. Public methods that take no
 * database get one from the shared DBManager, do their work (often inside a transaction) and then
 * call closeSQLiteDataBase. Methods that take a SQLiteDatabase argument use the caller's handle
 * and neither open nor close it, so the caller owns any surrounding transaction. Inserts go
 * through handleInsertChatMsg, which skips a msgID that is already stored; successful inserts also
 * update conversation rows through TableLastMsg. The loaders rebuild each row into an HMMessage
 * via HMAMessage and HMMessageBody.createJsonBody, and getInstance must run first because it sets
 * the static manager.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.smack.browser.PictureBrowserImageInfo;
import com.zenvirix.smack.browser.PictureBrowserInfo;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.message.HMAMessage;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.model.MsgSearchListModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表聊天消息操作类
 *
 */
public class TableChatMsg {

	/**
	 * Reassigned on every getInstance call; instance methods read it directly, so it stays null
	 * until getInstance has run at least once.
	 */
	private static DBManager manager;

	/**
	 * Single shared instance, created lazily on the first getInstance call.
	 */
	private static TableChatMsg tableChatMsg;

	/**
	 * Double-checked creation of the singleton, with the lock taken on TableLastMsg.class. Once
	 * the instance exists, every call still refreshes manager from DBManager.getInstance().
	 */
	public static TableChatMsg getInstance() {
		if (tableChatMsg == null) {
			synchronized (TableLastMsg.class) {
				if (tableChatMsg == null) {
					tableChatMsg = new TableChatMsg();
				}
			}
		}
		manager = DBManager.getInstance();
		return tableChatMsg;
	}

	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "t_chat_msg";

	/**
	 * 列的名字
	 */
	private final String KEY_ID = "_id";
	/**
	 * These column name strings build every where clause and ContentValues below, so each must
	 * match a column declared in SQL_INFO.
	 */
	private final String MSG_ID = "msgID";
	private final String OPER_ID = "operID";
	private final String FROM = "msgFrom";
	private final String CHAT_TYPE = "chatType";
	private final String MSG_TYPE = "msgType";
	private final String SEND_STATE = "sendState";
	private final String PLAY_STATE = "playState";
	private final String READ_STATE = "readState";
	private final String CONTENT = "content";
	private final String TIME = "time";
	private final String BASE_INFO = "baseInfo";

	/**
	 * 创建表sql语句
	 */
	public static final String SQL_INFO = "create table if not exists "
			+ TABLE_NAME
			+ "(_id integer primary key autoincrement,"
			+ "msgID varchar(50),"
			+ "operID varchar(50),"
			+ "msgFrom integer,"
			+ "chatType integer,"
			+ "msgType integer,"
			+ "sendState integer,"
			+ "playState integer,"
			+ "readState integer,"
			+ "content varchar(50),"
			+ "time varchar(50),"
			+ "baseInfo varchar(50),"
			+ "reserved1 varchar(10),"
			+ "reserved2 varchar(10),"
			+ "reserved3 varchar(10),"
			+ "reserved4 varchar(10),"
			+ "reserved5 varchar(10))";

	/**
	 * 创建索引
	 */
	public static final String INDEX_INFO = "create index if not exists "
			+ "index_chat_msg on " + TABLE_NAME + " (" + "operID,chatType)";

	/**
	 * 插入或者接收一条聊天消息
	 *
	 * @param chatMsg
	 * @return long -1 插入数据不成功 other 成功插入的keyid
	 */
	public synchronized long insertChatMsg(HMMessage chatMsg) {
		// Stays -1 when the database is null or closed, and also when handleInsertChatMsg skips a
		// duplicate msgID.
		long keyID = -1;
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		if (dataBase != null && dataBase.isOpen()) {
			// The insert, the optional prompt-driven delete and the conversation update share one
			// transaction, so they commit together. An exception in any of them skips
			// setTransactionSuccessful, and endTransaction then rolls all of them back.
			dataBase.beginTransaction();
			try {
				keyID = handleInsertChatMsg(dataBase, chatMsg);
				if (keyID > -1) {
					// 提示消息类型 11，提示类型 1 时删除对应的原消息
					if (11 == chatMsg.getMsgType()) {
						// The cast assumes a type 11 message always carries an
						// HMPromptMessageBody. For prompt type 1, the row whose msgID the prompt
						// names is deleted, while the newly inserted prompt row stays.
						HMPromptMessageBody promptBody = (HMPromptMessageBody) chatMsg
								.getBody();
						if (1 == promptBody.getType()) {
							dataBase.delete(TABLE_NAME, MSG_ID + "=?",
									new String[]{promptBody.getMsg_id()});
						}
					}
					// Reached only when a new row was inserted, so a duplicate msgID leaves the
					// conversation row untouched.
					TableLastMsg.getInstance().insertConversationWithDB(
							dataBase, chatMsg);
				}
				// Also marked successful when keyID is -1, which then commits a transaction with
				// no changes.
				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}
		// Runs on every path, including when the database was null or not open.
		manager.closeSQLiteDataBase();
		return keyID;
	}

	/**
	 * 接收一条聊天消息
	 *
	 * @param chatMsg
	 * @return long -1 插入数据不成功 other 成功插入的keyid
	 */
	public synchronized long insertReceiveChatMsg(HMMessage chatMsg) {
		long keyID = -1;
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		if (dataBase.isOpen()) {
			dataBase.beginTransaction();
			try {
				// Same steps as insertChatMsg: insert, optional prompt delete and conversation
				// update, all in one transaction that commits or rolls back as a unit.
				keyID = handleInsertChatMsg(dataBase, chatMsg);
				if (keyID > -1) {
					// 提示消息类型 11，提示类型 1 时删除对应的原消息
					if (11 == chatMsg.getMsgType()) {
						HMPromptMessageBody promptBody = (HMPromptMessageBody) chatMsg
								.getBody();
						if (1 == promptBody.getType()) {
							dataBase.delete(TABLE_NAME, MSG_ID + "=?",
									new String[]{promptBody.getMsg_id()});
						}
					}
					TableLastMsg.getInstance().insertConversationWithDB(
							dataBase, chatMsg);
				}
				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return keyID;
	}

	/**
	 * 插入离线消息
	 *
	 * @param dataBase
	 * @param messageMap
	 * @return
	 */
	public synchronized Map<String, List<HMMessage>> insertOfflineChatMsg(
			SQLiteDatabase dataBase,
			Map<String, List<HMMessage>> messageMap) {
		// Maps each key of messageMap to only the messages that were actually inserted. A key
		// whose messages were all duplicates is left out of the result.
		Map<String, List<HMMessage>> resultMap = new HashMap<String, List<HMMessage>>();
		for (Map.Entry<String, List<HMMessage>> entry : messageMap.entrySet()) {
			List<HMMessage> messageList = new ArrayList<HMMessage>();
			for (HMMessage message : entry.getValue()) {
				// Opens no transaction of its own; the caller's database handle, and any
				// transaction it began, covers every insert in the loop.
				long keyID = handleInsertChatMsg(dataBase, message);
				if (keyID > -1) {
					// The new row id is written back onto the message, narrowed to int.
					message.setKeyId((int) keyID);
					messageList.add(message);
				}
			}
			if (messageList.size() > 0) {
				resultMap.put(entry.getKey(), messageList);
				// The conversation update runs once per key with the whole inserted batch, not
				// once per message.
				TableLastMsg.getInstance().insertOfflineConversationWithDB(
						dataBase, messageList);
			}
		}
		return resultMap;
	}

	/**
	 * 处理插入一条消息的数据
	 *
	 * @param dataBase 数据库
	 * @param chatMsg  聊天消息
	 * @return keyID 插入成功的keyID
	 */
	public synchronized long handleInsertChatMsg(SQLiteDatabase dataBase,
			HMMessage chatMsg) {
		// The cast assumes getToInfo returns a TransferParaModel. Its id becomes operID, which
		// every conversation query below filters on together with chatType.
		TransferParaModel chatInfo = (TransferParaModel) chatMsg.getToInfo();
		ContentValues values = new ContentValues();
		values.put(MSG_ID, chatMsg.getMsgId());
		values.put(OPER_ID, chatInfo.getId());
		// Direction and send status are stored as their getValue() ints; the loaders map them back
		// to enums with setValue.
		values.put(FROM, chatMsg.getDirect().getValue());
		values.put(CHAT_TYPE, chatMsg.getChatType());
		values.put(MSG_TYPE, chatMsg.getMsgType());
		values.put(SEND_STATE, chatMsg.getSendStatus().getValue());
		values.put(PLAY_STATE, chatMsg.getPlayStatus());
		values.put(READ_STATE, chatMsg.getReadStatus());
		values.put(TIME, chatMsg.getMsgTime());
		// Chat type 0 stores user info JSON and any other type stores group info JSON. The loaders
		// hand this string back unparsed.
		values.put(BASE_INFO, chatMsg.getChatType() == 0 ? chatInfo
				.toChatUserInfoJson() : chatInfo.toChatGroupInfoJson());
		// toLocalBody produces the string kept in content; the loaders later rebuild the body from
		// this string together with msgType and playState.
		values.put(CONTENT, chatMsg.getBody().toLocalBody());
		String[] whereValues = {chatMsg.getMsgId()};
		// The duplicate check is by msgID across all conversations. For example, a second call
		// carrying msgID "m1" finds the first row, inserts nothing and returns -1.
		if (!manager.dataIsExist(dataBase, TABLE_NAME, MSG_ID + "=?",
				whereValues)) {
			// SQLiteDatabase.insert also returns -1 on failure, so callers cannot tell a failed
			// insert from a skipped duplicate.
			return dataBase.insert(TABLE_NAME, null, values);
		}
		return -1;
	}

	/**
	 * 删除单条消息
	 */
	public synchronized void deletePrivateMessageWithDB(
			SQLiteDatabase dataBase,
			int conversationType, String operId, List<String> msgIdList) {
		// Runs one delete per id, each also restricted by chatType and operId, so an id stored
		// under another conversation is left in place. An id that is not stored deletes zero rows.
		for (String msgId : msgIdList) {
			dataBase.delete(TABLE_NAME, MSG_ID + "=? and " + CHAT_TYPE + "=?"
							+ " and " + OPER_ID + "=?",
					new String[]{msgId, conversationType + "", operId});
		}
	}

	/**
	 * 清空单聊或群聊
	 */
	public synchronized void clearPrivateMessageWithDB(SQLiteDatabase dataBase,
			String operId,
			int conversationType) {
		// Removes every message of one conversation from this table; conversation rows kept by
		// TableLastMsg are not changed here.
		dataBase.delete(TABLE_NAME, OPER_ID + "=?" + " and " + CHAT_TYPE + "=?",
				new String[]{operId, conversationType + ""});
	}

	/**
	 * 阅后即焚消息删除，当前为空实现
	 */
	private synchronized void deleteReadBurnMessagesWithDB(
			SQLiteDatabase dataBase,
			int conversationType,
			String operId) {
	}

	/**
	 * 修改消息内容
	 */
	public synchronized void updateMsgContent(String msgId, String content) {
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		if (dataBase != null && dataBase.isOpen()) {
			ContentValues values = new ContentValues();
			// Replaces the whole stored body string for the matching msgID and leaves every other
			// column unchanged.
			values.put(CONTENT, content);
			dataBase.update(TABLE_NAME, values, MSG_ID + "=?",
					new String[]{msgId});
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 更新单条消息状态
	 */
	public synchronized void markMsgSendStateWithDB(SQLiteDatabase dataBase,
			String msgId, HMMessage.SendStatus sendState) {
		ContentValues values = new ContentValues();
		// Matches on msgID alone, with no conversation filter.
		values.put(SEND_STATE, sendState.getValue());
		dataBase.update(TABLE_NAME, values, MSG_ID + "=?",
				new String[]{msgId});
	}

	/**
	 * 更新所有发送的消息状态为发送到（回执）
	 */
	public synchronized void markAllMsgReceiptSendArrivedWithDB(
			SQLiteDatabase dataBase,
			int conversationType,
			String operId) {
		ContentValues values = new ContentValues();
		// Only outgoing messages still in SEND state become ARRIVED. Messages in any other state,
		// such as HAVE_READ or FAILED, keep it.
		values.put(SEND_STATE, HMMessage.SendStatus.ARRIVED.getValue());
		dataBase.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE
						+ "=? and " + SEND_STATE + "=? and " + FROM + "=?",
				new String[]{operId, conversationType + "", HMMessage.SendStatus.SEND.getValue() + "",
						HMMessage.Direction.SEND.getValue() + ""});
	}

	/**
	 * 更新所有发送的消息状态为已读
	 */
	public synchronized void markAllMsgReceiptSendReadWithDB(
			SQLiteDatabase dataBase,
			int conversationType,
			String operId) {
		ContentValues values = new ContentValues();
		values.put(SEND_STATE, HMMessage.SendStatus.HAVE_READ.getValue());
		// Outgoing messages in either SEND or ARRIVED become HAVE_READ, so a read receipt also
		// covers messages whose arrival receipt was never recorded.
		dataBase.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE
						+ "=? and " + FROM + "=? and " + SEND_STATE + " in (?,?)",
				new String[]{operId, conversationType + "", HMMessage.Direction.SEND.getValue() + "",
						HMMessage.SendStatus.SEND.getValue() + "", HMMessage.SendStatus.ARRIVED.getValue() + ""});
	}

	/**
	 * 更新单条消息已读状态
	 */
	public synchronized void markMsgReadStateWithDB(
			SQLiteDatabase dataBase,
			String msgId,
			HMMessage.ReadStatus readState) {
		ContentValues values = new ContentValues();
		values.put(READ_STATE, readState.getValue());
		dataBase.update(TABLE_NAME, values, MSG_ID + "=?", new String[]{msgId});
	}

	/**
	 * 将所有未读消息设为已读
	 */
	public synchronized void markAllMsgHaveReadWithDB(SQLiteDatabase dataBase,
			int conversationType,
			String operId) {
		ContentValues values = new ContentValues();
		// Read state is written as the raw value 1 and matched against the raw value "0", not
		// through ReadStatus.
		values.put(READ_STATE, 1);
		dataBase.update(TABLE_NAME, values,
				OPER_ID + "=? and " + CHAT_TYPE + "=? and " + READ_STATE + "=?",
				new String[]{operId, conversationType + "", "0"});
	}

	/**
	 * 更新语音的播放状态 1 已经播放
	 */
	public synchronized void updateVoicePlayState(String msgId) {
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		if (dataBase != null && dataBase.isOpen()) {
			ContentValues values = new ContentValues();
			// Sets play state to 1 for the message whatever its current value is.
			values.put(PLAY_STATE, 1);
			dataBase.update(TABLE_NAME, values, MSG_ID + "=?",
					new String[]{msgId});
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 加载单聊消息数据
	 */
	public synchronized List<HMMessage> loadChatPrivateMessageList(
			String operId,
			int minKeyID, int limitCount) {
		// Pages backward by _id. The query returns single-chat (chatType 0) rows with _id below
		// minKeyID, newest first, at most limitCount of them. For example, minKeyID 100 with
		// limitCount 20 returns up to 20 rows with ids below 100. Passing the smallest id of that
		// page as the next minKeyID loads the page before it.
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		List<HMMessage> list = new ArrayList<>();
		if (dataBase != null && dataBase.isOpen()) {
			dataBase.beginTransaction();
			try {
				if (manager.tableIsExist(dataBase, TABLE_NAME)) {
					// 清除阅后即焚消息
					deleteReadBurnMessagesWithDB(dataBase, 0, operId);
					// SQLite reads "0,limitCount" as LIMIT offset,count, so the offset is always
					// zero and paging depends on minKeyID alone.
					String offset = "0," + limitCount;
					Cursor cursor = dataBase.rawQuery(
							"select *" + " from " + TABLE_NAME
									+ " where " + OPER_ID + "=? and " + CHAT_TYPE
									+ "=? and " + KEY_ID + "<? order by " + KEY_ID + " desc limit " + offset,
							new String[]{operId, "0", minKeyID + ""});
					// When no rows match, the loop is skipped and an empty list is returned; the
					// cursor is still closed below.
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							HMAMessage baseMsg = new HMAMessage();
							baseMsg.setConversatcionType(0);
							baseMsg.setKeyID(cursor.getInt(cursor
									.getColumnIndex(KEY_ID)));
							baseMsg.setMsgID(cursor.getString(cursor
									.getColumnIndex(MSG_ID)));
							baseMsg.setDirection(HMMessage.Direction.setValue(cursor
									.getInt(cursor.getColumnIndex(FROM))));
							HMMessage.SendStatus sendStatus = HMMessage.SendStatus.setValue(cursor
									.getInt(cursor.getColumnIndex(SEND_STATE)));
							// A row stored as SENDING is returned as FAILED. Only the returned
							// object changes; the stored row keeps SENDING.
							if (HMMessage.SendStatus.SENDING == sendStatus) {
								sendStatus = HMMessage.SendStatus.FAILED;
							}
							baseMsg.setSendState(sendStatus);
							baseMsg.setReadState(HMMessage.ReadStatus.setValue(cursor
									.getInt(cursor.getColumnIndex(READ_STATE))));
							baseMsg.setMsgTime(cursor.getString(cursor
									.getColumnIndex(TIME)));
							// The baseInfo JSON written by handleInsertChatMsg is handed back as a
							// plain string.
							baseMsg.setJsonInfo(cursor.getString(cursor
									.getColumnIndex(BASE_INFO)));
							HMMessage message = new HMMessage(baseMsg);
							int msgType = cursor.getInt(cursor
									.getColumnIndex(MSG_TYPE));
							String messagebody = cursor.getString(cursor
									.getColumnIndex(CONTENT));
							int playState = cursor.getInt(cursor
									.getColumnIndex(PLAY_STATE));
							// Rebuilds the typed body from the stored msgType, playState and
							// content string, the reverse of toLocalBody in handleInsertChatMsg.
							HMMessageBody baseMessageBody = HMMessageBody
									.createJsonBody(msgType, playState,
											messagebody);
							message.setBody(baseMessageBody);
							list.add(message);
						}
					}
					cursor.close();
				}
				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return list;
	}

	/**
	 * 加载客服消息数据
	 */
	public synchronized List<HMMessage> loadChatServiceMessageList(
			String operId,
			int minKeyID, int limitCount) {
		// Same paging as loadChatPrivateMessageList, but for chatType 2 and without the
		// deleteReadBurnMessagesWithDB step.
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		List<HMMessage> list = new ArrayList<>();
		if (dataBase != null && dataBase.isOpen()) {
			dataBase.beginTransaction();
			try {
				if (manager.tableIsExist(dataBase, TABLE_NAME)) {
					String offset = "0," + limitCount;
					Cursor cursor = dataBase.rawQuery(
							"select * from " + TABLE_NAME
									+ " where " + OPER_ID + "=? and " + CHAT_TYPE + "=? and _id<? "
									+ "order by _id desc limit " + offset,
							new String[]{
									operId, "2", minKeyID + "",}
					);
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							HMAMessage baseMsg = new HMAMessage();
							baseMsg.setConversatcionType(2);
							baseMsg.setKeyID(cursor.getInt(cursor
									.getColumnIndex(KEY_ID)));
							baseMsg.setMsgID(cursor.getString(cursor
									.getColumnIndex(MSG_ID)));
							baseMsg.setDirection(HMMessage.Direction.setValue(cursor
									.getInt(cursor.getColumnIndex(FROM))));
							HMMessage.SendStatus sendStatus = HMMessage.SendStatus.setValue(cursor
									.getInt(cursor.getColumnIndex(SEND_STATE)));
							// As in the other loaders, a stored SENDING state is reported as
							// FAILED without updating the row.
							if (HMMessage.SendStatus.SENDING == sendStatus) {
								sendStatus = HMMessage.SendStatus.FAILED;
							}
							baseMsg.setSendState(sendStatus);
							baseMsg.setReadState(HMMessage.ReadStatus.setValue(cursor
									.getInt(cursor.getColumnIndex(READ_STATE))));
							baseMsg.setMsgTime(cursor.getString(cursor
									.getColumnIndex(TIME)));
							baseMsg.setJsonInfo(cursor.getString(cursor
									.getColumnIndex(BASE_INFO)));
							HMMessage message = new HMMessage(baseMsg);
							int msgType = cursor.getInt(cursor
									.getColumnIndex(MSG_TYPE));
							String messagebody = cursor.getString(cursor
									.getColumnIndex(CONTENT));
							int playState = cursor.getInt(cursor
									.getColumnIndex(PLAY_STATE));
							HMMessageBody baseMessageBody = HMMessageBody
									.createJsonBody(msgType, playState,
											messagebody);
							message.setBody(baseMessageBody);
							list.add(message);
						}
					}
					cursor.close();
				}
				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return list;
	}

	/**
	 * 获取最后一条消息
	 *
	 * @param dataBase         数据库
	 * @param conversationType 会话类型
	 * @param operId           聊天用户id
	 */
	public synchronized HMMessage getLastMessageWithDB(SQLiteDatabase dataBase,
			int conversationType,
			String operId) {
		// Runs on the caller's database before the query, under the caller's transaction if one is
		// open.
		deleteReadBurnMessagesWithDB(dataBase, conversationType, operId);
		HMMessage msg = null;
		// Ordering by _id descending with limit "0,1" selects the newest row of the conversation.
		// The method returns null when the conversation has no rows.
		Cursor cursor = dataBase.query(TABLE_NAME, null, OPER_ID + "=? and " + CHAT_TYPE + "=?",
				new String[]{operId, conversationType + ""},
				null, null, KEY_ID + " desc", "0,1");
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HMAMessage baseMsg = new HMAMessage();
				baseMsg.setConversatcionType(conversationType);
				baseMsg.setKeyID(cursor.getInt(cursor
						.getColumnIndex(KEY_ID)));
				baseMsg.setMsgID(cursor.getString(cursor
						.getColumnIndex(MSG_ID)));
				baseMsg.setDirection(HMMessage.Direction.setValue(cursor
						.getInt(cursor.getColumnIndex(FROM))));
				HMMessage.SendStatus sendStatus = HMMessage.SendStatus.setValue(cursor
						.getInt(cursor.getColumnIndex(SEND_STATE)));
				if (HMMessage.SendStatus.SENDING == sendStatus) {
					sendStatus = HMMessage.SendStatus.FAILED;
				}
				baseMsg.setSendState(sendStatus);
				baseMsg.setReadState(HMMessage.ReadStatus.setValue(cursor
						.getInt(cursor.getColumnIndex(READ_STATE))));
				baseMsg.setMsgTime(cursor.getString(cursor
						.getColumnIndex(TIME)));
				baseMsg.setJsonInfo(cursor.getString(cursor
						.getColumnIndex(BASE_INFO)));
				msg = new HMMessage(baseMsg);
				int msgType = cursor.getInt(cursor
						.getColumnIndex(MSG_TYPE));
				String messagebody = cursor.getString(cursor
						.getColumnIndex(CONTENT));
				int playState = cursor.getInt(cursor
						.getColumnIndex(PLAY_STATE));
				HMMessageBody baseMessageBody = HMMessageBody
						.createJsonBody(msgType, playState,
								messagebody);
				msg.setBody(baseMessageBody);
			}
		}
		cursor.close();
		return msg;
	}

	/**
	 * 查询更多信息
	 *
	 * @param operID   对方id
	 * @param type     0 单聊 2 客服消息
	 * @param keyStart 开始id 不包含
	 * @param keyEnd   结束id 客服消息时包含，单聊时不包含
	 * @return List<HMMessage>
	 */
	public synchronized List<HMMessage> loadChatMoreMsgListFromDB(
			String operID,
			int type, int keyStart, int keyEnd) {
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		List<HMMessage> list = new ArrayList<>();
		if (dataBase != null && dataBase.isOpen()) {
			if (manager.tableIsExist(dataBase, TABLE_NAME)) {
				dataBase.beginTransaction();
				try {
					String sql = "";
					String[] args = null;
					// keyStart is exclusive for both types, while keyEnd is exclusive for type 0
					// and inclusive for type 2. For example, keyStart 10 and keyEnd 20 return ids
					// 11 to 19 for type 0 and ids 11 to 20 for type 2, newest first. Only types 0
					// and 2 build a query.
					if (type == 0) {
						sql = "select * from " + TABLE_NAME + " where " + OPER_ID + "=? " + "and " + CHAT_TYPE
								+ "=? and " + KEY_ID + ">?" + " and " + KEY_ID + "<?" + " order by "
								+ KEY_ID + " desc";
						args = new String[]{operID, "0", keyStart + "", keyEnd + ""};
					} else if (type == 2) {
						sql = "select * from " + TABLE_NAME + " where " + OPER_ID + "=? " + "and " + CHAT_TYPE
								+ "=? and " + KEY_ID + ">? and " + KEY_ID + "<=? order by " + KEY_ID + " desc";
						args = new String[]{
								operID, "2", keyStart + "", keyEnd + ""
						};
					}
					Cursor cursor = dataBase.rawQuery(sql, args);
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							HMAMessage baseMsg = new HMAMessage();
							baseMsg.setConversatcionType(type);
							baseMsg.setKeyID(cursor.getInt(cursor
									.getColumnIndex(KEY_ID)));
							baseMsg.setMsgID(cursor.getString(cursor
									.getColumnIndex(MSG_ID)));
							// Here the raw ints go to setter overloads that take int values, so
							// unlike the other loaders SENDING is not mapped to FAILED in this
							// method.
							baseMsg.setDirection(cursor.getInt(cursor
									.getColumnIndex(FROM)));
							baseMsg.setSendState(cursor.getInt(cursor
									.getColumnIndex(SEND_STATE)));
							baseMsg.setReadState(cursor.getInt(cursor
									.getColumnIndex(READ_STATE)));
							baseMsg.setMsgTime(cursor.getString(cursor
									.getColumnIndex(TIME)));
							baseMsg.setJsonInfo(cursor.getString(cursor
									.getColumnIndex(BASE_INFO)));
							HMMessage message = new HMMessage(baseMsg);
							int msgType = cursor.getInt(cursor
									.getColumnIndex(MSG_TYPE));
							String messagebody = cursor.getString(cursor
									.getColumnIndex(CONTENT));
							int playState = cursor.getInt(cursor
									.getColumnIndex(PLAY_STATE));
							HMMessageBody baseMessageBody = HMMessageBody
									.createJsonBody(msgType, playState,
											messagebody);
							message.setBody(baseMessageBody);
							list.add(message);
						}
					}
					cursor.close();
					dataBase.setTransactionSuccessful();
				} finally {
					dataBase.endTransaction();
				}
			}
		}
		manager.closeSQLiteDataBase();
		return list;
	}

	/**
	 * 搜索消息内容
	 */
	public synchronized List<MsgSearchListModel> getSearchMsg(String operId,
			int chatType, String wordSearch) {
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		List<MsgSearchListModel> list = new ArrayList<>();
		// Wraps the single read in a transaction that is committed and ended in finally.
		dataBase.beginTransaction();
		try {
			// Searches only msgType 0 rows of the conversation. The word match happens in Java
			// through MessageUtils.isInclude on each stored content string, so every such row is
			// read, newest first.
			Cursor cursor = dataBase.query(TABLE_NAME, new String[]{KEY_ID, CONTENT},
					OPER_ID + "=? and " + CHAT_TYPE + "=? and " + MSG_TYPE + "=?",
					new String[]{operId, chatType + "", "0"},
					null, null, KEY_ID + " desc");
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String content = cursor.getString(cursor.getColumnIndex(CONTENT));
					if (MessageUtils.isInclude(content, wordSearch)) {
						MsgSearchListModel searchModel = new MsgSearchListModel();
						searchModel.setKeyID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
						searchModel.setContent(content);
						list.add(searchModel);
					}
				}
			}
			cursor.close();
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}
		manager.closeSQLiteDataBase();
		return list;
	}

	/**
	 * 查找聊天消息中的图片
	 */
	public synchronized PictureBrowserInfo getChatImage(String operID,
			String msgId) {
		PictureBrowserInfo pictureInfo = new PictureBrowserInfo();
		List<PictureBrowserImageInfo> imageList = new ArrayList<>();
		SQLiteDatabase dataBase = manager.getSQLiteDataBase();
		dataBase.beginTransaction();
		try {
			// Reads msgType 1 rows of single chat (chatType 0) oldest first. The counter i counts
			// those rows, so the position it records matches that entry's index in imageList.
			Cursor cursor = dataBase.query(TABLE_NAME, new String[]{MSG_ID, CONTENT},
					OPER_ID + "=? and " + CHAT_TYPE + "=? and " + MSG_TYPE + "=?",
					new String[]{operID, "0", "1"},
					null, null, KEY_ID + " asc");
			if (cursor.getCount() > 0) {
				int i = 0;
				while (cursor.moveToNext()) {
					String content = cursor.getString(cursor.getColumnIndex(CONTENT));
					String id = cursor.getString(cursor.getColumnIndex(MSG_ID));
					PictureBrowserImageInfo imageInfo = new PictureBrowserImageInfo().obtainImageInfo(content);
					// When the parsed entry has no big image, a fresh entry is added in its place,
					// using the local path as the big, source and thumbnail image.
					if (TextUtils.isEmpty(imageInfo.getBigImg())) {
						PictureBrowserImageInfo info = new PictureBrowserImageInfo();
						info.setBigImg(imageInfo.getLocalPath());
						info.setSourceImg(imageInfo.getLocalPath());
						info.setThumbImg(imageInfo.getLocalPath());
						// The position is set only for the row whose msgID equals msgId; if no row
						// matches, it keeps whatever default PictureBrowserInfo holds.
						if (msgId.equals(id)) {
							pictureInfo.setPosition(i);
						}
						imageList.add(info);
					} else {
						if (msgId.equals(id)) {
							pictureInfo.setPosition(i);
						}
						imageList.add(imageInfo);
					}
					i++;
				}
				// The image list is set only when at least one row matched; otherwise pictureInfo
				// is returned without it.
				pictureInfo.setImageLsit(imageList);
			}
			cursor.close();
			dataBase.setTransactionSuccessful();
		} finally {
			dataBase.endTransaction();
		}
		manager.closeSQLiteDataBase();
		return pictureInfo;
	}

}
