/*
 * Reads one top-level field from JSON text without throwing. optString returns an empty string and
 * optInt returns -1 when the text is empty, is not valid JSON, or lacks the field.
 */
package com.zenvirix.smack.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
    public static String optString(String message, String elemantName) {
        String result = "";
        if (!TextUtils.isEmpty(message)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(message);
                if (null != jsonObject) {
                    // A non-string value comes back as its text, e.g. the number 5 gives "5".
                    result = jsonObject.optString(elemantName);
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }
            return result;
        } else {
            return result;
        }
    }

    public static int optInt(String message, String elemantName) {
        int result = -1;
        if (!TextUtils.isEmpty(message)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(message);
                // A numeric string such as "7" is coerced to 7. A non-numeric value gives -1,
                // which cannot be told apart from a stored -1.
                result = jsonObject.optInt(elemantName, -1);
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }
            return result;
        } else {
            return result;
        }
    }


}
