/*
 * Holds the latest-message summary of one domain service conversation: target, last message type
 * and body, time, send status, direction, draft and unread count. An instance is filled from an
 * incoming NMMessage, from a target plus draft text, or from another conversation. Later
 * NMMessages update only the message fields and count received ones as unread. Merging two
 * conversations compares their parsed times so an earlier copy does not replace the current
 * fields, while the unread count always follows the incoming copy. conversationType is reset to 0
 * on every fill or update.
 */
package com.zenvirix.huachat.module.domain.model;

import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.NMMessage.Direction;
import com.zenvirix.netty.message.NMMessage.MessageType;
import com.zenvirix.netty.message.NMMessage.SendStatus;
import com.zenvirix.netty.message.body.NMDomainServiceMessageBody;
import com.zenvirix.netty.message.body.NMMessageBody;
import com.zenvirix.netty.model.ServiceInfoModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.MessageUtils;

import java.util.List;

/**
 * 领域会话
 */

public class DomainConversation {
	/**
	 * 消息id
	 */
	private String messageId;
	/**
	 * 会话类型
	 */
	private int conversationType = 0;
	/**
	 * 目标id
	 */
	private String targetId;
	/**
	 * 目标名字
	 */
	private String targetName;
	/**
	 * 目标头像
	 */
	private String targetHead;
	/**
	 * 消息类型
	 */
	private MessageType messageType;
	/**
	 * 消息主体
	 */
	private NMMessageBody body;
	/**
	 * 草稿
	 */
	private String draft;
	/**
	 * 消息发送时间
	 */
	private String time;
	/**
	 * 未读数
	 */
	private int unreadMessageCount;
	/**
	 * 发送状态
	 */
	private SendStatus sendStatus;
	/**
	 * 发送方向
	 */
	private Direction direction;
	/**
	 * json信息
	 */
	private String jsonInfo;

	/**
	 * Fills this instance from a message and returns it; the unread count starts at 1 for a
	 * received message and 0 for a sent one.
	 */
	public DomainConversation obtain(NMMessage nmMessage) {
		messageId = nmMessage.getMessageId();
		conversationType = 0;
		targetId = nmMessage.getTargetId();
		targetName = nmMessage.getTargetName();
		targetHead = nmMessage.getTargetHead();
		messageType = nmMessage.getMessageType();
		body = nmMessage.getBody();
		time = nmMessage.getMessageTime();
		sendStatus = nmMessage.getSendState();
		direction = nmMessage.getDirection();
		unreadMessageCount = (Direction.RECEIVE == nmMessage.getDirection()) ? 1 : 0;
		return this;
	}

	/**
	 * Target id, name, head and draft are kept; only the message fields change. A received message
	 * adds one to the unread count, so 2 becomes 3, while a sent message leaves it at 2.
	 */
	public void updateConversation(NMMessage nmMessage) {
		this.messageId = nmMessage.getMessageId();
		this.conversationType = 0;
		this.messageType = nmMessage.getMessageType();
		this.body = nmMessage.getBody();
		this.time = nmMessage.getMessageTime();
		this.sendStatus = nmMessage.getSendState();
		this.direction = nmMessage.getDirection();
		this.unreadMessageCount = (Direction.RECEIVE == nmMessage.getDirection())
				? this.unreadMessageCount + 1 : this.unreadMessageCount;
	}

	/**
	 * Builds a copy by merging the source into a fresh instance, so the fields pass the same time
	 * check as any other merge while the unread count is always taken.
	 */
	public static DomainConversation obtain(DomainConversation dpConversation) {
		DomainConversation conversation = new DomainConversation();
		conversation.updateConversation(dpConversation);
		return conversation;
	}

	/**
	 * 编辑会话
	 *
	 * @param dpConversation 会话
	 */
	public void updateConversation(DomainConversation dpConversation) {
		// Equal times count as newer, so the incoming copy wins a tie; jsonInfo is not copied
		// here.
		if (dpConversation.getLongTime() >= this.getLongTime()) {
			this.messageId = dpConversation.getMessageId();
			this.conversationType = 0;
			this.targetId = dpConversation.getTargetId();
			this.targetName = dpConversation.getTargetName();
			this.targetHead = dpConversation.getTargetHead();
			this.messageType = dpConversation.getMessageType();
			this.body = dpConversation.getBody();
			this.time = dpConversation.getTime();
			this.sendStatus = dpConversation.getSendStatus();
			this.direction = dpConversation.getDirection();
			this.draft = dpConversation.getDraft();
		}
		// Taken even when the time check fails, so the count follows the incoming copy whichever
		// message is newer.
		this.unreadMessageCount = dpConversation.getUnreadMessageCount();
	}

	/**
	 * 草稿的会话
	 *
	 * @param transferParaModel 目标信息
	 * @param draft             草稿
	 * @return
	 */
	public DomainConversation obtain(TransferParaModel transferParaModel, String draft) {
		// Creates a placeholder conversation for a draft: a new message id, the current message
		// time, an empty service body, the send direction and the SEND_NO status, with no unread
		// messages.
		messageId = MessageUtils.createMsgID();
		conversationType = 0;
		targetId = transferParaModel.getId();
		targetName = transferParaModel.getName();
		targetHead = transferParaModel.getAvatar();
		messageType = MessageType.SERVICE;
		body = new NMDomainServiceMessageBody("");
		this.draft = draft;
		time = MessageUtils.createMessageTime();
		sendStatus = SendStatus.SEND_NO;
		direction = Direction.SEND;
		unreadMessageCount = 0;
		return this;
	}

	public String getTargetHead() {
		return targetHead;
	}

	public void setTargetHead(String targetHead) {
		this.targetHead = targetHead;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getConversationType() {
		return conversationType;
	}

	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getJsonInfo() {
		return jsonInfo;
	}

	public void setJsonInfo(String jsonInfo) {
		this.jsonInfo = jsonInfo;
	}

	/**
	 * Text for a list preview. A domain service body is parsed on each call; mark 0 returns its
	 * plain content, and any other mark returns the reply content of the first service entry.
	 * Other body types fall back to jsonInfo.
	 */
	public String getContent() {
		if (body instanceof NMDomainServiceMessageBody) {
			NMDomainServiceMessageBody bodyModel = (NMDomainServiceMessageBody) body;
			bodyModel.jsonParse();
			if (bodyModel.getMark() == 0) {
				return bodyModel.getContent();
			} else {
				List<ServiceInfoModel> list = bodyModel.getServiceInfoModels();
				return list.get(0).getReplyContent();
			}
		} else {
			return jsonInfo;
		}
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public NMMessageBody getBody() {
		return body;
	}

	public void setBody(NMMessageBody body) {
		this.body = body;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 获取long型时间
	 *
	 * @return
	 */
	public long getLongTime() {
		// Converts the stored time string through MessageUtils so merges can compare times
		// numerically.
		return MessageUtils.getMessageLongTime(this.time);
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public SendStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(SendStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
}
