/*
 * Abstract base for message bodies, with a factory that maps a MessageType to the matching
 * subclass. A body is created from JSON text, and jsonParse then fills its fields. toMsgBody and
 * toLocalBody give its outgoing and stored text.
 */
package com.zenvirix.netty.message.body;

import com.zenvirix.netty.message.NMMessage;

import java.io.Serializable;

/**
 * 消息体基类
 */
public abstract class NMMessageBody implements Serializable {

	/**
	 * 反序列化接收到的消息
	 *
	 * @param type
	 * @param jsonString
	 * @return
	 */
	public static NMMessageBody createReceiveJsonBody(NMMessage.MessageType type, String jsonString) {
		// Delegates unchanged, so received and stored messages go through the same mapping.
		return createJsonBody(type, jsonString);
	}

	/**
	 * 反序列化数据库中的消息
	 *
	 * @param type
	 * @param jsonString
	 * @return
	 */
	public static NMMessageBody createJsonBody(NMMessage.MessageType type, String jsonString) {
		NMMessageBody body = null;
		// Types other than INIT_DATA, SERVICE and ARTICLE return null, and a null type throws
		// NullPointerException at the switch. The body is returned unparsed, so jsonParse must run
		// before its models are read.
		switch (type) {
			case INIT_DATA:
				body = new NMDomainInitMessageBody(jsonString);
				break;
			case SERVICE:
				body = new NMDomainServiceMessageBody(jsonString);
				break;
			case ARTICLE:
				body = new NMDomainInitArticleMessageBody(jsonString);
				break;
		}
		return body;
	}

	/**
	 * 获取消息类型
	 *
	 * @return
	 */
	public abstract NMMessage.MessageType getMsgType();

	/**
	 * Nettty发送消息内容
	 *
	 * @return
	 */
	public abstract String toMsgBody();


	/**
	 * 本地存储消息内容
	 *
	 * @return
	 */
	public abstract String toLocalBody();

	/**
	 * 获取原始消息JSON内容
	 *
	 * @return
	 */
	public abstract String getJsonContent();

	/**
	 * 解析原始消息JSON内容
	 */
	public abstract void jsonParse();
}
