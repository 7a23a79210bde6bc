/*
 * Opens chat screens and sends chat messages through static helpers. Most openers first build a
 * conversation key from a type code (0 private, 1 group, 2 customer service, as the methods below
 * pass them) and the target id. They then ask SmackContext for that conversation's settings. If
 * the settings are locked, the opener starts ChatLockActivity with the target packed in a
 * TransferParaModel; otherwise it starts ConversationActivity with the target in plain extras.
 * Sending routes a message by chat type and body type either to SendMediaManager or straight to
 * SmackIM.
 */
package com.zenvirix.smack.utils;

import android.content.Context;
import android.content.Intent;

import com.zenvirix.huachat.module.chat.activity.ChatLockActivity;
import com.zenvirix.huachat.module.chat.activity.ConversationActivity;
import com.zenvirix.smack.imkit.manager.SendMediaManager;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMFileMessageBody;
import com.zenvirix.smack.model.ChatSetInfoModel;
import com.zenvirix.smack.model.ConversationInfo;
import com.zenvirix.smack.model.GoodsObjectsModel;
import com.zenvirix.smack.model.TransferParaModel;

public class SmackIMUtils {


	/**
	 * 开启客服会话界面
	 *
	 * @param context
	 * @param serviceId
	 * @param serviceName
	 */
	public static void startServiceChat(Context context, String serviceId, String serviceName) {
		ConversationInfo conversationInfo = ConversationInfo.obtain(2, serviceId);
		ChatSetInfoModel chatSetInfoModel = SmackContext.getInstance().getChatSetInfo(conversationInfo.getKey());
		// A missing settings entry (null) is handled the same as an unlocked one, so a chat with
		// no saved settings opens directly.
		if (chatSetInfoModel != null && chatSetInfoModel.isLock()) {
			// Only the id and name are packed for a service chat, and chat_type 2 is sent
			// alongside the model.
			TransferParaModel model = new TransferParaModel(serviceId, serviceName);
			Intent intent = new Intent(context, ChatLockActivity.class);
			intent.putExtra("mark", 2);
			intent.putExtra("chat_type", 2);
			intent.putExtra("model", model);
			context.startActivity(intent);
		} else {
			// An unlocked service chat goes through startConversation with an empty login name and
			// sex "0", the same values the group branch passes.
			SmackIMUtils.startConversation(context, 2, serviceId, serviceName, "", "0");
		}
	}

	/**
	 * 开启普通私聊
	 *
	 * @param context   上下文
	 * @param userId    用户id
	 * @param userName  用户名称
	 * @param loginName 用户登录名
	 */
	public static void startPrivateChat(Context context, String userId, String userName, String loginName, String sex) {
		ConversationInfo conversationInfo = ConversationInfo.obtain(0, userId);
		ChatSetInfoModel chatSetInfoModel = SmackContext.getInstance().getChatSetInfo(conversationInfo.getKey());
		if (chatSetInfoModel != null && chatSetInfoModel.isLock()) {
			TransferParaModel model = new TransferParaModel(userId, userName, loginName, sex);
			Intent intent = new Intent(context, ChatLockActivity.class);
			intent.putExtra("mark", 2);
			intent.putExtra("chat_type", 0);
			intent.putExtra("model", model);
			context.startActivity(intent);
		} else {
			// The unlocked branch builds the same extras that startConversation would build for
			// type 0, but writes them out here.
			Intent intent = new Intent(context, ConversationActivity.class);
			intent.putExtra("conversationType", 0);
			intent.putExtra("targetId", userId);
			intent.putExtra("title", userName);
			intent.putExtra("loginName", loginName);
			intent.putExtra("sex", sex);
			context.startActivity(intent);
		}
	}

