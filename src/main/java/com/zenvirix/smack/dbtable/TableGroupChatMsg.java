/*
 * Stores and reads group chat messages in one SQLite table, indexed on group and user, and
 * attaches each sender's group card by joining the group member table. Every insert goes through
 * handleInsertGroupMsg, which skips any message whose msgID is already stored; the single and
 * offline insert paths then update the conversation table, and the single path also updates member
 * data, with all of it in the caller's or its own transaction. Methods ending in WithDB use a
 * database the caller opened and leave transactions and closing to the caller. The other methods
 * fetch the database from the shared DBManager and call closeSQLiteDataBase when they finish.
 * Reads that join member data skip rows whose reserved1 delete flag is 1 and page by the
 * autoincrement _id, and every instance method is synchronized on its instance.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.smack.browser.PictureBrowserImageInfo;
import com.zenvirix.smack.browser.PictureBrowserInfo;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMAMessage;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.model.GroupMemberInfoModel;
import com.zenvirix.smack.model.MsgSearchListModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：群聊消息表操作类<br/>
 */
public class TableGroupChatMsg {

	/**
	 * Lazily created instance handed out by getInstance.
	 */
	private static TableGroupChatMsg tableGroupChatMsg;
	/**
	 * Shared DBManager that every instance method uses; it is assigned only inside getInstance, so
	 * getInstance must have run before any method here is called.
	 */
	private static DBManager manager;

	// sql语句
	// =======================创建数据库===========================

	/**
	 * 表名
	 */
	public final static String TABLE_NAME = "t_group_chat_msg";
	/**
	 * 创建表
	 */
	public static final String SQL_INFO = "create table if not exists " + TABLE_NAME + "(" + "_id"
			+ " integer primary key autoincrement," + "msgID"
			+ " varchar(50)," + "groupID" + " varchar(50)," + "userID"
			+ " varchar(50)," + "msgFrom" + " integer," + "chatType" + " integer,"
			+ "msgType" + " integer," + "sendState"
			+ " integer," + "playState" + " integer," + "readState"
			+ " integer," + "content" + " varchar(50)," + "time"
			+ " varchar(50)," + "baseInfo" + " varchar(50)," + "reserved1"+ " varchar(10),"
			+ "reserved2"+ " varchar(10)," + "reserved3"+ " varchar(10)," + "reserved4"+ " varchar(10)," + "reserved5"+ " varchar(10)"
			+ ")";
	/**
	 * 创建索引
	 */
	public static final String INDEX_INFO = "create index if not exists " + "index_group_chat_msg on "+TABLE_NAME+" (groupID,userID)";
	
	// =======================不同字段===========================
	/**
	 * 主键(自增长)
	 */
	private final String KEY_ID = "_id";
	/**
	 *消息唯一ID
	 */
	private final String MSG_ID = "msgID";
	/**
	 * 所属群组
	 */
	private final String GROUP_ID = "groupID";
	/**
	 *消息来自用户ID
	 */
	private final String USER_ID = "userID";
	/**
	 * 消息来源
	 */
	private final String FROM = "msgFrom";
	/**
	 * 消息类型
	 */
	private final String MSG_TYPE = "msgType";
	/**
	 * 消息发送成功失败标识
	 */
	private final String SEND_STATE = "sendState";
	/**
	 * 语音播放状态标识
	 */
	private final String PLAY_STATE = "playState";
	/**
	 * 已读未读标识
	 */
	private final String READ_STATE = "readState";
	/**
	 * 消息内容
	 */
	private final String CONTENT = "content";
	/**
	 *消息时间
	 */
	private final String TIME = "time";
	/**
	 * 消息发送者信息(json)
	 */
	private final String BASE_INFO = "baseInfo";
	/**
	 * 消息是否删除
	 * "1":删除"0"没有删除
	 */
	private final String DELETE_STATE = "reserved1";
	
	/**
	 * Does no setup; the manager field is filled by getInstance, not here.
	 */
	public TableGroupChatMsg() {

	}

