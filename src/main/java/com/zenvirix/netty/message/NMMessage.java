/*
 * Represents one chat message for display and for transfer between Android components:
 * identifiers, timing, the peer it concerns, direction, send and read state, and an NMMessageBody.
 * The create and obtain methods fill the current instance in place and return it, so they are
 * chained after new NMMessage(). createSendMessage marks a message as already read, while the
 * receive and offline paths mark it unread. Parcelling carries only a subset of the fields, and
 * getBody reparses the body's JSON whenever it holds content. The nested enums map stored integers
 * back to constants, with a fixed fallback for unknown values.
 */
package com.zenvirix.netty.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenvirix.netty.message.body.NMMessageBody;
import com.zenvirix.smack.utils.MessageUtils;

/**
 * 整个消息体
 */
public class NMMessage implements Parcelable {
	private String messageId;
	private String messageTime;

	private String targetId;
	private String targetName;
	private String targetHead;
	private String senderLoginName;
	private String senderUserName;

	private int keyID;
	private int conversatcionType;
	private Direction direction;
	private SendStatus sendState;
	private ReadStatus readStatus;
	private int openState = -1;
	private boolean isAutoService = true;
	com.zenvirix.netty.message.body.NMMessageBody body;
	
	public NMMessage() {
		super();
	}
	
	public NMMessage(com.zenvirix.netty.message.body.NMMessageBody body) {
		super();
		this.body = body;
	}

	/** 创建一个需要发送的消息 */
	public NMMessage createSendMessage(MessageType msgType, String msgContent) {
		// keyID is set to -1 only on this send path; the receive and offline paths leave keyID as
		// it was.
		keyID = -1;
		conversatcionType = 0;
		direction = Direction.SEND;
		sendState = SendStatus.SEND;
		readStatus = ReadStatus.READ_YES;
		// Each call replaces the id and the time with new values from MessageUtils.
		messageId = MessageUtils.createMsgID();
		messageTime = MessageUtils.createMessageTime();
		body = com.zenvirix.netty.message.body.NMMessageBody.createJsonBody(msgType, msgContent);
		return this;
	}

	/** 创建一个需要接收的消息 */
	public NMMessage createReceiveMessage(MessageType msgType, String message) {
		conversatcionType = 0;
		direction = Direction.RECEIVE;
		sendState = SendStatus.SEND;
		readStatus = ReadStatus.READ_NO;
		messageId = MessageUtils.createMsgID();
		messageTime = MessageUtils.createMessageTime();
		body = com.zenvirix.netty.message.body.NMMessageBody.createJsonBody(msgType, message);
		return this;
	}

	/**
	 * Works like the string overload but adopts a body the caller has already built, instead of
	 * creating one from a type and text.
	 */
	public NMMessage createReceiveMessage(NMMessageBody messageBody) {
		conversatcionType = 0;
		direction = Direction.RECEIVE;
		sendState = SendStatus.SEND;
		readStatus = ReadStatus.READ_NO;
		messageId = MessageUtils.createMsgID();
		messageTime = MessageUtils.createMessageTime();
		body = messageBody;
		return this;
	}

