/*
 * Gives subclasses two helpers that pass a string, given directly or read from a JSON key (a
 * missing key reads as ""), through HHSoftEncodeUtils.decodeBase64.
 */
package com.zenvirix.huachat.model.base;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import org.json.JSONObject;

public abstract class BaseModel<T> {
    protected String decodeField(String data) {
        return HHSoftEncodeUtils.decodeBase64(data);
    }

    protected String decodeField(JSONObject jsonObject, String key) {
        return HHSoftEncodeUtils.decodeBase64(jsonObject.optString(key));
    }
}