	/**
	 * 单例
	 */
	public static TableGroupChatMsg getInstance() {
		// Double-checked creation: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both passed the outer test from each creating one.
		if (tableGroupChatMsg == null) {
			synchronized (TableGroupChatMsg.class) {
				if (tableGroupChatMsg == null) {
					tableGroupChatMsg = new TableGroupChatMsg();
				}
			}
		}
		// Runs on every call, not only on first creation, so manager always points at the current
		// DBManager instance.
		manager = DBManager.getInstance();
		return tableGroupChatMsg;
	}
	
	/**
	 * 将消息插入到数据库
	 * @param msg 消息
	 * @param isReceive 未使用
	 * 此接口会处理会话表和群组成员表
	 */
	public synchronized long insertGroupChatMsg(HMMessage msg, boolean isReceive){
		// Stays -1 when the database is null or closed, or when the message is already stored.
		long id = -1L;
		//获取数据库
		SQLiteDatabase db = manager.getSQLiteDataBase();
		// When the database is unavailable nothing is written, but closeSQLiteDataBase below still
		// runs.
		if (db != null && db.isOpen()) {
			//事务
			db.beginTransaction();
			try {
				// Returns the new row id, or -1 for a duplicate msgID; db.insert also returns -1
				// if the insert fails.
				id = handleInsertGroupMsg(db, msg);
				// Conversation and member updates run only for a newly stored message, so a
				// redelivered duplicate changes nothing. An exception from any step ends the
				// transaction without setTransactionSuccessful, which rolls all of these steps
				// back, and the exception propagates.
				if(id > -1){
					// Type 11 is cast to HMPromptMessageBody. When its type is 1, the row whose
					// msgID the body names is removed, while the prompt row itself stays stored.
					if(11 == msg.getMsgType()){
						HMPromptMessageBody body = (HMPromptMessageBody) msg.getBody();
						//提示类型为1时，删除本地对应的消息
						if(1 == body.getType()){
							//从数据库中删除消息
							db.delete(TABLE_NAME, MSG_ID + "=?", new String[]{body.getMsg_id()});
						}
					}
					// 更新会话（也就是消息列表）
					TableLastMsg.getInstance().insertConversationWithDB(db, msg);
					//保存或者更新群组中的成员信息
					TableGroupMemberList.getInstance().saveOrUpdateGroupMemberInfo(db, msg);
				}
				// 提交事务
				db.setTransactionSuccessful();
			} finally {
				// 结束事务
				db.endTransaction();
			}
		}
		//关闭数据库
		manager.closeSQLiteDataBase();
		return id;
	}
	
	/**
	 * 插入离线消息
	 * @return 按群组分组的插入成功的消息
	 */
	public synchronized Map<String, List<HMMessage>> insertOfflineGroupChatmsg(SQLiteDatabase db,Map<String, List<HMMessage>> offlineMsgs){
		// Keyed like the input map, but only groups with at least one newly stored message get an
		// entry.
		Map<String, List<HMMessage>> offlineGroupMSGs = new HashMap<String, List<HMMessage>>();

		// Uses the caller's database as is and neither begins a transaction nor closes it.
		for (Map.Entry<String, List<HMMessage>> entry : offlineMsgs.entrySet()) {
			List<HMMessage> list = new ArrayList<HMMessage>();
			List<HMMessage> offlineMsgList = entry.getValue();
			for (HMMessage msg : offlineMsgList) {
				// Duplicates return -1 and are dropped. Example: a group with 3 messages, one
				// already stored, maps to a list of the other 2, and only those 2 update the
				// conversation.
				long id = handleInsertGroupMsg(db, msg);
				if(id>-1){
					// The row id is narrowed to int for the message's key id.
					msg.setKeyId((int)id);
					list.add(msg);
				}
			}
			//根据集合的大小放入离线消息
			if(list.size()>0){
				offlineGroupMSGs.put(entry.getKey(), list);
				// The conversation table is updated once per group, with the whole batch for that
				// group.
				TableLastMsg.getInstance().insertOfflineConversationWithDB(db, list);
			}
		}
		return offlineGroupMSGs;
	}
	