	/** 离线消息 */
	public NMMessage obtainOfflineMessage(Message offlineMsg) {
		// Copies the id and time from the server record, so an offline message keeps its original
		// timing, and maps the key id, name and image onto the target fields. The body is always
		// wrapped as SERVICE, whatever type code the record carried. Its JSON content is the
		// record's body text, which Message has already Unicode-decoded for type "3".
		conversatcionType = 0;
		direction = Direction.RECEIVE;
		readStatus = ReadStatus.READ_NO;
		sendState = SendStatus.SEND;
		messageId = offlineMsg.getMessageId();
		messageTime = offlineMsg.getMessageTime();
		body = com.zenvirix.netty.message.body.NMMessageBody.createJsonBody(com.zenvirix.netty.message.NMMessage.MessageType.SERVICE, offlineMsg.getBody());
		targetId = offlineMsg.getKeyId();
		targetName = offlineMsg.getKeyName();
		targetHead = offlineMsg.getKeyImg();
		return this;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field on one side only would shift every later read. Fields that are not parcelled, such as
	 * direction, sendState, readStatus and targetName, come back null, and openState and
	 * isAutoService return to their initializer values.
	 */
	public NMMessage(Parcel source) {
		keyID = source.readInt();
		messageId = source.readString();
		conversatcionType = source.readInt();
		messageTime = source.readString();
		targetId = source.readString();
		senderLoginName = source.readString();
		// The body crosses the parcel through Java serialization, so NMMessageBody must stay
		// Serializable.
		body = (NMMessageBody) source.readSerializable();
	}

	public static final Creator<NMMessage> CREATOR = new Creator<NMMessage>() {

		@Override
		public NMMessage createFromParcel(Parcel source) {
			return new NMMessage(source);
		}

		@Override
		public NMMessage[] newArray(int size) {
			return new NMMessage[size];
		}

	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(keyID);
		dest.writeString(messageId);
		dest.writeInt(conversatcionType);
		dest.writeString(messageTime);
		dest.writeString(targetId);
		dest.writeString(senderLoginName);
		dest.writeSerializable(body);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ReadStatus getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(ReadStatus readStatus) {
		this.readStatus = readStatus;
	}

	public String getSenderUserName() {
		return senderUserName;
	}

	public void setSenderUserName(String senderUserName) {
		this.senderUserName = senderUserName;
	}

	public String getTargetHead() {
		return targetHead;
	}

	public void setTargetHead(String targetHead) {
		this.targetHead = targetHead;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	/**
	 * The type is read from the body rather than stored on the message itself.
	 */
	public MessageType getMessageType() {
		return body.getMsgType();
	}

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getConversatcionType() {
		return conversatcionType;
	}

	public void setConversatcionType(int conversatcionType) {
		this.conversatcionType = conversatcionType;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public SendStatus getSendState() {
		return sendState;
	}

	public void setSendState(SendStatus sendState) {
		this.sendState = sendState;
	}

	public String getMessageTime() {
		return messageTime;
	}

	/**
	 * Converts the stored time string to a long through MessageUtils, computing it again on every
	 * call.
	 */
	public long getLongTime() {
		return MessageUtils.getMessageLongTime(messageTime);
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getSenderLoginName() {
		return senderLoginName;
	}

	public void setSenderLoginName(String senderLoginName) {
		this.senderLoginName = senderLoginName;
	}

	/**
	 * Each call with non-empty JSON content reruns jsonParse on the body before returning it, so
	 * the parsed fields follow the current JSON. When the content string is empty, the body is
	 * returned unparsed.
	 */
	public NMMessageBody getBody() {
		if (!TextUtils.isEmpty(body.getJsonContent())) {
			body.jsonParse();
		}
		return body;
	}

	public void setBody(NMMessageBody body) {
		this.body = body;
	}

	public int getOpenState() {
		return openState;
	}

	public void setOpenState(int openState) {
		this.openState = openState;
	}

	public boolean isAutoService() {
		return isAutoService;
	}

	public void setAutoService(boolean isAutoService) {
		this.isAutoService = isAutoService;
	}

	public enum MessageType {
		/** 初始化消息 */
		INIT_DATA(0),
		/** 客服发的消息 */
		SERVICE(1),
		/** 文章发送过来的消息 */
		ARTICLE(2);

		private int value = 0;

		private MessageType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Searches the constants in order; an unmatched value such as 5 yields SERVICE rather than
		 * null.
		 */
		public static MessageType setValue(int value) {
			for (MessageType type : MessageType.values()) {
				if (value == type.getValue()) {
					return type;
				}
			}
			return MessageType.SERVICE;
		}
	}

	/**
	 * 消息的方向
	 */
	public enum Direction {

		SEND(0), RECEIVE(1);

		private int value = 0;

		private Direction(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Unknown values fall back to SEND, so a stored 7 reads back as an outgoing message.
		 */
		public static Direction setValue(int value) {
			for (Direction type : Direction.values()) {
				if (value == type.getValue()) {
					return type;
				}
			}
			return Direction.SEND;
		}
	}

	/**
	 * 消息发送的状态
	 */
	public enum SendStatus {
		SEND_NONE(-1), SEND(0), FAILED(1), SENDING(2), SEND_NO(3), ARRIVED(4), HAVE_READ(5);

		private int value = 0;

		private SendStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Values outside -1 to 5 fall back to SENDING: setValue(9) returns SENDING, while
		 * setValue(-1) returns SEND_NONE.
		 */
		public static SendStatus setValue(int value) {
			for (SendStatus type : SendStatus.values()) {
				if (value == type.getValue()) {
					return type;
				}
			}
			return SendStatus.SENDING;
		}
	}

	public enum PlayStatus {
		PLAY_NO(0), PLAY_YES(1);

		private int value = 1;

		private PlayStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Any value other than 0 or 1 maps to PLAY_YES.
		 */
		public static PlayStatus setValue(int value) {
			for (PlayStatus type : PlayStatus.values()) {
				if (value == type.getValue()) {
					return type;
				}
			}
			return PlayStatus.PLAY_YES;
		}
	}

	public enum ReadStatus {
		READ_NO(0), READ_YES(1);

		private int value = 1;

		private ReadStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Any value other than 0 maps to READ_YES, so an unknown stored value counts as read.
		 */
		public static ReadStatus setValue(int value) {
			for (ReadStatus type : ReadStatus.values()) {
				if (value == type.getValue()) {
					return type;
				}
			}
			return ReadStatus.READ_YES;
		}
	}
}
