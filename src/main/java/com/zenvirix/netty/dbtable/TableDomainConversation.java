/*
 * Keeps one row per target id and chat type holding that conversation's newest message fields,
 * unread count, name, head and draft, and turns rows back into DomainConversation objects. Methods
 * ending in WithDB work on a database the caller passes in and leave it open, so a caller can
 * batch them; the others get the database from DBManager and close it afterwards. All public
 * methods are synchronized on the single instance, and lastMessageValues and readConversation are
 * the paired write and read of the message columns.
 */
package com.zenvirix.netty.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.netty.db.DBManager;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.NMMessage.Direction;
import com.zenvirix.netty.message.NMMessage.MessageType;
import com.zenvirix.netty.message.NMMessage.SendStatus;
import com.zenvirix.netty.message.body.NMMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * [领域会话表] t_domain_last_msg: one row per domain (targetID and chatType) with its last
 * message, unread count, name, head and draft. The domain conversation list is read from here.
 */
public class TableDomainConversation {
	private static TableDomainConversation tableConversation;// 单例
	private static DBManager manager;// 数据库
	public static final String TABLE_NAME = "t_domain_last_msg";// 表名

	/**
	 * Column names; every single-row lookup here matches on TARGET_ID and CHAT_TYPE together, with
	 * the chat type passed as text.
	 */
	private final String KEY_ID = "_id";
	private final String MSG_ID = "msgID";
	private final String TARGET_ID = "targetID";
	private final String TARGET_NAME = "targetName";
	private final String TARGET_HEAD = "targetHead";
	private final String CHAT_TYPE = "chatType";
	private final String MSG_TYPE = "msgType";
	private final String CONTENT = "content";
	private final String TIME = "time";
	private final String UNREAD_COUNT = "unreadCount";
	private final String DRAFT = "draft";
	private final String SEND_STATE = "sendState";
	private final String DIRECTION = "direction";

	public static TableDomainConversation getInstance() {
		// Double-checked creation under the class lock; only the first call builds the instance.
		if (tableConversation == null) {
			synchronized (TableDomainConversation.class) {
				if (tableConversation == null) {
					tableConversation = new TableDomainConversation();
				}
			}
		}
		// The manager is reassigned on every call, not only on first creation.
		manager = DBManager.getInstance();
		return tableConversation;
	}

	/**
	 * 插入或更新一条会话(由消息). An existing row takes the new last message and, for a received
	 * message, one more unread; its name and head change only when the message carries them.
	 */
	public synchronized void insertConversationWithDB(SQLiteDatabase db, NMMessage message) {
		String[] whereArgs = new String[]{message.getTargetId(), message.getConversatcionType() + ""};
		Cursor cursor = db.query(TABLE_NAME, new String[]{UNREAD_COUNT}, TARGET_ID + "=? and " + CHAT_TYPE + "=?",
				whereArgs, null, null, null);
		// Only the existing unread count is read, so it can be carried into the update.
		boolean exists = cursor.moveToFirst();
		int unreadCount = exists ? cursor.getInt(0) : 0;
		cursor.close();
		DomainConversation conversation = new DomainConversation().obtain(message);
		ContentValues values = lastMessageValues(conversation);
		// Example: a row holding 3 unread and a message whose conversation counts 1 unread is
		// written with 4.
		values.put(UNREAD_COUNT, unreadCount + conversation.getUnreadMessageCount());
		// An empty name or head leaves the stored value alone on update.
		if (!TextUtils.isEmpty(conversation.getTargetName())) {
			values.put(TARGET_NAME, conversation.getTargetName());
		}
		if (!TextUtils.isEmpty(conversation.getTargetHead())) {
			values.put(TARGET_HEAD, conversation.getTargetHead());
		}
		// The draft column is not written here, so an existing draft survives a new message.
		if (exists) {
			db.update(TABLE_NAME, values, TARGET_ID + "=? and " + CHAT_TYPE + "=?", whereArgs);
		} else {
			// Key columns are set only on insert, since an update already matches them.
			values.put(TARGET_ID, conversation.getTargetId());
			values.put(CHAT_TYPE, conversation.getConversationType());
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * 插入离线消息的会话, in the order the messages came.
	 */
	public synchronized void insertOfflineConversationWithDB(SQLiteDatabase db, List<NMMessage> messageList) {
		// Each message runs the full read and write, so unread counts add up and the last message
		// in the list ends as the row's last message.
		for (NMMessage message : messageList) {
			insertConversationWithDB(db, message);
		}
	}

	/**
	 * 删除会话
	 */
	public synchronized void deleteConversationWithDB(SQLiteDatabase db, String targetId, int chatType) {
		db.delete(TABLE_NAME, TARGET_ID + "=? and " + CHAT_TYPE + "=?", new String[]{targetId, chatType + ""});
	}

	/**
	 * 设置会话的未读状态: unread marks one unread message, otherwise none.
	 */
	public synchronized void markConversationReadStatusWithDB(SQLiteDatabase db, String targetId, int chatType, boolean unread) {
		ContentValues values = new ContentValues();
		// This sets the count outright rather than adding to it; with no matching row nothing
		// changes.
		values.put(UNREAD_COUNT, unread ? 1 : 0);
		db.update(TABLE_NAME, values, TARGET_ID + "=? and " + CHAT_TYPE + "=?", new String[]{targetId, chatType + ""});
	}

	/**
	 * 保存草稿; a domain without a row gets one with only the draft.
	 */
	public synchronized void saveTextMessageDraft(int chatType, TransferParaModel targetModel, String draft) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			String[] whereArgs = new String[]{targetModel.getId(), chatType + ""};
			// An existing row keeps its last message and unread count, and only its draft is
			// replaced.
			if (manager.dataIsExist(db, TABLE_NAME, TARGET_ID + "=? and " + CHAT_TYPE + "=?", whereArgs)) {
				ContentValues values = new ContentValues();
				values.put(DRAFT, draft);
				db.update(TABLE_NAME, values, TARGET_ID + "=? and " + CHAT_TYPE + "=?", whereArgs);
			} else {
				// A new row takes its message columns from a conversation built from the target
				// and draft, with no unread.
				DomainConversation conversation = new DomainConversation().obtain(targetModel, draft);
				ContentValues values = lastMessageValues(conversation);
				values.put(TARGET_ID, conversation.getTargetId());
				values.put(TARGET_NAME, conversation.getTargetName());
				values.put(TARGET_HEAD, conversation.getTargetHead());
				values.put(CHAT_TYPE, chatType);
				values.put(UNREAD_COUNT, 0);
				values.put(DRAFT, draft);
				db.insert(TABLE_NAME, null, values);
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 获取所有会话, newest row first.
	 */
	public synchronized List<DomainConversation> getAllConversation() {
		List<DomainConversation> list = new ArrayList<>();
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// Sorted by _id descending, so rows inserted later come first; updates do not change
			// _id, so a conversation keeps its place when a new message arrives.
			Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, KEY_ID + " desc");
			while (cursor.moveToNext()) {
				list.add(readConversation(cursor));
			}
			cursor.close();
		}
		manager.closeSQLiteDataBase();
		return list;
	}

	/**
	 * 获取一个会话, or null when it has no row.
	 */
	public synchronized DomainConversation getConversation(int chatType, String targetId) {
		DomainConversation conversation = null;
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			Cursor cursor = db.query(TABLE_NAME, null, TARGET_ID + "=? and " + CHAT_TYPE + "=?",
					new String[]{targetId, chatType + ""}, null, null, null);
			// Only the first matching row is read.
			if (cursor.moveToFirst()) {
				conversation = readConversation(cursor);
			}
			cursor.close();
		}
		manager.closeSQLiteDataBase();
		return conversation;
	}