	//插入群聊消息到数据库
	public synchronized long handleInsertGroupMsg(SQLiteDatabase db,HMMessage msg){
		long id = -1;
		
		//消息来自用户信息
		TransferUserModel fromUser = (TransferUserModel) msg.getFromUserInfo();
		
		ContentValues values = new ContentValues();
		values.put(MSG_ID, msg.getMsgId());
		// The message's operId is the group this row belongs to.
		values.put(GROUP_ID, msg.getOperId());
		values.put(USER_ID,fromUser.getUserID());
		values.put(FROM, msg.getDirect().getValue());
		values.put(MSG_TYPE, msg.getMsgType());
		values.put(SEND_STATE, msg.getSendStatus().getValue());
		values.put(PLAY_STATE, msg.getPlayStatus());
		values.put(READ_STATE, msg.getReadStatus());
		values.put(TIME, msg.getMsgTime());
		// The body is stored through toLocalBody; the loaders rebuild it with createJsonBody from
		// msgType, playState and this content.
		values.put(CONTENT, msg.getBody().toLocalBody());
		values.put(BASE_INFO, fromUser.toJson());
		//默认没有删除
		values.put(DELETE_STATE, "0");
		String[] where = new String[] { msg.getMsgId() };
		// The duplicate check is on msgID across the whole table, not per group, and an existing
		// row is never overwritten.
		if(!manager.dataIsExist(db, TABLE_NAME, MSG_ID + "=?", where)){
			id = db.insert(TABLE_NAME, null, values);
		}
		return id;
	}
	
	/**
	 * 从数据库中删除群聊消息
	 * @param db
	 * @param groupId 群组Id
	 * @param msgList 消息列表
	 */
	public synchronized void deleteGroupMessageWithDB(SQLiteDatabase db,String groupId,List<String> msgList){
		// One delete per id, also matched on the group, so an equal id in another group is
		// untouched; unknown ids and an empty list delete nothing.
		for(String s_msgId:msgList){
			db.delete(TABLE_NAME, MSG_ID + "=? and "+GROUP_ID+"=?", new String[] { s_msgId, groupId });
		}
	}
	
	/**
	 * 清空聊天记录
	 * @param db
	 * @param groupId 群组Id
	 */
	public synchronized void clearGroupMessageWithDB(SQLiteDatabase db,String groupId){
		// Removes the group's rows outright instead of setting the reserved1 delete flag.
		db.delete(TABLE_NAME, GROUP_ID+"=?", new String[]{groupId});
	}
	
	/**
	 * 删除读后销毁的消息，当前为空实现
	 */
	private synchronized void deleteReadBurnMessagesWithDB(SQLiteDatabase db,String groupId){
	}
	
	/**
	 * 修改消息状态为已读或未读
	 * @param db
	 * @param msgId 消息ID
	 * @param readStatus 已读未读状态
	 */
	public synchronized void markMessageReadStatusWithDB(SQLiteDatabase db,String msgId,HMMessage.ReadStatus readStatus){
		ContentValues values = new ContentValues();
		values.put(READ_STATE, readStatus.getValue());
		// Matches on msgID alone, in any group.
		db.update(TABLE_NAME, values, MSG_ID + "=?", new String[]{msgId});
	}
	
	/**
	 * 将消息全部改为已读
	 * @param db 数据库
	 */
	public synchronized void markAllMessageReadWithDB(SQLiteDatabase db,String groupId){
		ContentValues values = new ContentValues();
		values.put(READ_STATE, HMMessage.ReadStatus.READ_YES.getValue());
		// Touches only the group's rows that are still unread. The whereArgs must be strings, so
		// the int value is joined with "".
		db.update(TABLE_NAME, values, GROUP_ID+"=? and "+READ_STATE+"=?", new String[]{groupId,HMMessage.ReadStatus.READ_NO.getValue()+""});
	}
	
	/**
	 * 修改消息发送状态
	 * @param db
	 * @param msgId 消息ID
	 * @param sendStatus 消息发送状态
	 */
	public synchronized void markMsgSendStateWithDB(SQLiteDatabase db,String msgId,HMMessage.SendStatus sendStatus){
		ContentValues values = new ContentValues();
		values.put(SEND_STATE, sendStatus.getValue());
		// Matches on msgID alone, in any group.
		db.update(TABLE_NAME, values, MSG_ID + "=?", new String[]{msgId});
	}
	
