/*
 * Sends a test form POST with a fixed user_id and maps the JSON reply into a generic response
 * object. The request runs asynchronously with no extra headers. The success callback parses the
 * body, and the failure callback does nothing.
 */
package com.zenvirix.huachat.module.test;

import android.os.Bundle;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestRequestActivity extends com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String,String> params = new HashMap<>();
        params.put("user_id","1");
        // The success lambda receives the raw body string, which is parsed here as JSON.
        HHSoftNetworkUtils.getInstance().postRequestFormURLWithHeadersAsync("192.168.0.152:50001","userinfo", params, null,
                (call, body) -> {
                    try {
                        JSONObject response = new JSONObject(body);
                        HHSoftBaseResponse<String> response1 = new HHSoftBaseResponse<>();
                        // optInt and optString return 0 and the empty string when a key is
                        // missing, so a partial reply still fills every field.
                        response1.code = response.optInt("code");
                        response1.msg = response.optString("msg");
                        response1.result = response.optString("result");
                    } catch (JSONException e) {

                    }

                }, (call, t) -> {
                }
        );
    }
}
