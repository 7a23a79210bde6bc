/*
 * Creates message ids and timestamps. It also turns stored message times, either epoch
 * milliseconds or yyyy-MM-dd HH:mm:ss SSS strings, into milliseconds or an MM-dd label.
 */
package com.zenvirix.smack.utils;

import android.text.TextUtils;

import com.zenvirix.huachat.utils.TurnsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MessageUtils {
	public static String createGuid() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	public static String createMsgID() {
		String guid = createGuid();
		if (guid.length() > 4) {
			// Keeps the last 5 hex characters of the UUID, so the id is the current milliseconds
			// followed by 5 random hex digits.
			guid = guid.substring(guid.length() - 5, guid.length());
		}
		return System.currentTimeMillis() + guid;
	}

	public static String createMessageTime() {
		return new Date().getTime() + "";
	}

	public static long getMessageLongTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		// Numeric text is taken as epoch milliseconds; otherwise the formatted pattern is tried,
		// and a parse failure leaves 0.
		long timeL = TurnsUtils.getLong(time, 0);
		if (timeL == 0) {
			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
				Date date = simpleDateFormat.parse(time);
				timeL = date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return timeL;
	}

	public static String getUIConversationTime(String time) {
		String result = "";
		if (!TextUtils.isEmpty(time)) {
			long timeL = TurnsUtils.getLong(time, 0);
			if (timeL != 0) {
				Date date = new Date(timeL);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
				result = simpleDateFormat.format(date);
			} else {
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
					Date date = simpleDateFormat.parse(time);
					simpleDateFormat = new SimpleDateFormat("MM-dd");
					result = simpleDateFormat.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Empty or unparseable input falls back to today's MM-dd, so the result is never empty.
		if (TextUtils.isEmpty(result)) {
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
			result = simpleDateFormat.format(date);
		}
		return result;
	}


	/**
	 * Plain substring test; source must be non-null, and an empty key always matches because
	 * indexOf returns 0.
	 */
	public static boolean isInclude(String source, String key) {
		boolean result = false;
		int index = source.indexOf(key);
		if (index != -1) {
			result = true;
		}
		return result;
	}
}
