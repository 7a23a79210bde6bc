/*
 * Compile-time constants for the XMPP client: connection settings, service-name suffixes built
 * from XMPP_SERVICE_NAME, timing values in milliseconds, error codes and integer message-type
 * codes.
 */
package com.zenvirix.smack.constant;

public class SmackConstant {
	
	public static final String XMPP_HOST = "im.chat.example";
	//端口
	public static final int XMPP_PORT = 5222;
	//Resourcepart值
	public static final String XMPP_RESOURCEPART = "app";
	//服务名
	public static final String XMPP_SERVICE_NAME="sx";
	
	
	/*** # 群组服务名 */
	public static final String XMPP_GROUP_SERVICE_NAME = "@conference."+XMPP_SERVICE_NAME;
	/*** # 广播服务名 */
	public static final String XMPP_ROMM_SERVICE_NAME = "conference."+XMPP_SERVICE_NAME;
	
	public static final String XMPP_USER_SERVICE_NAME = "@"+XMPP_SERVICE_NAME;
	/**服务器重连时间间隔*/
	public static final long XMPP_RECONNECTION_TIME = 3000;
	/**服务器超时时长*/
	public static final long XMPP_REPLY_TIMEOUT = 6000;
	
	//人数上限
	public static final String MUC_ROOM_MAXUSERS = "10000";
	//privacy列表名字
	public static final String XMPP_PRIVACY_LIST_NAME = "blocking";
	
	/**
	 * Fully qualified class names held as plain strings rather than class references, so they must
	 * be edited by hand if those classes are renamed or moved.
	 */
	public class ClassName{
		public static final String CHAT_SERVICE="com.zenvirix.smack.service.SmackService";
		public static final String CHAT_SERVICE_JOBINTENT="com.zenvirix.smack.service.SmackServiceJobIntentServicee";
	}
	
	/**
	 * 错误提示
	 */
	public class ErrorCode {
		/**被对方拉黑*/
		public static final String XMPP_ERROR_CODE_PRIVACY_LIST ="406";
		/**被对方拉黑*/
		public static final String XMPP_ERROR_CODE_PRIVACY_LIST_PASSIVE ="503";
	}

	/**
	 * Three processing-state codes 0, 1 and 2; any new state needs a number not already used here.
	 */
	public static final int DEAL_STATE_NO = 0;
	public static final int DEAL_STATE_YES = 1;
	public static final int DEAL_STATE_NONE = 2;

	/**
	 * Default paging values for offline retrieval, stored as strings: version "0" and page size
	 * "10".
	 */
	public class Offline {
		public static final String VERSION_DEFAULT = "0";
		public static final String PAGE_SIZE = "10";
	}

	/**
	 * 消息类型
	 *
	 */
	public class SmackMessageHandleType {
		/**
		 * The join codes 0 to 3, group codes 20 to 31 and friend codes 51 to 53 occupy separate
		 * ranges, so a new code must not reuse a number already taken.
		 */
		public static final int MSG_TYPE_LINE= 20;
		/**我在本群的群名片和优先级变更*/
		public static final int GROUP_SET_POSITION= 21;
		/**更改我所在群的备注信息*/
		public static final int GROUP_SET_REMARK= 22;
		/**群邀请**/
		public static final int GROUP_JOIN_INVITE=23;
		/**回复群邀请**/
		public static final int GROUP_INVITE_REPLY_AGREE=24;
		/**
		 * Refusal counterpart of GROUP_INVITE_REPLY_AGREE, one number higher.
		 */
		public static final int GROUP_INVITE_REPLY_REFUSE=25;
		/**转让群主**/
		public static final int GROUP_HOST_TRANSFER=26;
		/**设置副群主**/
		public static final int GROUP_VICE_HOST_SET=27;
		/**取消副群主**/
		public static final int GROUP_VICE_HOST_CANCEL=28;
		/**禁言**/
		public static final int GROUP_GAG_SET=29;
		/**取消禁言**/
		public static final int GROUP_GAG_CANCEL=30;
		/**踢出群聊**/
		public static final int GROUP_REMOVE_MEMBER=31;

		/**加群操作*/
		public static final int GROUP_JOIN_APPLY= 0;
		/**加群同意**/
		public static final int GROUP_JOIN_REPLY_AGREE= 1;
		/**加群拒绝*/
		public static final int GROUP_JOIN_REPLY_REFUSE= 2;
		/**加群付费*/
		public static final int GROUP_JOIN_WITH_FEES= 3;


		/**添加好友*/
		public static final int FIREND_ADD=51;
		/**添加好友回复*/
		public static final int FIREND_REPLY_AGREE=52;
		/**删除好友*/
		public static final int FIREND_DEL=53;
	}
}
