/*
 * Stores group join requests, group invitations and group notices in one SQLite table, and reads
 * them back as GroupInviteInfo lists. Rows are split by msgType: 20 or less means a request and
 * above 20 means a notice, and the clear, mark-read and query methods all use that split. Methods
 * that open their own connection get it from the shared DBManager, run their writes or reads in a
 * transaction where they start one, and call closeSQLiteDataBase at the end. The WithDB/FromDB
 * methods use a database handed in by the caller and do not close it. insertRequest also passes
 * each record to TableLastMsg for the conversation list, inside the same transaction.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.albetia.business.im.R;
import com.zenvirix.huachat.module.group.model.GroupInviteInfo;
import com.zenvirix.huachat.module.group.model.GroupRequestInfo;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.RequestListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @function 请求列表相关消息类
 */
public class TableRequestList {

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static TableRequestList tableRequestList;

	/**
	 * Static and reassigned on every getInstance call, so the instance methods rely on getInstance
	 * having run at least once.
	 */
	private static DBManager manager;

	// 数据库的表名
	public static final String TABLE_NAME = "t_request_list";
	/**
	 * Each row is one message; dealState 2 marks an unhandled entry and readState holds
	 * HMMessage.ReadStatus values.
	 */
	public static final String SQL_INFO = "create table if not exists "
			+ TABLE_NAME + "(_id integer primary key autoincrement,"
			+ "requestType integer,groupID varchar(50),"
			+ "groupName varchar(50),userID varchar(50),"
			+ "userName varchar(50),hxCode varchar(50),"
			+ "msgType integer,msgContent varchar(50),"
			+ "msgTime varchar(50),dealState integer," + "readState integer)";

	// 自增ID
	private final String KEY_ID = "_id";
	// 请求类型
	private final String REQUEST_TYPE = "requestType";
	// 群聊ID
	private final String GROUP_ID = "groupID";
	// 群聊名称
	private final String GROUP_NAME = "groupName";
	// 用户ID
	private final String USER_ID = "userID";
	// 用户名称
	private final String USER_NAME = "userName";
	// 环信code
	private final String HXCODE = "hxCode";
	// 消息类型（入群申请0，同意通知1，拒绝通知2）
	private final String MSG_TYPE = "msgType";
	// 消息时间
	private final String MSG_TIME = "msgTime";
	// 消息内容
	private final String MSG_CONTENT = "msgContent";
	// 处理状态（2:未处理）
	private final String DEAL_STATE = "dealState";
	// 消息阅读状态
	private final String READ_STATE = "readState";

	/**
	 * Building an instance directly skips the manager assignment in getInstance, so manager stays
	 * null unless getInstance has already run.
	 */
	public TableRequestList() {
	}

	/**
	 * The instance is checked twice, once before and once inside the class lock, so concurrent
	 * first calls create only one object; the manager assignment below runs outside the lock on
	 * every call.
	 */
	public static TableRequestList getInstance() {
		if (tableRequestList == null) {
			synchronized (TableRequestList.class) {
				if (tableRequestList == null) {
					tableRequestList = new TableRequestList();
				}
			}
		}
		manager = DBManager.getInstance();
		return tableRequestList;
	}

