/*
 * Parses the common response envelope of code, msg and result from a JSON string, for subclasses
 * that then read result. Empty, null or unparseable input gives code -1 with msg and result set to
 * "", so callers can test code alone.
 */
package com.zenvirix.huachat.model.base;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 含有code，msg的基本解析类
 */
public abstract class BaseJsonModel<T> extends BaseModel {
    protected int code;
    private String msg;
    /**
     * result json
     */
    public String result;

    /**
     * 无参结构函数
     */
    public BaseJsonModel() {

    }

    public BaseJsonModel(String json) {
        parseJson(json);
    }

    /**
     * A parsed object missing "code" yields 0 from optInt, not -1; a missing "result" yields "".
     * The no-argument constructor skips this, leaving code 0 and msg and result null.
     */
    private void parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            code = -1;
            msg = "";
            result = "";
        } else {
            try {
                JSONObject object = new JSONObject(json);
                code = object.optInt("code");
                msg = object.optString("msg");
                result = object.optString("result", "");
            } catch (JSONException e) {
                code = -1;
                msg = "";
                result = "";
            }
        }
    }


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
