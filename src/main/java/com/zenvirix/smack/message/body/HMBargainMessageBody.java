/*
 * Carries a bargain order in a chat message as JSON with an order id, goods name and goods image,
 * under type code 13. Received JSON is read into the fields by jsonParse, while a body built from
 * field values is written out by toMsgBody. toLocalBody stores the same JSON as toMsgBody.
 */
package com.zenvirix.smack.message.body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 砍价
 */
public class HMBargainMessageBody extends HMMessageBody {
	private String bargain_order_id;// 砍价订单id
	private String goods_name;// 商品名称
	private String goods_img;// 商品图片
	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMBargainMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMBargainMessageBody(String bargain_order_id, String goods_name, String goods_img) {
		this.bargain_order_id = bargain_order_id;
		this.goods_name = goods_name;
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getBargain_order_id() {
		return bargain_order_id;
	}

	public void setBargain_order_id(String bargain_order_id) {
		this.bargain_order_id = bargain_order_id;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			// A missing key becomes an empty string through optString rather than null.
			JSONObject jsonObject = new JSONObject(jsonContent);
			bargain_order_id = jsonObject.optString("bargain_order_id");
			goods_name = jsonObject.optString("goods_name");
			goods_img = jsonObject.optString("goods_img");
			// Clearing the raw text after a successful parse makes getJsonContent return an empty
			// string from then on; a failed parse keeps the text.
			jsonContent = "";
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON leaves all three fields empty instead of null.
			bargain_order_id = "";
			goods_name = "";
			goods_img = "";
		}

	}

	@Override
	public String toMsgBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("bargain_order_id", bargain_order_id);
			jsonObject.put("goods_name", goods_name);
			jsonObject.put("goods_img", goods_img);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException while building, so callers get an empty string rather
		// than null.
		return "";
	}

	@Override
	public String toLocalBody() {
		return toMsgBody();
	}

	@Override
	public int getMsgType() {
		return 13;
	}

}