	/**
	 * 保存单条请求信息
	 * 
	 * @param context
	 * @param model
	 */
	public synchronized void insertRequest(Context context,
			RequestListModel model) {
		// When the database is null or closed nothing is written, but closeSQLiteDataBase is still
		// called at the end.
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				// 文本内容
				ContentValues cv = new ContentValues();
				// 请求类型
				cv.put(REQUEST_TYPE, model.getRequestType());
				// 群聊ID
				cv.put(GROUP_ID, model.getGroupID());
				// 群聊名称
				cv.put(GROUP_NAME, model.getGroupName());
				// 用户id
				cv.put(USER_ID, model.getUserID());
				// 用户名称
				cv.put(USER_NAME, model.getUserName());
				// 用户环信Code
				cv.put(HXCODE, model.getHxCode());
				// 消息类型
				cv.put(MSG_TYPE, model.getMsgType());
				// 消息时间
				cv.put(MSG_TIME, model.getMsgTime());
				// 处理状态
				cv.put(DEAL_STATE, model.getDealState());
				// 阅读状态
				cv.put(READ_STATE, model.getReadState());

				// 消息内容
				String msgContent = "";

				// The stored text depends on msgType, and types not listed here keep the empty
				// string. For example, type 2 with an empty refuse reason formats
				// format_request_refause with the user name; with reason "full" it formats the
				// _reason variant with the name and "full".
				switch (model.getMsgType()) {
				case 0:// 未处理请求信息：->待群主或管理员审批入群申请：
					msgContent = model.getMsgContent();
					break;
				case 1:// 同意入群申请：->已同意您的入群申请，您已成为本群成员
					msgContent = context.getString(R.string.format_request_agree);
					break;
				case 2:// 拒绝入群申请
					msgContent = TextUtils.isEmpty(model.getRefuseReason()) ? String
							.format(context
									.getString(R.string.format_request_refause),
									model.getUserName()) : String.format(
							context.getString(R.string.format_request_refause_reason),
							model.getUserName(), model.getRefuseReason());
					break;
				case 3:// 未处理被邀群聊信息 邀请入群，得到发出邀请群信息
					// x群主（用户名称）邀请你加入群聊，点击查看群聊信息
					msgContent = model.getMsgContent();
					break;
				case 23:// 被投入群
					msgContent = context.getString(R.string.hint_join_group);
					break;
				case 24:// 群主同意邀请通知
					msgContent = String.format(context.getString(R.string.format_invite_agree), model.getUserName());
					break;
				case 25:// 群主拒绝邀请通知
					msgContent = TextUtils.isEmpty(model.getRefuseReason()) ? String
							.format(context
									.getString(R.string.format_invite_refause),
									model.getUserName()) : String.format(
							context.getString(R.string.format_invite_refause_reason),
							model.getUserName(), model.getRefuseReason());
					break;
				case 26:// 设置群主
					msgContent = context.getString(R.string.hint_msg_set_host);
					break;
				case 27:// 设置副群主
					msgContent = context.getString(R.string.hint_msg_set_vice_host);
					break;
				case 28:// 取消副群主
					msgContent = context.getString(R.string.hint_msg_cancel_vice_host);
					break;
				case 29:// 禁言
					// The gap time from the model is formatted into the mute hint.
					msgContent = String.format(context.getString(R.string.hint_msg_gap), model.getGapTime());
					break;
				case 30:// 取消禁言
					msgContent = context.getString(R.string.hint_msg_cancel_gap);
					break;
				case 31:// 移出群成员
				    msgContent = context.getString(R.string.remove_member_from_group);
				    break;
				}
				cv.put(MSG_CONTENT, msgContent);

				// Upsert key is group ID, user ID and msgType as text (type 2 becomes "2"). There
				// is one row per combination, so a second refusal for the same user and group
				// overwrites the first.
				String[] keyValue = new String[] { model.getGroupID(),
						model.getUserID(), model.getMsgType() + "" };
				if (manager.dataIsExist(db, TABLE_NAME,
						GROUP_ID + "=? and " + USER_ID + "=? and "
								+ MSG_TYPE + "=?", keyValue)) {
					// 更新数据
					db.update(TABLE_NAME, cv, GROUP_ID + "=? and " + USER_ID
							+ "=? and " + MSG_TYPE + "=?", keyValue);
				} else {
					// 插入数据
					db.insert(TABLE_NAME, null, cv);
				}
				//更新到会话列表
				TableLastMsg.getInstance().insertConversationWithDB(db,model);
				// The conversation update runs inside this transaction, so if it throws, the
				// request row is rolled back with it.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
	}
	
