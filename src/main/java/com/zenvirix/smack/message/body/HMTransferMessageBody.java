/*
 * Carries a money transfer as an amount and a memo, both plain strings. It goes out as a two-key
 * JSON object, and toLocalBody reuses that text. A body built from a string gets its values when
 * jsonParse reads the same two keys back.
 */
package com.zenvirix.smack.message.body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：转账类
 */
public class HMTransferMessageBody extends HMMessageBody {

    private String jsonContent;

    // 转账的金额
    private String money;
    // 转账的备注信息
    private String memo;

    public HMTransferMessageBody(String jsonContent) {
        this.jsonContent = jsonContent;

    }

    /**
     * The amount is stored as given, with no number check or formatting.
     */
    public HMTransferMessageBody(String money, String memo) {
        this.money = money;
        this.memo = memo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String getJsonContent() {
        return jsonContent;
    }

    @Override
    public void jsonParse() {
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            // A missing key becomes "", and the raw string is kept after parsing.
            money = jsonObject.optString("money");
            memo = jsonObject.optString("memo");
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed parse leaves both values as "".
            money = "";
            memo = "";
        }
    }

    @Override
    public String toMsgBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("money", money);
            jsonObject.put("memo", memo);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A serialization error gives "" rather than partial JSON.
            return "";
        }
    }

    @Override
    public int getMsgType() {
        // Fixed code 4 for transfer bodies.
        return 4;
    }

    @Override
    public String toLocalBody() {
        return toMsgBody();
    }

}
