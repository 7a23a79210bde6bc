/*
 * Serializable holder for one short reply text: its content, its own ID and the ID of its folder,
 * each kept as a String with a plain getter and setter; folderID has the same name as the field in
 * ShortcutWordsFolderInfo.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

public class ChatShortcutWordsInfo implements Serializable {

	private String chatWordsContent;
	private String chatWordsID;
	private String folderID;

	public String getChatWordsContent() {
		return chatWordsContent;
	}

	public void setChatWordsContent(String chatWordsContent) {
		this.chatWordsContent = chatWordsContent;
	}

	public String getChatWordsID() {
		return chatWordsID;
	}

	public void setChatWordsID(String chatWordsID) {
		this.chatWordsID = chatWordsID;
	}

	public String getFolderID() {
		return folderID;
	}

	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}
}
