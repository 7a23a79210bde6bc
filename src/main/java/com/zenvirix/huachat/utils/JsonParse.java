/*
 * Reads one named string from JSON object text, either as stored or passed through a Base64
 * decode. It returns an empty string instead of throwing when anything fails.
 */
package com.zenvirix.huachat.utils;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import org.json.JSONObject;

public class JsonParse {

	public static String parseFieldWithEecode(String str, String field) {
		String filedstr = "";
		try {
			JSONObject jobj = new JSONObject(str);
			// A null or empty field name skips the lookup. Bad JSON, a missing key or a failing
			// decode all land in the catch. Each of these yields "".
			if (!TextUtils.isEmpty(field)) {
				filedstr = HHSoftEncodeUtils.decodeBase64(jobj.getString(field));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filedstr;
	}

	public static String parseField(String str, String field) {
		String filedstr = "";
		try {
			JSONObject jobj = new JSONObject(str);
			if (!TextUtils.isEmpty(field)) {
				filedstr = jobj.getString(field);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filedstr;
	}
}
