/*
 * Manages the per-user SQLite store for chat data. A lazily created singleton builds a
 * DBOpenHelper for the logged-in user, and all callers share one writable handle guarded by an
 * open counter. Most operations choose a table helper by chattype (0 and 2 usually go to
 * TableChatMsg, 1 to TableGroupChatMsg, 3 to 5 to request or push tables). They then update the
 * conversation summary in TableLastMsg inside the same transaction, so the message tables and the
 * summary row change together. Each getSQLiteDataBase call is meant to be paired with
 * closeSQLiteDataBase. The WithDB variants take a handle that is already open, so several steps
 * can share one transaction.
 */
package com.zenvirix.smack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.smack.browser.PictureBrowserInfo;
import com.zenvirix.smack.dbtable.TableChatMsg;
import com.zenvirix.smack.dbtable.TableChatSet;
import com.zenvirix.smack.dbtable.TableGroupChatMsg;
import com.zenvirix.smack.dbtable.TableGroupList;
import com.zenvirix.smack.dbtable.TableGroupMemberList;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.dbtable.TableRequestList;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.dbtable.extra.TablePushArtical;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMReceiptMessageBody;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.MsgSearchListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {
	private static final String TAG = "DBManager";
	/**
	 * Pattern for adding a column: for table "t" and column "c" it yields "alter table t add c
	 * nvarchar(20)".
	 */
	private static final String TABLE_ADD_COLUMN = "alter table %1$s add %2$s nvarchar(20)";
	/**
	 * Stays null until a logged-in user id is available; outLogin resets it to null.
	 */
	private DBOpenHelper dbHelper;
	/**
	 * Shared handle that every caller reuses; it is replaced whenever the counter starts a new
	 * round or the handle is null.
	 */
	private SQLiteDatabase db;
	/**
	 * Counts getSQLiteDataBase calls that no closeSQLiteDataBase has matched yet; it is also the
	 * lock that both methods take.
	 */
	private static AtomicInteger mOpenCounter = new AtomicInteger();

	/**
	 * Holder idiom: the JVM creates the single instance the first time getInstance touches this
	 * class, with no explicit locking.
	 */
	private static class SingletonHolder {
		static DBManager mInstance = new DBManager();
	}

	public static DBManager getInstance() {
		// Runs on every call, so a helper is built as soon as a user id exists, even if earlier
		// calls found none.
		SingletonHolder.mInstance.initDBHelper();
		return SingletonHolder.mInstance;
	}

	// 根据当前登录用户创建数据库
	private synchronized void initDBHelper() {
		try {
			if (dbHelper == null) {
				synchronized (DBManager.class) {
					if (dbHelper == null) {
						String mCurrentId = SmackIM.getInstance().getCurrentUserId();
						// With no logged-in user no helper is built and dbHelper stays null, so
						// getSQLiteDataBase returns null and callers skip their database work.
						if (TextUtils.isEmpty(mCurrentId)) {
							return;
						}
						// One database per user: the current user id is passed to DBOpenHelper
						// together with the application context.
						dbHelper = new DBOpenHelper(SmackContext.getInstance(), mCurrentId);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			HHSoftLogUtils.i(TAG, "initDBHelper==" + Log.getStackTraceString(e));
		}
	}

	public SQLiteDatabase getSQLiteDataBase() {
		synchronized (mOpenCounter) {
			// Opens when the first use begins (count goes from 0 to 1) or when no handle exists
			// yet; with two nested callers the counts are 1 and 2, and only the first one opens.
			if (mOpenCounter.incrementAndGet() == 1 || db == null) {
				if (dbHelper != null)
					db = dbHelper.getWritableDatabase();
			}
			// Can return null when dbHelper is null, yet the counter has still been incremented,
			// so the caller must still call closeSQLiteDataBase.
			return db;
		}
	}

	public void closeSQLiteDataBase() {
		synchronized (mOpenCounter) {
			// Only the last matching close, which brings the count back to 0, closes the handle;
			// with the count at 2, one close leaves the handle open.
			if (mOpenCounter.decrementAndGet() == 0) {
				// Closing database
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * @param chattype
	 * @param userId   chattype 0: userId 代表对方名称
	 *                 chattype 1: userId代表群的jid
	 *                 chattype 2: userId 代表对方名称
	 * @return
	 *
	 */

	@SuppressWarnings("unused")
	public synchronized List<HMMessage> getChatMessageList(int chattype, String userId, int start, int length) {
		// Chattype 0 reads private messages, 1 group messages and 2 the list from
		// loadChatServiceMessageList; any other value returns null.
		if (chattype == 0) {
			return TableChatMsg.getInstance().loadChatPrivateMessageList(userId, start, length);
		} else if (1 == chattype) {
			return TableGroupChatMsg.getInstance().loadChatGroupMessageList(userId, start, length);
		} else if (2 == chattype) {
			return TableChatMsg.getInstance().loadChatServiceMessageList(userId, start, length);
		}
		return null;
	}

	/**
	 * @param chattype
	 * @param userId   chattype 0: userId 代表对方名称
	 *                 chattype 1: userId代表群的jid
	 * @param msgList
	 * @return
	 */
	public synchronized boolean deleteMessages(int chattype, String userId, List<String> msgList) {
		boolean ret = false;
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			HMMessage message = null;
			try {
				// After the delete, the latest remaining message is read back inside the same
				// transaction so the summary row can be rebuilt from it.
				if (chattype == 0 || 2 == chattype) {
					TableChatMsg.getInstance().deletePrivateMessageWithDB(db, chattype, userId, msgList);
					message = TableChatMsg.getInstance().getLastMessageWithDB(db, chattype, userId);
				} else if (1 == chattype) {
					TableGroupChatMsg.getInstance().deleteGroupMessageWithDB(db, userId, msgList);
					message = TableGroupChatMsg.getInstance().getLastMessageWithDB(db, userId);
				}

				// If no message is left, the conversation row is removed; otherwise it is
				// rewritten to show the new latest message.
				if (message == null) {
					TableLastMsg.getInstance().deleteConversationWithDB(db, userId, chattype);
				} else {
					TableLastMsg.getInstance().updateConversationWithDB(db, chattype, userId, message);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// True whenever an open handle was obtained; an exception from a table helper rolls
			// the transaction back in endTransaction and propagates past this line.
			ret = true;
		}
		// Called even when the handle was null, to balance the increment made in
		// getSQLiteDataBase.
		closeSQLiteDataBase();
		return ret;
	}

	/**
	 * 离线消息插入数据库
	 *
	 * @param chatMap
	 * @param groupMap
	 * @param receiptMap
	 */
	public synchronized Event.OnReceiveOfflineMessageEvent insertOfflineMessageList(
			Map<String, List<HMMessage>> chatMap, Map<String, List<HMMessage>> groupMap,
			Map<String, List<HMMessage>> receiptMap) {
		// Stays null when no open handle is available; otherwise the event carries only the maps
		// that are not empty.
		Event.OnReceiveOfflineMessageEvent messageEvent = null;
		SQLiteDatabase db = getSQLiteDataBase();
		// 插入或者修改消息和消息状态
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				messageEvent = new Event.OnReceiveOfflineMessageEvent();
				// Starts empty so the size check below still works when chatMap is null or empty.
				Map<String, List<HMMessage>> privateMap = new HashMap<>();
				if (chatMap != null && chatMap.size() > 0) {
					// The event receives the map that insertOfflineChatMsg returns, not the input
					// map.
					privateMap = TableChatMsg.getInstance().insertOfflineChatMsg(db, chatMap);
				}

				if (privateMap.size() > 0) {
					messageEvent.setPrivateMap(privateMap);
				}

				Map<String, List<HMMessage>> grouptMap = new HashMap<>();
				if (groupMap != null && groupMap.size() > 0) {
					grouptMap = TableGroupChatMsg.getInstance().insertOfflineGroupChatmsg(db, groupMap);
				}

				if (grouptMap.size() > 0) {
					messageEvent.setGroupMap(grouptMap);
				}

				if (receiptMap != null && receiptMap.size() > 0) {
					for (Map.Entry<String, List<HMMessage>> entry : receiptMap.entrySet()) {
						HMMessage receiptMsg;
						HMReceiptMessageBody body;
						for (Object aList : entry.getValue()) {
							receiptMsg = (HMMessage) aList;
							// Every message in receiptMap is expected to carry an
							// HMReceiptMessageBody, because of this cast.
							body = (HMReceiptMessageBody) receiptMsg.getBody();
							// 更新消息状态
							body.setToLoginName(entry.getKey());
							// 处理消息到达和消息已读回执消息
							if (1 == body.getType()) {
								// Without a msg_id the receipt covers the whole conversation keyed
								// by sender_id; for example, a type 1 receipt with an empty msg_id
								// marks that conversation arrived, while one with a msg_id marks
								// only that message.
								if (TextUtils.isEmpty(body.getMsg_id())) {
									markMessageReceiptSendArrivedWithDB(db, receiptMsg.getChatType(),
											body.getSender_id());
								} else {
									markMessageSendStatusWithDB(db, receiptMsg.getChatType(), body.getMsg_id(),
											HMMessage.SendStatus.ARRIVED);
								}

							} else if (2 == body.getType()) {
								// 处理消息已读回执
								if (TextUtils.isEmpty(body.getMsg_id())) {
									markMessageReceiptSendReadWithDB(db, receiptMsg.getChatType(),
											body.getSender_id());

								} else {
									markMessageSendStatusWithDB(db, receiptMsg.getChatType(), body.getMsg_id(),
											HMMessage.SendStatus.HAVE_READ);
								}
							}
						}
					}
					messageEvent.setReceiptPrivateMap(receiptMap);
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		return messageEvent;
	}

	/**
	 * 插入一条消息
	 *
	 * @param message
	 * @return
	 */
	public synchronized long insertReceiveMessage(HMMessage message) {
		// Only private (0) and group (1) messages are stored on the receive path; any other type
		// returns -1.
		if (message.getChatType() == 0) {
			return TableChatMsg.getInstance().insertReceiveChatMsg(message);
		} else if (1 == message.getChatType()) {
			// true marks a received group message; insertSendMessage passes false for the same
			// table.
			return TableGroupChatMsg.getInstance().insertGroupChatMsg(message, true);
		}
		return -1;
	}

	/**
	 * 插入一条发送消息
	 *
	 * @param message
	 * @return
	 */
	public synchronized long insertSendMessage(HMMessage message) {
		// A message without an id is not stored; -1 signals that nothing was inserted.
		if (message == null || TextUtils.isEmpty(message.getMsgId())) {
			return -1;
		}
		if (1 == message.getChatType()) {
			return TableGroupChatMsg.getInstance().insertGroupChatMsg(message, false);
		} else if (message.getChatType() == 0
				|| 2 == message.getChatType()) {
			return TableChatMsg.getInstance().insertChatMsg(message);
		}
		return -1;
	}

	/**
	 * deleteContact:删除某一个对话. <br/>
	 */
	public synchronized boolean deleteConversation(int chattype, String userId) {
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				// Only chattype 0 clears message rows here; for other types only the conversation
				// row is deleted.
				if (chattype == 0) {
					TableChatMsg.getInstance().clearPrivateMessageWithDB(db, userId, chattype);
				} else if (1 == chattype) {
					TableGroupChatMsg.getInstance().clearGroupMessageWithDB(db, userId);
				}

				TableLastMsg.getInstance().deleteConversationWithDB(db, userId, chattype);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		}
		return false;
	}

	/**
	 * deleteContact:清空某一个对话. <br/>
	 */
	public synchronized boolean clearMessages(int chattype, String userId) {
		boolean ret = false;
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {

				// Chattypes 3 to 5 clear the request and push tables, and those calls take no
				// userId.
				if (chattype == 0 || 2 == chattype) {
					TableChatMsg.getInstance().clearPrivateMessageWithDB(db, userId, chattype);
				} else if (1 == chattype) {
					TableGroupChatMsg.getInstance().clearGroupMessageWithDB(db, userId);
				} else if (3 == chattype) {
					TableRequestList.getInstance().clearGroupNoticeMessageWithDB(db);
				} else if (4 == chattype) {
					TableRequestList.getInstance().clearGroupRequestMessageFromDB(db);
				} else if (5 == chattype) {
					TablePushArtical.getInstance().clearPushArticleMessageWithDB(db);
				}

				// Unlike deleteConversation, the summary goes through
				// clearConversationMessageInfoWithDB instead of deleteConversationWithDB.
				TableLastMsg.getInstance().clearConversationMessageInfoWithDB(db, userId, chattype);
				db.setTransactionSuccessful();
				ret = true;
			} finally {
				db.endTransaction();
			}
		}
		return ret;
	}

	/**
	 * 清除会话的未读消息
	 *
	 * @param chattype
	 * @param userId
	 */
	public synchronized boolean clearMessageUnreadStatus(int chattype, String userId) {
		SQLiteDatabase db = getSQLiteDataBase();
		boolean ret = false;
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				if (chattype == 0 || 2 == chattype) {
					TableChatMsg.getInstance().markAllMsgHaveReadWithDB(db, chattype, userId);
				} else if (1 == chattype) {
					TableGroupChatMsg.getInstance().markAllMessageReadWithDB(db, userId);
				} else if (4 == chattype
						|| 3 == chattype) {
					// Types 3 and 4 share one call, and the chattype passed tells TableRequestList
					// which kind of entries to mark.
					TableRequestList.getInstance().markAllMsgAsReadWithDB(db, chattype);
				}

				TableLastMsg.getInstance().markConversationReadStatusWithDB(db, userId, chattype, false);
				db.setTransactionSuccessful();
				ret = true;
			} finally {
				db.endTransaction();
			}
		}
		closeSQLiteDataBase();
		return ret;
	}

	/**
	 * 修改消息内容
	 *
	 * @param chattype
	 * @param msgId
	 * @param content
	 */
	public synchronized void updateMessageContent(int chattype, String msgId, String content) {
		// No handle is fetched here; the call goes straight to the table helper, and other
		// chattypes do nothing.
		if (chattype == 0 || 2 == chattype) {
			TableChatMsg.getInstance().updateMsgContent(msgId, content);
		} else if (1 == chattype) {
			TableGroupChatMsg.getInstance().updateMsgContent(msgId, content);
		}
	}

	/**
	 * 改变消息发送状态
	 *
	 * @param chattype
	 * @param msgId
	 * @param sendStatus
	 */
	public synchronized void markMessageSendStatus(int chattype, String msgId, HMMessage.SendStatus sendStatus) {
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			// Runs without a transaction, so in SQLite each update commits on its own.
			markMessageSendStatusWithDB(db, chattype, msgId, sendStatus);
		}
		closeSQLiteDataBase();
	}

	/**
	 * 改变消息发送状态
	 *
	 * @param db
	 * @param chattype
	 * @param msgId
	 * @param sendStatus
	 */
	public synchronized void markMessageSendStatusWithDB(SQLiteDatabase db, int chattype, String msgId,
			HMMessage.SendStatus sendStatus) {
		if (chattype == 0 || 2 == chattype) {
			TableChatMsg.getInstance().markMsgSendStateWithDB(db, msgId, sendStatus);
		} else if (1 == chattype) {
			TableGroupChatMsg.getInstance().markMsgSendStateWithDB(db, msgId, sendStatus);
		}
		// TableLastMsg is updated by msgId for every chattype, including ones that no message
		// table above handles.
		TableLastMsg.getInstance().markConversationSendStatusWithDB(db, msgId, sendStatus);
	}

	/**
	 * 修改消息已到达状态
	 *
	 * @param chattype
	 * @param content
	 */
	public synchronized void markMessageReceiptSendArrived(int chattype, String content) {
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			markMessageReceiptSendArrivedWithDB(db, chattype, content);
		}
		closeSQLiteDataBase();
	}

	/**
	 * 修改消息已到达状态
	 *
	 * @param db
	 * @param chattype
	 * @param content
	 */
	public synchronized void markMessageReceiptSendArrivedWithDB(SQLiteDatabase db, int chattype, String content) {
		// Bulk arrival marking exists only for private chats; for other types only the summary row
		// changes.
		if (chattype == 0) {
			TableChatMsg.getInstance().markAllMsgReceiptSendArrivedWithDB(db, chattype, content);
		}
		// content serves as the conversation key, since the offline receipt path passes the sender
		// id here.
		TableLastMsg.getInstance().markConversationSendStatusWithDB(db, content, chattype,
				HMMessage.SendStatus.ARRIVED);
	}

	/**
	 * 修改消息已读状态
	 *
	 * @param chattype
	 * @param content
	 */
	public synchronized void markMessageReceiptSendRead(int chattype, String content) {
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			markMessageReceiptSendReadWithDB(db, chattype, content);
		}
		closeSQLiteDataBase();
	}

	/**
	 * 修改消息已读状态
	 *
	 * @param db
	 * @param chattype
	 * @param content
	 */
	public synchronized void markMessageReceiptSendReadWithDB(SQLiteDatabase db, int chattype, String content) {
		if (chattype == 0) {
			// As with arrival, only chattype 0 updates message rows; the summary row is marked
			// HAVE_READ for every type.
			TableChatMsg.getInstance().markAllMsgReceiptSendReadWithDB(db, chattype, content);
		}
		TableLastMsg.getInstance().markConversationSendStatusWithDB(db, content, chattype, HMMessage.SendStatus.HAVE_READ);
	}


	/**
	 * 得到搜索得到的聊天消息
	 *
	 * @param keyMsg
	 * @param type
	 * @return
	 */
	@SuppressWarnings({"unused"})
	public synchronized List<MsgSearchListModel> loadSearchMsgListFromDB(String keyMsg, int type, String jid) {
		List<MsgSearchListModel> msgModelList = new ArrayList<>();
		// Type 1 searches group messages; any other value goes to TableChatMsg with the type
		// passed through, and the returned list replaces the empty one above.
		if (1 == type) {
			msgModelList = TableGroupChatMsg.getInstance().getGroupSearchMsg(keyMsg, jid);
		} else {
			msgModelList = TableChatMsg.getInstance().getSearchMsg(keyMsg, type, jid);
		}

		return msgModelList;
	}

	/***
	 * 加载聊天中更多的图片，语音视频等媒体数据
	 *
	 * @param
	 * @return
	 */
	@SuppressWarnings("unused")
	public synchronized List<HMMessage> loadBetweenMsgListFromDB(String jid, int chattype,

																 int offset, int pageSize) {

		List<HMMessage> messageList = new ArrayList<>();
		if (1 == chattype) {
			// Type 1 pages group media by offset and pageSize; other types page private media with
			// the chattype passed along.
			messageList = TableGroupChatMsg.getInstance().loadGroupChatMoreMsgListFromDB(jid, offset, pageSize);
		} else {
			messageList = TableChatMsg.getInstance().loadChatMoreMsgListFromDB(jid, chattype, offset, pageSize);
		}
		return messageList;
	}

	/**
	 * 得到聊天中使用的图片列表
	 *
	 * @param chattype
	 * @param jid
	 * @param reqIdName
	 * @return
	 */
	public synchronized PictureBrowserInfo getChatImageFromDB(String jid, int chattype, String reqIdName) {
		// Any chattype other than 1 reads images from TableChatMsg.
		if (1 == chattype) {
			return TableGroupChatMsg.getInstance().getChatImage(jid, reqIdName);
		}
		return TableChatMsg.getInstance().getChatImage(jid, reqIdName);
	}

	/**
	 * 更改语音状态为已读
	 *
	 * @param chattype
	 * @param content
	 */
	public synchronized void markMsgVoiceAsPlayFromDB(int chattype, String content) {
		// Only chattypes 0 and 1 are handled; other values do nothing.
		if (0 == chattype) {
			TableChatMsg.getInstance().updateVoicePlayState(content);
		} else if (1 == chattype) {
			TableGroupChatMsg.getInstance().updateVoicePlayState(content);
		}
	}

	public synchronized void dissolveGroupFromDB(String groupId) {
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				// All four removals share one transaction, so a failure in any of them rolls back
				// the group, its members, its messages and its summary row together.
				TableGroupList.getInstance().delGroup(db, groupId);
				TableGroupMemberList.getInstance().delGroupMember(db, groupId);
				TableGroupChatMsg.getInstance().clearGroupMessageWithDB(db, groupId);
				TableLastMsg.getInstance().deleteConversationWithDB(db, groupId, 1);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		closeSQLiteDataBase();
	}

	public void deleteFriend(String loginName) {
		SQLiteDatabase db = getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				// The user relation is set to "2", then private history, the summary row and the
				// chat settings for loginName are removed under one transaction.
				TableUserRelationList.getInstance().updateUserRealtion(loginName, "2");
				TableChatMsg.getInstance().clearPrivateMessageWithDB(db, loginName, 0);
				TableLastMsg.getInstance().deleteConversationWithDB(db, loginName, 0);
				TableChatSet.getInstance().delSetInfo(loginName, 0, db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		closeSQLiteDataBase();
	}

	/**
	 * 检查表是否存在
	 */
	public synchronized boolean tableIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		// 遍历表名列表
		String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
		// The name is bound as a parameter and trimmed first, so " msg " matches a table named
		// msg.
		Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
		try {
			// count(*) always yields one row, so result becomes true only when the count is above
			// zero.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} finally {
			// 注：记得关闭cursor
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	public synchronized boolean dataIsExist(SQLiteDatabase db, String tableName, String where, String[] params) {
		return getCount(db, tableName, where, params) > 0;
	}

	public synchronized int getCount(SQLiteDatabase db, String tableName, String where, String[] params) {
		int count = 0;
		// tableName and where are spliced into the SQL text and only params are bound; for
		// example, where "msg_id=?" with params {"a"} gives "select count(*) from t where
		// msg_id=?".
		String sql = "select count(*) from " + tableName + " where " + where;
		Cursor cursor = db.rawQuery(sql, params);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	public synchronized boolean columnIsExist(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// 查询一行
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e) {
			// 当cursor为空则不关闭，只有不为空时才关闭cursor
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 添加table的column
	 */
	public synchronized void addTableColumn(SQLiteDatabase db, String tableName, String outLoginName) {
		// Every added column gets the type nvarchar(20) from TABLE_ADD_COLUMN.
		String sql = String.format(TABLE_ADD_COLUMN, tableName, outLoginName);
		db.execSQL(sql);
	}

	/**
	 * 退出登录 数据库置空
	 */
	public void outLogin() {
		// With the helper cleared, the next getInstance builds a helper for whichever user is then
		// logged in.
		if (dbHelper != null) {
			dbHelper = null;
		}
		if (db != null) {
			// Clearing the handle makes the next getSQLiteDataBase open a new one, because it
			// reopens whenever db is null.
			db = null;
		}
	}
}
