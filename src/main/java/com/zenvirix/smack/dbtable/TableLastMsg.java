/*
 * Keeps the t_last_msg table, one row per conversation keyed by operID and chatType. The WithDB
 * methods take an open database from the caller, so a caller can join them with other table writes
 * in one transaction. The methods without it open the database through DBManager themselves and
 * close it afterwards. Writes go through insertConversationWithDB, which merges a new last message
 * into an existing row. Reads go through readConversation and then add the per-conversation
 * settings from TableChatSet. Every public method is synchronized on the single instance, so table
 * work from different threads runs one call at a time.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMessageBody;
import com.zenvirix.smack.model.RequestListModel;
import com.zenvirix.smack.model.TransferParaModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新消息表 t_last_msg: one row per conversation (operID and chatType) with its last message,
 * unread count, target info JSON, send state, direction and draft. The conversation list is read
 * from here; its top, no-disturb and lock settings come from TableChatSet.
 */
public class TableLastMsg {

	/**
	 * Static and set again on every getInstance call, so the instance methods always use the
	 * DBManager current at that call.
	 */
	private static DBManager manager;

	private static TableLastMsg tableLastMsg;

	/**
	 * Double-checked creation of the single instance. Because the methods are synchronized on it,
	 * all callers share one lock.
	 */
	public static TableLastMsg getInstance() {
		if (tableLastMsg == null) {
			synchronized (TableLastMsg.class) {
				if (tableLastMsg == null) {
					tableLastMsg = new TableLastMsg();
				}
			}
		}
		manager = DBManager.getInstance();
		return tableLastMsg;
	}

	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "t_last_msg";

	/**
	 * 列的名字
	 */
	private final String KEY_ID = "_id";
	private final String MSG_ID = "msgID";
	private final String OPER_ID = "operID";
	private final String CHAT_TYPE = "chatType";
	private final String MSG_TYPE = "msgType";
	private final String CONTENT = "content";
	private final String TIME = "time";
	private final String UNREAD_COUNT = "unreadCount";
	private final String INFO = "info";
	private final String SEND_STATE = "sendState";
	/** 草稿 is kept in the first reserved column. */
	private final String DRAFT = "reserved3";
	/** 消息方向, added in database version 4 */
	private final String DIRECTION = "direction";

	/**
	 * 创建表sql语句 (version 1 layout; DBOpenHelper adds direction)
	 */
	public static final String SQL_INFO = "create table if not exists "
			+ TABLE_NAME
			+ "(_id integer primary key autoincrement,msgID varchar(50),operID varchar(50),chatType integer,"
			+ "msgType integer,content varchar(50),time varchar(50),unreadCount integer,info varchar(50),"
			+ "sendState integer,reserved3 varchar(10),reserved4 varchar(10),reserved5 varchar(10))";

	/**
	 * 插入或更新一条会话(由消息)
	 */
	public synchronized void insertConversationWithDB(SQLiteDatabase db, HMMessage message) {
		insertConversationWithDB(db, HMConversation.obtain(message));
	}

	/**
	 * 插入或更新一条会话(由群请求或群通知)
	 */
	public synchronized void insertConversationWithDB(SQLiteDatabase db, RequestListModel model) {
		insertConversationWithDB(db, HMConversation.obtain(model));
	}

