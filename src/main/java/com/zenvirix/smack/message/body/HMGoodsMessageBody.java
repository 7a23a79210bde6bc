/*
 * Carries a shared goods item in a chat message as JSON with an id, name, cover image and price,
 * under type code 3. Received JSON is read into the fields by jsonParse, while a body built from
 * field values is written out by toMsgBody. toLocalBody stores the same JSON as toMsgBody.
 */
package com.zenvirix.smack.message.body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品消息
 */
public class HMGoodsMessageBody extends HMMessageBody {
	private String goods_id;// 分享的商品ID
	private String goods_name;// 分享的商品名称
	private String goods_img;// 分享的商品封面
	/**
	 * The price stays a string as given or received; nothing here parses it as a number.
	 */
	private String goods_price_rmb;// 分享的商品价格
	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMGoodsMessageBody(String jsonContent) {
		// Fields stay null until jsonParse is called on this body.
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMGoodsMessageBody(String goods_id, String goods_name, String goods_img, String goods_price_rmb) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_img = goods_img;
		this.goods_price_rmb = goods_price_rmb;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price_rmb() {
		return goods_price_rmb;
	}

	public void setGoods_price_rmb(String goods_price_rmb) {
		this.goods_price_rmb = goods_price_rmb;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			// A missing key becomes an empty string through optString; the raw text is kept after
			// parsing.
			JSONObject jsonObject = new JSONObject(jsonContent);
			goods_id = jsonObject.optString("goods_id");
			goods_name = jsonObject.optString("goods_name");
			goods_img = jsonObject.optString("goods_img");
			goods_price_rmb = jsonObject.optString("goods_price_rmb");
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON leaves all four fields empty instead of null.
			goods_id = "";
			goods_name = "";
			goods_img = "";
			goods_price_rmb = "";
		}
	}

	@Override
	public String toMsgBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null field has its key left out, since org.json drops a mapping put with a null
			// value.
			jsonObject.put("goods_id", goods_id);
			jsonObject.put("goods_name", goods_name);
			jsonObject.put("goods_img", goods_img);
			jsonObject.put("goods_price_rmb", goods_price_rmb);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String toLocalBody() {
		return toMsgBody();
	}

	@Override
	public int getMsgType() {
		return 3;
	}
	
}