	/**
	 * 开启普通私聊
	 *
	 * @param context
	 * @param model
	 */
	public static void startPrivateChat(Context context, TransferParaModel model) {
		// The model must not be null, because its id is read before either branch and the unlocked
		// branch also reads its name, hxCode and sex.
		ConversationInfo conversationInfo = ConversationInfo.obtain(0, model.getId());
		ChatSetInfoModel chatSetInfoModel = SmackContext.getInstance().getChatSetInfo(conversationInfo.getKey());
		if (chatSetInfoModel != null && chatSetInfoModel.isLock()) {
			Intent intent = new Intent(context, ChatLockActivity.class);
			intent.putExtra("mark", 2);
			intent.putExtra("chat_type", 0);
			// The caller's model goes to the lock screen as it is, so it needs an id, name, login
			// name and sex, like the one built in the other overload.
			intent.putExtra("model", model);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, ConversationActivity.class);
			intent.putExtra("conversationType", 0);
			intent.putExtra("targetId", model.getId());
			intent.putExtra("title", model.getName());
			// The model's hxCode fills the loginName extra, which the other overload takes as a
			// separate argument.
			intent.putExtra("loginName", model.getHxCode());
			intent.putExtra("sex", model.getSex());
			context.startActivity(intent);
		}
	}


	/**
	 * 开启带商品问的普通私聊
	 *
	 * @param context   上下文
	 * @param userId    用户id
	 * @param userName  用户名称
	 * @param loginName 用户登录名
	 */
	public static void startPrivateChatWithGoods(Context context, String userId, String userName, String loginName, String sex,
												 GoodsObjectsModel model) {
		// Opens the conversation screen directly, without a settings lookup, and adds the goods
		// model under goods_model next to the usual private-chat extras.
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra("conversationType", 0);
		intent.putExtra("targetId", userId);
		intent.putExtra("title", userName);
		intent.putExtra("loginName", loginName);
		intent.putExtra("sex", sex);
		intent.putExtra("goods_model", model);
		context.startActivity(intent);
	}


	/**
	 * 开启群聊
	 *
	 * @param context
	 * @param groupId   对方id
	 * @param groupName 对方名称
	 */
	public static void startGroupChat(Context context, String groupId, String groupName) {
		// A group chat uses type 1 both for the settings key and for the conversation screen, and
		// the lock screen receives chat_type 1.
		ConversationInfo conversationInfo = ConversationInfo.obtain(1, groupId);
		ChatSetInfoModel chatSetInfoModel = SmackContext.getInstance().getChatSetInfo(conversationInfo.getKey());
		if (chatSetInfoModel != null && chatSetInfoModel.isLock()) {
			TransferParaModel model = new TransferParaModel(groupId, groupName);
			Intent intent = new Intent(context, ChatLockActivity.class);
			intent.putExtra("mark", 2);
			intent.putExtra("chat_type", 1);
			intent.putExtra("model", model);
			context.startActivity(intent);
		} else {
			SmackIMUtils.startConversation(context, 1, groupId, groupName, "", "0");
		}
	}

	/**
	 * 开启聊天界面
	 *
	 * @param context
	 * @param conversationType
	 * @param targetId
	 * @param title
	 */
	public static void startConversation(Context context, int conversationType, String targetId, String title, String loginName, String sex) {
		// Passes the type, target id, title, login name and sex as extras under fixed keys; the
		// service and group openers call this with types 2 and 1.
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra("conversationType", conversationType);
		intent.putExtra("targetId", targetId);
		intent.putExtra("title", title);
		intent.putExtra("loginName", loginName);
		intent.putExtra("sex", sex);
		context.startActivity(intent);
	}

	/**
	 * 按消息类型发送消息
	 *
	 * @param context 发送消息的上下文
	 */
	public static void sendMessgae(Context context, HMMessage message) {
		// The chat type is checked before the body, so a type-2 message goes to sendServiceMessage
		// even when its body is a file body. Only non-service messages with an HMFileMessageBody
		// go to sendMediaMessage, and every other message is sent directly.
		if (2 == message.getChatType()) {
			//客服消息单独处理
			SendMediaManager.getInstance().sendServiceMessage(message);
		} else if (message.getBody() instanceof HMFileMessageBody) {
			SendMediaManager.getInstance().sendMediaMessage(message);
		} else {
			sendMessage(context, message, false);
		}
	}

	/**
	 * 通过SmackIM直接发送消息
	 *
	 * @param context 发送消息的上下文
	 */
	public static void sendMessage(Context context, HMMessage message, boolean isRobot) {
		// Hands the message straight to SmackIM with null as the second argument, with no media
		// step in between.
		SmackIM.getInstance().sendMessage(message, null);
	}

}