	/**
	 * The columns of the last message itself.
	 */
	private ContentValues lastMessageValues(DomainConversation conversation) {
		ContentValues values = new ContentValues();
		values.put(MSG_ID, conversation.getMessageId());
		values.put(MSG_TYPE, conversation.getMessageType().getValue());
		// A null body is stored as an empty string; readConversation turns the stored text back
		// into a body of the saved message type.
		values.put(CONTENT, conversation.getBody() == null ? "" : conversation.getBody().toLocalBody());
		values.put(TIME, conversation.getTime());
		values.put(SEND_STATE, conversation.getSendStatus().getValue());
		values.put(DIRECTION, conversation.getDirection().getValue());
		return values;
	}

	private DomainConversation readConversation(Cursor cursor) {
		DomainConversation conversation = new DomainConversation();
		conversation.setMessageId(cursor.getString(cursor.getColumnIndex(MSG_ID)));
		conversation.setTargetId(cursor.getString(cursor.getColumnIndex(TARGET_ID)));
		conversation.setTargetName(cursor.getString(cursor.getColumnIndex(TARGET_NAME)));
		conversation.setTargetHead(cursor.getString(cursor.getColumnIndex(TARGET_HEAD)));
		conversation.setConversationType(cursor.getInt(cursor.getColumnIndex(CHAT_TYPE)));
		// The stored int is mapped back to a MessageType, which also picks how the content text is
		// parsed.
		MessageType messageType = MessageType.setValue(cursor.getInt(cursor.getColumnIndex(MSG_TYPE)));
		conversation.setMessageType(messageType);
		String content = cursor.getString(cursor.getColumnIndex(CONTENT));
		// A null content column is parsed as an empty string.
		NMMessageBody body = NMMessageBody.createJsonBody(messageType, content == null ? "" : content);
		conversation.setBody(body);
		conversation.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
		conversation.setUnreadMessageCount(cursor.getInt(cursor.getColumnIndex(UNREAD_COUNT)));
		conversation.setSendStatus(SendStatus.setValue(cursor.getInt(cursor.getColumnIndex(SEND_STATE))));
		conversation.setDirection(Direction.setValue(cursor.getInt(cursor.getColumnIndex(DIRECTION))));
		String draft = cursor.getString(cursor.getColumnIndex(DRAFT));
		// Rows created from a message have no draft written, so the null read here becomes an
		// empty string.
		conversation.setDraft(draft == null ? "" : draft);
		return conversation;
	}
}