	/**
	 * 保存邀请入群的请求信息
	 * 
	 * @param context
	 * @param models
	 */
	public synchronized void insertGroupInviteList(Context context,
			List<GroupInviteInfo> models) {
		// A null list returns before the database is touched; an empty list still runs the delete
		// below and clears the pending invites.
		if (models == null) {
			return;
		}
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			// Pending invites (requestType 1, msgType 23, dealState 2) are deleted so that the
			// incoming list replaces them. Handled invites remain, and if the same group and user
			// arrive again, the update below sets their dealState back to 2.
			try {
			    //首先删除所有未处理的入群邀请
			    db.delete(TABLE_NAME,
                        REQUEST_TYPE + "=? and "+MSG_TYPE+"=? and "+DEAL_STATE+"=?",
                        new String[] {"1","23","2"});
                //重新添加
				for (GroupInviteInfo model : models) {
					// 文本内容
					ContentValues cv = new ContentValues();
					// 请求类型
					cv.put(REQUEST_TYPE, 1);
					// 群聊ID
					cv.put(GROUP_ID, model.getMsgGroupID());
					// 群聊名称
					cv.put(GROUP_NAME, model.getMsgGroupName());
					// 用户id
					cv.put(USER_ID, model.getInvitationUserID());
					// 用户名称
					cv.put(USER_NAME, model.getInvitationUserName());
					// 用户环信Code
					cv.put(HXCODE, model.getInvitationHuaxinCode());
					//邀请信息类型
					cv.put(MSG_TYPE, 23);
					// Invite rows get the fixed join hint, the same text insertRequest stores for
					// type 23.
					cv.put(MSG_CONTENT,context.getString(R.string.hint_join_group));
					// 消息时间
					cv.put(MSG_TIME, model.getInvitationTime());
					cv.put(DEAL_STATE, 2);

					// Unlike insertRequest, this key also includes requestType "1", matching the
					// delete filter above.
					String[] keyValue = new String[] { "1",
							model.getMsgGroupID(),
							model.getInvitationUserID(), "23"};
					if (manager.dataIsExist(
							db,
							TABLE_NAME,
							REQUEST_TYPE + "=? and " + GROUP_ID + "=? and "
									+ USER_ID + "=? and "+MSG_TYPE+"=?", keyValue)) {
						// 更新数据
						db.update(
								TABLE_NAME,
								cv,
								REQUEST_TYPE + "=? and " + GROUP_ID
										+ "=? and " + USER_ID + "=? and "+MSG_TYPE+"=?",
								keyValue);
					} else {
						// 插入数据
						db.insert(TABLE_NAME, null, cv);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 保存群聊的入群申请消息
	 * 
	 * @param models
	 */
	public synchronized void insertGroupRequestList(
			List<GroupRequestInfo> models) {
		// Same rule as the invite list: null leaves the table untouched, while an empty list
		// clears the pending requests.
		if (models == null) {
			return;
		}
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
			    //删除所有未处理的入群请求
			    db.delete(TABLE_NAME,
                        REQUEST_TYPE + "=? and " + MSG_TYPE + "=? and "+DEAL_STATE+"=?",
                        new String[] { "1","0","2"});
                //重新添加
				for (GroupRequestInfo model : models) {
					// 文本内容
					ContentValues cv = new ContentValues();
					// 请求类型
					cv.put(REQUEST_TYPE, 1);
					// 群聊ID
					cv.put(GROUP_ID, model.getGroupID());
					// 群聊名称
					cv.put(GROUP_NAME, model.getGroupName());
					// 用户id
					cv.put(USER_ID, model.getUserID());
					// 用户名称
					cv.put(USER_NAME, model.getNickName());
					// 用户环信Code
					cv.put(HXCODE, model.getLoginName());
					// 消息类型（入群申请0）
					cv.put(MSG_TYPE, 0);
					// The applicant's verification message is stored as the row content.
					cv.put(MSG_CONTENT, model.getApplyVerifyMsg());
					// 消息时间
					cv.put(MSG_TIME, model.getApplyTime());
					// 处理状态
					cv.put(DEAL_STATE, 2);

					String[] keyValue = new String[] { "1", model.getGroupID(),
							model.getUserID(), "0" };
					if (manager.dataIsExist(
							db,
							TABLE_NAME,
							REQUEST_TYPE + "=? and " + GROUP_ID + "=? and "
									+ USER_ID + "=? and "+MSG_TYPE+"=?", keyValue)) {
						// 更新数据
						db.update(
								TABLE_NAME,
								cv,
								REQUEST_TYPE + "=? and " + GROUP_ID
										+ "=? and " + USER_ID + "=? and "+MSG_TYPE+"=?",
								keyValue);
					} else {
						// 插入数据
						db.insert(TABLE_NAME, null, cv);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 清除群通知消息
	 * 
	 * @param db
	 */
	public synchronized void clearGroupNoticeMessageWithDB(SQLiteDatabase db) {
	    // Removes every notice row (msgType above 20) through the caller's connection, which is
	    // neither opened nor closed here.
	    db.delete(TABLE_NAME, MSG_TYPE + ">20", null);
	}

    /**
     * 清除群请求消息
     * 
     * @param db
     */
    public synchronized void clearGroupRequestMessageFromDB(SQLiteDatabase db) {
        // Removes every request row (msgType 20 or less), the complement of the notice clear.
        db.delete(TABLE_NAME, MSG_TYPE + "<=20", null);
    }

	/**
	 * 设置消息全部为已读状态
	 * 
	 * @param db
	 * @param groupType 3 group notice,4 request notice
	 */
	public synchronized void markAllMsgAsReadWithDB(SQLiteDatabase db,
			int groupType) {
		ContentValues cv = new ContentValues();
		cv.put(READ_STATE, HMMessage.ReadStatus.READ_YES.getValue());
		// groupType 3 marks notices and 4 marks requests; any other value changes nothing. Only
		// rows that are still unread are updated.
		if (3 == groupType) {
			// 只将群组通知清空
			db.update(TABLE_NAME, cv, MSG_TYPE + ">20" + " and " + READ_STATE
					+ "=?",
					new String[] { HMMessage.ReadStatus.READ_NO.getValue() + "" });
		} else if (4 == groupType) {
		    //清除邀请信息
            db.update(TABLE_NAME, cv, MSG_TYPE + "<=20" + " and " + READ_STATE
                    + "=?",
                    new String[] { HMMessage.ReadStatus.READ_NO.getValue() + "" });
        }
	}

	/**
	 * 更新群邀请信息处理状态
	 * 
	 * @param groupID
	 * @param userID
	 * @param requestType
	 * @param msgType
	 * @param dealState
	 */
	public synchronized void updateGroupInviteDealState(String groupID,
			String userID,int requestType, int msgType,int dealState) {
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put(DEAL_STATE, dealState);
			// All four fields must match. If no row matches, nothing changes and no row is
			// inserted.
			db.update(TABLE_NAME, cv, REQUEST_TYPE + "=? and " + GROUP_ID
					+ "=? and " + USER_ID + "=? and "+MSG_TYPE+"=?",
					new String[] { requestType+"", groupID,userID,msgType+"" });
		}
		manager.closeSQLiteDataBase();
	}

	/**
	 * 获得群邀请列表
	 * 
	 * @return
	 */
	public synchronized List<GroupInviteInfo> getGroupInviteList() {
		List<GroupInviteInfo> groupInviteInfos = new ArrayList<GroupInviteInfo>();
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				// Returns notices with requestType 1, newest first; msgTime is a varchar column,
				// so the order follows the text of the stored times.
				Cursor cursor = db.query(TABLE_NAME, null, REQUEST_TYPE
						+ "=1 and " + MSG_TYPE + ">20", null, null, null,
				        MSG_TIME + " desc");
				if (cursor.getCount() > 0) {
				    //是否已经添加了主管理员变更信息
				    int hostMsgCount=0;
					while (cursor.moveToNext()) {
						GroupInviteInfo groupInviteInfo = new GroupInviteInfo();
						// 群组id
						groupInviteInfo.setMsgGroupID(cursor.getString(cursor
								.getColumnIndex(GROUP_ID)));
						// 群组名称
						groupInviteInfo.setMsgGroupName(cursor
								.getString(cursor.getColumnIndex(GROUP_NAME)));
						// 消息时间
						groupInviteInfo.setInvitationTime(cursor
								.getString(cursor.getColumnIndex(MSG_TIME)));
						// 用户id
						groupInviteInfo.setInvitationUserID(cursor
								.getString(cursor
										.getColumnIndex(USER_ID)));
						// 用户名称
						groupInviteInfo
								.setInvitationUserName(cursor.getString(cursor
										.getColumnIndex(USER_NAME)));
						// 用户环信Code
						groupInviteInfo
								.setInvitationHuaxinCode(cursor.getString(cursor
										.getColumnIndex(HXCODE)));
						// 处理状态
						groupInviteInfo.setDealState(cursor.getInt(cursor
								.getColumnIndex(DEAL_STATE)));
						// 消息内容
						groupInviteInfo.setContent(cursor.getString(cursor
								.getColumnIndex(MSG_CONTENT)));
						//消息类型
						int msgType=cursor.getInt(cursor.getColumnIndex(MSG_TYPE));
						// The row's msgType is carried in the model's requestType field.
						groupInviteInfo.setRequestType(msgType);
						//如果当前为主管理员消息，则可以添加一条主管理员信息
						if (msgType==26||
						        msgType==27||
						        msgType==28) {
						    //只能添加一条
                            if (hostMsgCount==0) {
                                // Role-change notices (26, 27, 28) are collapsed to the first one
                                // read, which is the newest under the sort. For example, rows
                                // typed 27, 26, 24 yield 27 and 24.
                                groupInviteInfos.add(groupInviteInfo);
                            }
                            hostMsgCount++;
                        }else{
                            groupInviteInfos.add(groupInviteInfo);
                        }
					}
					cursor.close();
				}
				// Nothing is written here; the transaction only wraps the read.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return groupInviteInfos;
	}
	
	/**
	 * 获得群请求列表
	 * 
	 * @return
	 */
	public synchronized List<GroupInviteInfo> getGroupRequestList() {
		List<GroupInviteInfo> groupInviteInfos = new ArrayList<GroupInviteInfo>();
		SQLiteDatabase db = manager.getSQLiteDataBase();
		if (db != null && db.isOpen()) {
			db.beginTransaction();
			try {
				// Returns requests with requestType 1, newest first, with every row kept.
				Cursor cursor = db.query(TABLE_NAME, null, REQUEST_TYPE
						+ "=1 and " + MSG_TYPE + "<=20", null, null, null,
				        MSG_TIME + " desc");
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
					    GroupInviteInfo groupInviteInfo = new GroupInviteInfo();
						// 群组id
						groupInviteInfo.setMsgGroupID(cursor.getString(cursor
								.getColumnIndex(GROUP_ID)));
						// 群组名称
						groupInviteInfo.setMsgGroupName(cursor
								.getString(cursor.getColumnIndex(GROUP_NAME)));
						// 消息时间
						groupInviteInfo.setInvitationTime(cursor
								.getString(cursor.getColumnIndex(MSG_TIME)));
						// 用户id
						groupInviteInfo.setInvitationUserID(cursor
								.getString(cursor
										.getColumnIndex(USER_ID)));
						// 用户名称
						groupInviteInfo
								.setInvitationUserName(cursor.getString(cursor
										.getColumnIndex(USER_NAME)));
						// 用户环信Code
						groupInviteInfo
								.setInvitationHuaxinCode(cursor.getString(cursor
										.getColumnIndex(HXCODE)));
						// 处理状态
						groupInviteInfo.setDealState(cursor.getInt(cursor
								.getColumnIndex(DEAL_STATE)));
						//消息类型
						groupInviteInfo.setRequestType(cursor.getInt(cursor.getColumnIndex(MSG_TYPE)));
						// 消息内容
						groupInviteInfo.setContent(cursor.getString(cursor
								.getColumnIndex(MSG_CONTENT)));
                        groupInviteInfos.add(groupInviteInfo);
					}
					cursor.close();
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		manager.closeSQLiteDataBase();
		return groupInviteInfos;
	}
}