	/**
	 * 插入或更新一条会话. An existing row takes the new last message and adds the new unread count
	 * to its own; its draft stays.
	 */
	public synchronized void insertConversationWithDB(SQLiteDatabase db, HMConversation conversation) {
		// A chat type int becomes text, for example 1 becomes "1", to serve as a selection
		// argument. The same pair of arguments is used again for the update.
		String[] whereArgs = new String[]{conversation.getTargetId(), conversation.getConversationType() + ""};
		Cursor cursor = db.query(TABLE_NAME, new String[]{UNREAD_COUNT, INFO}, OPER_ID + "=? and " + CHAT_TYPE + "=?",
				whereArgs, null, null, null);
		boolean exists = cursor.moveToFirst();
		// The stored unread count is added to the incoming one. A row with 3 unread messages that
		// receives a conversation carrying 1 ends up with 4. A new row starts from 0, so it stores
		// just the incoming count.
		int unreadCount = exists ? cursor.getInt(0) : 0;
		String oldInfo = exists ? cursor.getString(1) : null;
		cursor.close();
		ContentValues values = lastMessageValues(conversation);
		values.put(UNREAD_COUNT, unreadCount + conversation.getUnreadMessageCount());
		// An empty info on the incoming conversation keeps the stored target info. A message
		// without user or group details therefore does not blank the title shown in the list.
		values.put(INFO, TextUtils.isEmpty(conversation.getJsonInfo()) ? oldInfo : conversation.getJsonInfo());
		// On update, operID, chatType and the draft are left untouched. Only an insert writes
		// them, so an existing draft survives new messages.
		if (exists) {
			db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=?", whereArgs);
		} else {
			values.put(OPER_ID, conversation.getTargetId());
			values.put(CHAT_TYPE, conversation.getConversationType());
			values.put(DRAFT, conversation.getDraft());
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * 插入或更新一条会话, opening the database itself.
	 */
	public synchronized void insertConversation(HMConversation conversation) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// Opens a transaction because insertConversationWithDB reads the row and then writes
			// it, and both steps must apply together.
			db.beginTransaction();
			try {
				insertConversationWithDB(db, conversation);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Runs even when no database could be opened, so every getSQLiteDataBase call is paired
		// with a close.
		manager.closeSQLiteDataBase();
	}

	/**
	 * 插入离线消息的会话, in the order the messages came.
	 */
	public synchronized void insertOfflineConversationWithDB(SQLiteDatabase db, List<HMMessage> messageList) {
		// Each message goes through the same merge, so unread counts add up message by message and
		// the last message in the list becomes the stored last message.
		for (HMMessage message : messageList) {
			insertConversationWithDB(db, message);
		}
	}

	/**
	 * 用剩下的最后一条消息更新会话; the unread count stays.
	 */
	public synchronized void updateConversationWithDB(SQLiteDatabase db, int chatType, String operId, HMMessage message) {
		// lastMessageValues sets neither unreadCount, info nor draft, so replacing the last
		// message after a deletion leaves those as they were.
		ContentValues values = lastMessageValues(HMConversation.obtain(message));
		db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=?", new String[]{operId, chatType + ""});
	}

	/**
	 * 删除会话
	 */
	public synchronized void deleteConversationWithDB(SQLiteDatabase db, String operId, int chatType) {
		// Removes only the t_last_msg row. Any settings the conversation has in TableChatSet are
		// not touched here.
		db.delete(TABLE_NAME, OPER_ID + "=? and " + CHAT_TYPE + "=?", new String[]{operId, chatType + ""});
	}

	/**
	 * 清空会话的消息: the row stays with an empty text and no unread messages.
	 */
	public synchronized void clearConversationMessageInfoWithDB(SQLiteDatabase db, String operId, int chatType) {
		ContentValues values = new ContentValues();
		// Type 0 with an empty content is read back by readConversation as an empty text body, so
		// the row still shows in the list with no preview.
		values.put(MSG_TYPE, 0);
		values.put(CONTENT, "");
		values.put(UNREAD_COUNT, 0);
		values.put(SEND_STATE, HMMessage.SendStatus.SEND.getValue());
		db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=?", new String[]{operId, chatType + ""});
	}

	/**
	 * 设置会话的未读状态: unread marks one unread message, otherwise none.
	 */
	public synchronized void markConversationReadStatusWithDB(SQLiteDatabase db, String operId, int chatType, boolean unread) {
		ContentValues values = new ContentValues();
		// Sets the count rather than adding to it. Marking as unread shows 1 whatever the real
		// number was, and marking as read drops it to 0.
		values.put(UNREAD_COUNT, unread ? 1 : 0);
		db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=?", new String[]{operId, chatType + ""});
	}

	/**
	 * 更新会话中最后一条消息(msgId)的发送状态
	 */
	public synchronized void markConversationSendStatusWithDB(SQLiteDatabase db, String msgId, HMMessage.SendStatus sendStatus) {
		ContentValues values = new ContentValues();
		values.put(SEND_STATE, sendStatus.getValue());
		// Matches by message id, so the update changes a row only while that message is still its
		// last message. After a newer message arrives, it changes nothing.
		db.update(TABLE_NAME, values, MSG_ID + "=?", new String[]{msgId});
	}

	/**
	 * 回执: moves a sent last message to ARRIVED (only from SEND) or to HAVE_READ (from SEND or
	 * ARRIVED), as TableChatMsg does for the messages.
	 */
	public synchronized void markConversationSendStatusWithDB(SQLiteDatabase db, String operId, int chatType,
			HMMessage.SendStatus sendStatus) {
		ContentValues values = new ContentValues();
		values.put(SEND_STATE, sendStatus.getValue());
		// For ARRIVED the filter becomes state in (SEND, SEND), so only a sent last message moves
		// to ARRIVED. For HAVE_READ it becomes in (SEND, ARRIVED). A receipt never moves a state
		// backwards, and a received last message (another direction) is never touched.
		String arrived = HMMessage.SendStatus.ARRIVED == sendStatus
				? HMMessage.SendStatus.SEND.getValue() + "" : HMMessage.SendStatus.ARRIVED.getValue() + "";
		db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=? and " + DIRECTION + "=? and "
						+ SEND_STATE + " in (?,?)",
				new String[]{operId, chatType + "", HMMessage.Direction.SEND.getValue() + "",
						HMMessage.SendStatus.SEND.getValue() + "", arrived});
	}

	/**
	 * 更新会话中群的信息(名称)
	 */
	public synchronized void updateMsgGroupInfoWithDB(SQLiteDatabase db, TransferParaModel model) {
		ContentValues values = new ContentValues();
		// Replaces the whole info JSON with the group info built by the model. The update touches
		// only the row with chat type "1" for that id.
		values.put(INFO, model.toChatGroupInfoJson());
		db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=?", new String[]{model.getId(), "1"});
	}

	/**
	 * 更新会话中好友的备注 (key "userRemarks" of the info JSON); the other keys stay.
	 */
	public synchronized void updateMsgUserInfoWithDB(SQLiteDatabase db, TransferParaModel paraModel) {
		// Only rows with chat type "0" for the user id are read and changed.
		String[] whereArgs = new String[]{paraModel.getId(), "0"};
		Cursor cursor = db.query(TABLE_NAME, new String[]{INFO}, OPER_ID + "=? and " + CHAT_TYPE + "=?",
				whereArgs, null, null, null);
		if (cursor.moveToFirst()) {
			String info = cursor.getString(0);
			try {
				// An empty stored info starts a new JSON object, so the remark is saved even when
				// the row had no info. Unparsable info is printed and left as it was.
				JSONObject object = TextUtils.isEmpty(info) ? new JSONObject() : new JSONObject(info);
				object.put("userRemarks", paraModel.getRemarks());
				ContentValues values = new ContentValues();
				values.put(INFO, object.toString());
				db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=?", whereArgs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
	}

	/**
	 * 保存草稿; a conversation without a row gets one with only the draft.
	 */
	public synchronized void saveTextMessageDraft(int chatType, TransferParaModel receiverModel, String draft) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			String[] whereArgs = new String[]{receiverModel.getId(), chatType + ""};
			// An existing row gets only its draft column changed, leaving the last message and
			// unread count alone.
			if (manager.dataIsExist(db, TABLE_NAME, OPER_ID + "=? and " + CHAT_TYPE + "=?", whereArgs)) {
				ContentValues values = new ContentValues();
				values.put(DRAFT, draft);
				db.update(TABLE_NAME, values, OPER_ID + "=? and " + CHAT_TYPE + "=?", whereArgs);
			} else {
				// With no row yet, a conversation built from the draft is inserted through the
				// normal merge, which is the only path that writes DRAFT.
				insertConversationWithDB(db, HMConversation.obtain(chatType, receiverModel, draft));
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 获取所有会话, newest first, with their settings.
	 */
	public synchronized List<HMConversation> getAllConversation() {
		List<HMConversation> list = new ArrayList<>();
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// The read and the settings lookup run inside one transaction on the same database
			// handle.
			db.beginTransaction();
			try {
				// Ordered by _id, which an update never changes. Rows therefore come back in the
				// order their conversations were first inserted, and the list screen sorts them
				// again by time.
				Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, KEY_ID + " desc");
				while (cursor.moveToNext()) {
					list.add(readConversation(cursor));
				}
				cursor.close();
				// Fills each conversation in the list with its top, no-disturb and lock settings
				// from the chat set table.
				TableChatSet.getInstance().getConversationSetInfoWithDB(db, list);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return list;
	}

	/**
	 * 获取一个会话, or null when it has no row.
	 */
	public synchronized HMConversation getConversation(int chatType, String operId) {
		HMConversation conversation = null;
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				Cursor cursor = db.query(TABLE_NAME, null, OPER_ID + "=? and " + CHAT_TYPE + "=?",
						new String[]{operId, chatType + ""}, null, null, null);
				if (cursor.moveToFirst()) {
					conversation = readConversation(cursor);
				}
				cursor.close();
				if (conversation != null) {
					// Settings are looked up only when a row was found, so a missing conversation
					// returns null with no settings query.
					TableChatSet.getInstance().getConversationSetInfoWithDB(db, conversation);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return conversation;
	}

	/**
	 * 所有会话的未读消息总数
	 */
	public synchronized int getTotalUnreadCount() {
		int count = 0;
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// An empty table gives a NULL sum, which getInt reads as 0.
			Cursor cursor = db.rawQuery("select sum(" + UNREAD_COUNT + ") from " + TABLE_NAME, null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		manager.closeSQLiteDataBase();
		return count;
	}

	/**
	 * The columns of the last message itself.
	 */
	private ContentValues lastMessageValues(HMConversation conversation) {
		ContentValues values = new ContentValues();
		values.put(MSG_ID, conversation.getMessageId());
		values.put(MSG_TYPE, conversation.getMessageType());
		// A conversation with no body stores "" as content, which readConversation later reads as
		// an empty text.
		values.put(CONTENT, conversation.getBody() == null ? "" : conversation.getBody().toLocalBody());
		values.put(TIME, conversation.getTime());
		// A missing send status is stored as SEND and a missing direction as SEND. The receipt
		// update in markConversationSendStatusWithDB then treats such a row as a sent message.
		values.put(SEND_STATE, conversation.getSendStatus() == null ? HMMessage.SendStatus.SEND.getValue()
				: conversation.getSendStatus().getValue());
		values.put(DIRECTION, conversation.getDirection() == null ? HMMessage.Direction.SEND.getValue()
				: conversation.getDirection().getValue());
		return values;
	}

	private HMConversation readConversation(Cursor cursor) {
		HMConversation conversation = new HMConversation();
		conversation.setMessageId(cursor.getString(cursor.getColumnIndex(MSG_ID)));
		conversation.setTargetId(cursor.getString(cursor.getColumnIndex(OPER_ID)));
		conversation.setConversationType(cursor.getInt(cursor.getColumnIndex(CHAT_TYPE)));
		int msgType = cursor.getInt(cursor.getColumnIndex(MSG_TYPE));
		conversation.setMessageType(msgType);
		String content = cursor.getString(cursor.getColumnIndex(CONTENT));
		// The stored content is parsed according to the stored message type. Voice bodies are
		// marked as played, so the list never shows them as new.
		HMMessageBody body = HMMessageBody.createJsonBody(msgType, HMMessage.PlayStatus.PLAY_YES, content);
		// A stored body of a type the list cannot show (or an emptied one) is read as plain text.
		if (body == null || TextUtils.isEmpty(content)) {
			// The text body is built from "" when the content is null, so the list never holds a
			// null body.
			body = HMMessageBody.createJsonBody(0, HMMessage.PlayStatus.PLAY_YES, content == null ? "" : content);
		}
		conversation.setBody(body);
		conversation.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
		conversation.setUnreadMessageCount(cursor.getInt(cursor.getColumnIndex(UNREAD_COUNT)));
		conversation.setJsonInfo(cursor.getString(cursor.getColumnIndex(INFO)));
		conversation.setSendStatus(HMMessage.SendStatus.setValue(cursor.getInt(cursor.getColumnIndex(SEND_STATE))));
		conversation.setDirection(HMMessage.Direction.setValue(cursor.getInt(cursor.getColumnIndex(DIRECTION))));
		String draft = cursor.getString(cursor.getColumnIndex(DRAFT));
		// A null draft column is read as "", so callers can test for a draft with isEmpty alone.
		conversation.setDraft(draft == null ? "" : draft);
		return conversation;
	}
}
