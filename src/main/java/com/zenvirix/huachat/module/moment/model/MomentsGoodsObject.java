/*
 * Parses the JSON payload of a goods moment into goods ID and name.
 */
package com.zenvirix.huachat.module.moment.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>商品对象</p>
 */
public class MomentsGoodsObject extends MomentsContentObject {
    private String goodsID = "";//商品ID
    private String goodsName = "";//商品名称

    /**
     * Malformed JSON leaves both fields at "", and a parsed payload missing a key also gives ""
     * through optString.
     */
    public MomentsGoodsObject(String txtJson) {
        try {
            JSONObject object = new JSONObject(txtJson);
            goodsID = object.optString("goods_id");
            goodsName = object.optString("goods_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
