/*
 * Base for every chat message body. Each subclass gives a type code, JSON to send (toMsgBody),
 * JSON to store (toLocalBody), and jsonParse to fill its fields from the raw text returned by
 * getJsonContent. The static factory picks the subclass from a type code and hands it the raw
 * JSON. The shown subclass constructors only store that text, so jsonParse must be called before
 * the fields are read.
 */
package com.zenvirix.smack.message.body;

import com.zenvirix.smack.message.HMMessage;

import java.io.Serializable;

public abstract class HMMessageBody implements Serializable {

	public abstract String getJsonContent();
	
	public abstract String toLocalBody();

	public abstract void jsonParse();

	public abstract String toMsgBody();

	public abstract int getMsgType();
	
	public static HMMessageBody createReceiveJsonBody(int msgType, String jsonContent) {
		// Received bodies start with PLAY_NO status; only the voice body, type 2, takes the
		// status.
		return createJsonBody(msgType, HMMessage.PlayStatus.PLAY_NO, jsonContent);
	}
	
	public static HMMessageBody createJsonBody(int msgType, int isReadValue, String jsonContent) {
		// Converts a stored int through PlayStatus.setValue before the same dispatch.
		return createJsonBody(msgType, HMMessage.PlayStatus.setValue(isReadValue), jsonContent);
	}
	
	public static HMMessageBody createJsonBody(int msgType, HMMessage.PlayStatus isRead, String jsonContent) {
		HMMessageBody messageBody;
		// Codes 0 to 15 each map to one subclass, for example 13 to HMBargainMessageBody; any
		// other code yields null, so callers must check the result.
		switch (msgType) {
		case 0:
			// The text body is the only one handed the type code itself.
			messageBody = new HMTextMessageBody(msgType, jsonContent);
			break;
		case 1:
			messageBody = new HMImageMessageBody(jsonContent);
			break;
		case 2:
			messageBody = new HMVoiceMessageBody(isRead.getValue(), jsonContent);
			break;
		case 3:
			messageBody = new HMGoodsMessageBody(jsonContent);
			break;
		case 4:
			messageBody = new HMTransferMessageBody(jsonContent);
			break;
		case 5:
			messageBody = new HMArticleMessageBody(jsonContent);
			break;
		case 6:
			messageBody = new HMMultiAtMessageBody(jsonContent);
			break;
		case 7:
			messageBody = new HMShortcutWordsMessageBody(jsonContent);
			break;
		case 8:
			messageBody = new HMCardBusinessMessageBody(jsonContent);
			break;
		case 9:
			messageBody = new HMCardGroupMessageBody(jsonContent);
			break;
		case 10:
			messageBody = new HMSDKShareMessageBody(jsonContent);
			break;
		case 11:
			messageBody = new HMPromptMessageBody(jsonContent);
			break;
		case 12:
			messageBody = new HMShopMessageBody(jsonContent);
			break;
			case 13:
				messageBody = new HMBargainMessageBody(jsonContent);
				break;
		case 14:
			messageBody = new HMLocationMessageBody(jsonContent);
			break;
		case 15:
			messageBody = new HMPacketMessageBody(jsonContent);
			break;
		default:
			messageBody = null;
			break;
		}
		return messageBody;
	}
}
