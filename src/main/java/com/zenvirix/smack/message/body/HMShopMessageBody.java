/*
 * Carries a shop card with the merchant's id, name, image and class name. It is serialized as a
 * flat JSON object of four string fields, and toLocalBody reuses the same text. A body built from
 * a string stays empty until jsonParse copies the four keys out of it and then clears the raw
 * string.
 */
package com.zenvirix.smack.message.body;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能：店铺信息类
 */
public class HMShopMessageBody extends HMMessageBody {
    private String merchant_id;
    //店铺名字
    private String merchant_name;
    //店铺图片
    private String merchant_img;

    private String merchant_class_name;
    //json格式
    private String jsonContent;

    /**
     * All four fields stay null until jsonParse runs.
     */
    public HMShopMessageBody(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMerchant_img() {
        return merchant_img;
    }

    public void setMerchant_img(String merchant_img) {
        this.merchant_img = merchant_img;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_class_name() {
        return merchant_class_name;
    }

    public void setMerchant_class_name(String merchant_class_name) {
        this.merchant_class_name = merchant_class_name;
    }

    /**
     * The arguments come in the order id, name, image, class name; jsonContent stays null on this
     * path.
     */
    public HMShopMessageBody(String merchant_id, String merchant_name, String merchant_img, String merchant_class_name) {
        this.merchant_id = merchant_id;
        this.merchant_img = merchant_img;
        this.merchant_name = merchant_name;
        this.merchant_class_name = merchant_class_name;
    }

    @Override
    public String getJsonContent() {
        return jsonContent;
    }

    @Override
    public void jsonParse() {
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            // optString turns a missing key into "", so a partial card yields empty strings rather
            // than nulls.
            merchant_id = jsonObject.optString("merchant_id");
            merchant_name = jsonObject.optString("merchant_name");
            merchant_img = jsonObject.optString("merchant_img");
            merchant_class_name = jsonObject.optString("merchant_class_name");
            // Cleared after success, so getJsonContent returns "" afterwards.
            jsonContent = "";
        } catch (JSONException e) {
            e.printStackTrace();
            // After a failed parse all four getters return "".
            merchant_id = "";
            merchant_name = "";
            merchant_img = "";
            merchant_class_name = "";
        }
    }

    @Override
    public String toMsgBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchant_id", merchant_id);
            jsonObject.put("merchant_name", merchant_name);
            jsonObject.put("merchant_img", merchant_img);
            jsonObject.put("merchant_class_name", merchant_class_name);
            // Returning inside the try means a failure yields "" instead of partial JSON; null
            // fields are left out because put drops null values.
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toLocalBody() {
        // The stored copy is the same text that is sent.
        return toMsgBody();
    }

    @Override
    public int getMsgType() {
        // Fixed code 12 for shop bodies.
        return 12;
    }

}
