/*
 * Holds one message search hit: an integer key id and the message content as a JSON string, with
 * plain accessors.
 */
package com.zenvirix.smack.model;

public class MsgSearchListModel {
	/*"keyID"          = "1"           主id
	"content"        = 消息内容json
	*/

	private String content;
	private int keyID;

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
