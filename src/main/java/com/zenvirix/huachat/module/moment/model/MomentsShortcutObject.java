/*
 * Parses a JSON string into a chat-phrase entry holding an id, the phrase text and a price string.
 */
package com.zenvirix.huachat.module.moment.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系列聊天内容
 */
public class MomentsShortcutObject extends MomentsContentObject {
	private String chatWordsID;
	private String chatWords;
	private String needPrice;

	public MomentsShortcutObject(String jsonInfo) {
		// These defaults last only if parsing fails. A missing key makes optString store "" over
		// them.
		chatWordsID = "0";
		chatWords = "";
		needPrice = "0.00";
		try {
			JSONObject object = new JSONObject(jsonInfo);
			chatWordsID = object.optString("chat_words_id");
			chatWords = object.optString("chat_words");
			needPrice = object.optString("need_price");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getChatWordsID() {
		return chatWordsID;
	}
	
	public String getChatWords() {
		return chatWords;
	}

	public String getNeedPrice() {
		return needPrice;
	}

}