	/**
	 * 修改消息内容
	 * @param msgId 消息ID
	 * @param content 新内容
	 */
	public synchronized void updateMsgContent(String msgId,String content){
		//获取数据库
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(CONTENT, content);
			// The loaders pass this text to createJsonBody with the row's stored type, so it is
			// read back the same way as toLocalBody output.
			db.update(TABLE_NAME, values, MSG_ID + "=?", new String[]{msgId});
		}
		//关闭数据库
		manager.closeSQLiteDataBase();
	}
	
	/**
	 * 将语音消息标记为已播放
	 * @param msgId 消息ID
	 */
	public synchronized void updateVoicePlayState(String msgId){
		//获取数据库
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues values = new ContentValues();
			// 1 marks the voice message as played; the loaders hand this value to createJsonBody
			// as the play state.
			values.put(PLAY_STATE, 1);
			db.update(TABLE_NAME, values, MSG_ID + "=?", new String[]{msgId});
		}
		//关闭数据库
		manager.closeSQLiteDataBase();
	}
	
	/**
	 * 根据群ID获取群聊消息
	 * @param groupId 群ID
	 * @param startid 开始
	 * @param loadCount 数量
	 * @return 对应的群聊消息
	 */
	public synchronized List<HMMessage> loadChatGroupMessageList(String groupId,
				int startid, int loadCount) {
		//获取数据库
		SQLiteDatabase db = manager.getSQLiteDataBase();
		// Stays empty when the database is unavailable or the table does not exist.
		List<HMMessage> chatMsgList = new ArrayList<HMMessage>();
		// Besides the messages, this loads the current user's member info for the group and caches
		// it in SmackContext, and it does so even when the message table is missing.
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				// 先看数据表是否存在
				if (manager.tableIsExist(db, TABLE_NAME)) {
					// The called method has an empty body, so this changes no rows.
					deleteReadBurnMessagesWithDB(db, groupId);
					
					// The left join keeps messages whose sender has no member row, in which case
					// remarks, job and sex are null. Rows are those with _id below startid, newest
					// first, at most loadCount. Example: startid 100 and loadCount 20 give the
					// first 20 matching ids below 100, highest first.
					StringBuilder sb = new StringBuilder();
					sb.append("select ").append(TABLE_NAME).append(".*,")
						.append("t_group_member").append(".")
						.append("remarks").append(",")
						.append("t_group_member").append(".")
						.append("job").append(",")
						.append("t_group_member").append(".")
						.append("sex")
						.append(" from ").append(TABLE_NAME)
						.append(" left join ").append("t_group_member").append(" on ")
						.append(TABLE_NAME).append(".").append(GROUP_ID).append("=")
						.append("t_group_member").append(".").append("groupID")
						.append(" and ")
						.append(TABLE_NAME).append(".").append(USER_ID).append("=")
						.append("t_group_member").append(".").append("userID")
						.append(" where ").append(TABLE_NAME).append(".").append(GROUP_ID).append("=?")
						.append(" and ").append(TABLE_NAME).append(".").append(DELETE_STATE).append(" is not 1")
						.append(" and ").append(TABLE_NAME).append(".").append(KEY_ID).append("<?")
						.append(" order by ")
						.append(TABLE_NAME).append(".").append(KEY_ID).append(" desc limit 0,?");
					// All three values, including the limit, are bound as strings.
					Cursor cur = db.rawQuery(sb.toString(),new String[]{groupId, startid+"", loadCount+""});
					HMAMessage msg = null;
					if (cur.getCount() > 0) {
						while (cur.moveToNext()) {
							msg = new HMAMessage();
							// Conversation type 1 is the value this table uses for group messages.
							msg.setConversatcionType(1);
							//数据库ID作为这条消息唯一的标示
							msg.setKeyID(cur.getInt(cur.getColumnIndex(KEY_ID)));
							//聊天记录表ID
							msg.setMsgID(cur.getString(cur.getColumnIndex(MSG_ID)));
							//消息是自己发的还是别人发的
							msg.setDirection(cur.getInt(cur.getColumnIndex(FROM)));
							//消息发送状态
							msg.setSendState(cur.getInt(cur.getColumnIndex(SEND_STATE)));
							// The paged loads pass raw ints here, while getLastMessageWithDB
							// converts them through the enums first.
							msg.setReadState(cur.getInt(cur.getColumnIndex(READ_STATE)));
							msg.setMsgTime(cur.getString(cur.getColumnIndex(TIME)));
							//群ID
							String gid = cur.getString(cur.getColumnIndex(GROUP_ID));
							// The recipient is the group id, with an empty second field.
							msg.setToInfo(new TransferParaModel(gid, ""));
							//取得用户信息
							String base_info = cur.getString(cur.getColumnIndex(BASE_INFO));
							// The sender comes from the JSON saved at insert time, then gets the
							// member table's current remarks, job and sex laid over it.
							TransferUserModel tum = new TransferUserModel().obtainUserInfo(base_info);
							//将群名片设置进去
							tum.setGroupRemark(cur.getString(cur.getColumnIndex("remarks")));
							tum.setJobName(cur.getString(cur.getColumnIndex("job")));
							// A null sex from an unmatched join is read by getInt as 0, so it
							// becomes "0".
							tum.setSex(cur.getInt(cur.getColumnIndex("sex"))+"");
							//用户信息
							msg.setFromInfo(tum);
							
							//群聊消息
							HMMessage msgEntity = new HMMessage(msg);
							int msgType = cur.getInt(cur.getColumnIndex(MSG_TYPE));
							int voicePlaySate = cur.getInt(cur.getColumnIndex(PLAY_STATE));
							String msgContent = cur.getString(cur.getColumnIndex(CONTENT));
							//将数据库中的信息和类型设置到聊天消息中
							msgEntity.setBody(HMMessageBody.createJsonBody(msgType, voicePlaySate, msgContent));
							//将消息添加集合中
							chatMsgList.add(msgEntity);
						}
					}
					cur.close();
				}
				//从数据库中查询我在群中的信息
				GroupMemberInfoModel model = TableGroupMemberList.getInstance().groupMemberInfoWithDB(db, groupId,
						SmackIM.getInstance().getCurrentUserId());
				//放入到缓存中
				SmackContext.getInstance().putGroupMemberInfoInCache(groupId, model);
				// 提交事务
				db.setTransactionSuccessful();
			} finally {
				// 结束事务
				db.endTransaction();
			}
		}
		//关闭数据库
		manager.closeSQLiteDataBase();
		return chatMsgList;
	}
	
	/**
	 * 获取最后一条消息
	 * @param db
	 * @param groupId 群ID
	 * @return HMMessage
	 */
	public synchronized HMMessage getLastMessageWithDB(SQLiteDatabase db,String groupId){

		// Stays null when the group has no rows.
		HMMessage msgEntity = null;
		
		// The called method has an empty body, so this changes no rows.
		deleteReadBurnMessagesWithDB(db, groupId);
		String[] columns = null;
		// Takes the single highest-_id row of the group using the caller's database. Unlike the
		// paged loads, it does not filter on reserved1 and does not join member data, so no sender
		// info is set.
		Cursor cur = db.query(TABLE_NAME, columns, GROUP_ID+"=?", new String[]{groupId}, 
				null, null, KEY_ID+" desc", "0,1");
		
		HMAMessage msg = null;
		if (cur.getCount() > 0) {
			// The "0,1" limit means the loop runs at most once.
			while (cur.moveToNext()) {
				msg = new HMAMessage();
				msg.setConversatcionType(1);
				msg.setKeyID(cur.getInt(cur.getColumnIndex(KEY_ID)));
				msg.setMsgID(cur.getString(cur.getColumnIndex(MSG_ID)));
				msg.setDirection(HMMessage.Direction.setValue(cur.getInt(cur.getColumnIndex(FROM))));
				HMMessage.SendStatus sendState = HMMessage.SendStatus.setValue(cur.getInt(cur.getColumnIndex(SEND_STATE)));
				//发送中的状态矫正为发送失败
				if(HMMessage.SendStatus.SENDING == sendState){
					sendState = HMMessage.SendStatus.FAILED;
				}
				msg.setSendState(sendState);
				msg.setReadState(HMMessage.ReadStatus.setValue(cur.getInt(cur.getColumnIndex(READ_STATE))));
				msg.setMsgTime(cur.getString(cur.getColumnIndex(TIME)));
				//群ID
				String gid = cur.getString(cur.getColumnIndex(GROUP_ID));
				msg.setToInfo(new TransferParaModel(gid, ""));
				//聊天消息
				msgEntity = new HMMessage(msg);
				
				int msgType = cur.getInt(cur.getColumnIndex(MSG_TYPE));
				String msgContent = cur.getString(cur.getColumnIndex(CONTENT));
				msgEntity.setBody(HMMessageBody.createJsonBody(msgType, cur.getInt(cur.getColumnIndex(PLAY_STATE)), msgContent));
			}
		}
		cur.close();
		return msgEntity;
	}
	
	/**
	 * 获取更多群聊消息
	 * @param groupId 群ID
	 * @param startid 开始
	 * @param endid 结束
	 * @return List<HMMessage>
	 */
	public synchronized List<HMMessage> loadGroupChatMoreMsgListFromDB(String groupId,
				int startid, int endid) {
		//获取数据库
		SQLiteDatabase db = manager.getSQLiteDataBase();
		// Stays empty when the database is unavailable or the table does not exist.
		List<HMMessage> chatMsgList = new ArrayList<HMMessage>();
		if (db != null && db.isOpen()) {
			// 开启事务
			db.beginTransaction();
			try {
				// 先看数据表是否存在
				if (manager.tableIsExist(db, TABLE_NAME)) {
					// Selects the half-open range startid < _id <= endid, newest first, with no
					// limit. Example: 40 and 60 give matching ids 41 to 60, starting at 60. Unlike
					// loadChatGroupMessageList, this does not cache the current user's member
					// info.
					StringBuilder sb = new StringBuilder();
					sb.append("select ").append(TABLE_NAME).append(".*,")
						.append("t_group_member").append(".")
						.append("remarks").append(",")
						.append("t_group_member").append(".")
						.append("job").append(",")
						.append("t_group_member").append(".")
						.append("sex")
						.append(" from ").append(TABLE_NAME)
						.append(" left join ").append("t_group_member").append(" on ")
						.append(TABLE_NAME).append(".").append(GROUP_ID).append("=")
						.append("t_group_member").append(".").append("groupID")
						.append(" and ")
						.append(TABLE_NAME).append(".").append(USER_ID).append("=")
						.append("t_group_member").append(".").append("userID")
						.append(" where ").append(TABLE_NAME).append(".").append(GROUP_ID).append("=?")
						.append(" and ").append(TABLE_NAME).append(".").append(DELETE_STATE).append(" is not 1")
						.append(" and ").append(TABLE_NAME).append(".").append(KEY_ID).append(">?")
						.append(" and ").append(TABLE_NAME).append(".").append(KEY_ID).append("<=?")
						.append(" order by ")
						.append(TABLE_NAME).append(".").append(KEY_ID).append(" desc");
					
					// Bound in order: group, lower bound, upper bound.
					Cursor cur = db.rawQuery(sb.toString(),new String[]{groupId, startid+"", endid+""});
					HMAMessage msg = null;
					if (cur.getCount() > 0) {
						while (cur.moveToNext()) {
							msg = new HMAMessage();
							msg.setConversatcionType(1);
							msg.setKeyID(cur.getInt(cur.getColumnIndex(KEY_ID)));
							msg.setMsgID(cur.getString(cur.getColumnIndex(MSG_ID)));
							msg.setDirection(cur.getInt(cur.getColumnIndex(FROM)));
							msg.setSendState(cur.getInt(cur.getColumnIndex(SEND_STATE)));
							msg.setReadState(cur.getInt(cur.getColumnIndex(READ_STATE)));
							msg.setMsgTime(cur.getString(cur.getColumnIndex(TIME)));
							//群ID
							String gid = cur.getString(cur.getColumnIndex(GROUP_ID));
							msg.setToInfo(new TransferParaModel(gid, ""));
							String base_info = cur.getString(cur.getColumnIndex(BASE_INFO));
							TransferUserModel tum = new TransferUserModel().obtainUserInfo(base_info);
							tum.setGroupRemark(cur.getString(cur.getColumnIndex("remarks")));
							tum.setJobName(cur.getString(cur.getColumnIndex("job")));
							// A null sex from an unmatched join is read by getInt as 0, so it
							// becomes "0".
							tum.setSex(cur.getInt(cur.getColumnIndex("sex"))+"");
							msg.setFromInfo(tum);
							
							HMMessage msgEntity = new HMMessage(msg);
							int msgType = cur.getInt(cur.getColumnIndex(MSG_TYPE));
							int playState = cur.getInt(cur.getColumnIndex(PLAY_STATE));
							String msgContent = cur.getString(cur.getColumnIndex(CONTENT));
							msgEntity.setBody(HMMessageBody.createJsonBody(msgType, playState, msgContent));
							
							chatMsgList.add(msgEntity);
						}
					}
					cur.close();
				}
				// 提交事务
				db.setTransactionSuccessful();
			} finally {
				// 结束事务
				db.endTransaction();
			}
		}
		//关闭数据库
		manager.closeSQLiteDataBase();
		return chatMsgList;
	}
	
	/**
	 * 查询群聊消息
	 * @return 包含搜索内容的文字消息列表
	 */
	public synchronized List<MsgSearchListModel> getGroupSearchMsg(String groupId,String searchText) {
		//获取数据库
		SQLiteDatabase db = manager.getSQLiteDataBase();
		List<MsgSearchListModel> list = new ArrayList<MsgSearchListModel>();
		db.beginTransaction();
		try {
			// Only type 0 rows that are not deleted are read, newest first. The text match happens
			// in Java through MessageUtils.isInclude on the stored content, not in SQL.
			Cursor cur = db.query(TABLE_NAME, new String[]{KEY_ID,CONTENT}, 
					GROUP_ID+"=? and "+MSG_TYPE+"=? and "+DELETE_STATE+" is not 1", new String[]{groupId,"0"},
					null, null, KEY_ID + " desc");
			
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String msgString = cur.getString(cur.getColumnIndex(CONTENT));
					if(MessageUtils.isInclude(msgString, searchText)){
						MsgSearchListModel smm = new MsgSearchListModel();
						// The row id is returned with each hit, so a result can be tied back to
						// its row by _id.
						smm.setKeyID(cur.getInt(cur.getColumnIndex(KEY_ID)));
						smm.setContent(msgString);
						list.add(smm);
					}
				}
			}
			cur.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		//关闭数据库
		manager.closeSQLiteDataBase();
		return list;
	}
	
	/**
	 * 获取群聊的图片消息
	 * @return 图片列表及当前图片位置
	 */
	public synchronized PictureBrowserInfo getChatImage(String groupId,String msgId) {
		// Returned even when nothing matches; its image list is set only when at least one row is
		// found.
		PictureBrowserInfo pbi = new PictureBrowserInfo();
		List<PictureBrowserImageInfo> list = new ArrayList<PictureBrowserImageInfo>();
		// Counts rows in ascending order, so the matching message's index is its place in the
		// list. Example: rows A, B, C with msgId B give position 1.
		int position = 0;
		//获取数据库
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				// Reads type 1 rows that are not deleted, oldest first.
				Cursor cur = db.query(TABLE_NAME,new String[]{MSG_ID,CONTENT},GROUP_ID+"=? and "+MSG_TYPE+"=? and "+DELETE_STATE+" is not 1"
						, new String[]{groupId,"1"}, null, null, KEY_ID +" asc");
				
				if(cur.getCount()>0){
					while(cur.moveToNext()){
						String content = cur.getString(cur.getColumnIndex(CONTENT));
						String s_msgId = cur.getString(cur.getColumnIndex(MSG_ID));
						
						// When the content does not parse into image info, the raw content is used
						// as the big, source and thumbnail image all at once.
						PictureBrowserImageInfo pbii = new PictureBrowserImageInfo().obtainImageInfo(content);
						if(null == pbii){
							pbii = new PictureBrowserImageInfo();
							pbii.setBigImg(content);
							pbii.setSourceImg(content);
							pbii.setThumbImg(content);
							// msgId must not be null, since equals is called on it. If no row
							// matches, the position is never set here.
							if(msgId.equals(s_msgId))
								pbi.setPosition(position);
							list.add(pbii);
						}else{
							if(msgId.equals(s_msgId))
								pbi.setPosition(position);
							list.add(pbii);
						}
						// Advances for every row, whether or not its content parsed, so list
						// indexes and positions stay aligned.
						position++;
					}
					pbi.setImageLsit(list);
				}
				cur.close();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		//关闭数据库
		manager.closeSQLiteDataBase();
		return pbi;
	}
}
