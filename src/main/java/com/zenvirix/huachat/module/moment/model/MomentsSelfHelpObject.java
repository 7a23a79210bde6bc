/*
 * Parses a JSON string into one flat record of a goods item or merchant: title, merchant and
 * platform ids, prices, a three-level class id and name, brand, item number and two goods ids.
 * Every value is kept as a string, even those the field comments mark as int or float. Setters
 * overwrite single fields after parsing without any checks. isShowShopcart is the one derived
 * value: it reads hxGoodsID as an integer.
 */
package com.zenvirix.huachat.module.moment.model;

import android.text.TextUtils;

import com.zenvirix.huachat.utils.TurnsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助商品或商户
 */
public class MomentsSelfHelpObject extends MomentsContentObject {
	/**
	 * (string) 标题
	 */
	private String title;
	/**
	 * (int) 自助平台商家ID
	 */
	private String ddmMerchantID = "0";
	/**
	 * (float) 商品价格(开始的区间范围)
	 */
	private String goodsPrice = "";
	/**
	 * (int)一级分类ID
	 */
	private String firstClassID = "0";
	/**
	 * (int)二级分类ID
	 */
	private String secondClassID = "0";
	/**
	 * (int)三级分类ID
	 */
	private String thirdClassID = "0";
	/**
	 * (string)一级分类名称
	 */
	private String firstClassName = "";
	/**
	 * (string)二级分类名称
	 */
	private String secondClassName = "";
	/**
	 * (string)三级分类名称
	 */
	private String thirdClassName = "";
	/**
	 * (int)0标准/1商城
	 */
	private String ddmType = "";
	/**
	 * (int)品牌ID
	 */
	private String brandID = "";
	/**
	 * (float)基础价格
	 */
	private String basicPrice = "";
	/**
	 * (string)商品货号
	 */
	private String goodsSn = "";
	/**
	 * (int)自助商品ID
	 */
	private String goodsID = "0";
	/**
	 * (int)环信商品ID
	 */
	private String hxGoodsID = "0";
	/**
	 * (int)环信商品数据库index
	 */
	private String dbIndex = "0";
	/**
	 * (int)平台id
	 */
	private String platformType = "0";
	
	
	/**
	 * When a key is missing, optString returns "", which replaces the "0" or "" field default. The
	 * defaults stay only if the JSON cannot be parsed. In that case title, which has no default,
	 * stays null.
	 */
	public MomentsSelfHelpObject(String jsonInfo) {
		try {
			JSONObject object = new JSONObject(jsonInfo);
			title = object.optString("title");
			// The field names differ from the JSON keys, so when one is renamed its key on the
			// right must stay as it is, e.g. merchant_id fills ddmMerchantID and plat fills
			// platformType.
			ddmMerchantID = object.optString("merchant_id");
			platformType = object.optString("plat");
			goodsPrice = object.optString("goods_price");
			firstClassID = object.optString("first_class_id");
			secondClassID = object.optString("second_class_id");
			thirdClassID = object.optString("third_class_id");
			firstClassName = object.optString("first_class_name");
			secondClassName = object.optString("second_class_name");
			thirdClassName = object.optString("third_class_name");
			ddmType = object.optString("ddm_type");
			brandID = object.optString("brand_id");
			basicPrice = object.optString("basic_price");
			goodsSn = object.optString("goods_sn");
			goodsID = object.optString("goods_id");
			hxGoodsID = object.optString("hx_goods_id");
			dbIndex = object.optString("db_index");
			// dbIndex is the only field put back to "0" when the parsed value is empty. A missing
			// db_index therefore gives "0", not "".
			if(TextUtils.isEmpty(dbIndex)){
				//如果传过来的是null，则用0，否则数据有问题。
				dbIndex = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPlatformType() {
		return platformType;
	}

	/**
	 * Setters store values as given, so callers must supply strings that the readers of these
	 * fields can parse.
	 */
	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getDbIndex() {
		return dbIndex;
	}

	public void setDbIndex(String dbIndex) {
		this.dbIndex = dbIndex;
	}

	public String getHxGoodsID() {
		return hxGoodsID;
	}

	public void setHxGoodsID(String hxGoodsID) {
		this.hxGoodsID = hxGoodsID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDdmMerchantID() {
		return ddmMerchantID;
	}

	public void setDdmMerchantID(String ddmMerchantID) {
		this.ddmMerchantID = ddmMerchantID;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getFirstClassID() {
		return firstClassID;
	}

	public void setFirstClassID(String firstClassID) {
		this.firstClassID = firstClassID;
	}

	public String getSecondClassID() {
		return secondClassID;
	}

	public void setSecondClassID(String secondClassID) {
		this.secondClassID = secondClassID;
	}

	public String getThirdClassID() {
		return thirdClassID;
	}

	public void setThirdClassID(String thirdClassID) {
		this.thirdClassID = thirdClassID;
	}

	public String getFirstClassName() {
		return firstClassName;
	}

	public void setFirstClassName(String firstClassName) {
		this.firstClassName = firstClassName;
	}

	public String getSecondClassName() {
		return secondClassName;
	}

	public void setSecondClassName(String secondClassName) {
		this.secondClassName = secondClassName;
	}

	public String getThirdClassName() {
		return thirdClassName;
	}

	public void setThirdClassName(String thirdClassName) {
		this.thirdClassName = thirdClassName;
	}

	public String getDdmType() {
		return ddmType;
	}

	public void setDdmType(String ddmType) {
		this.ddmType = ddmType;
	}

	public String getBrandID() {
		return brandID;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public String getBasicPrice() {
		return basicPrice;
	}

	public void setBasicPrice(String basicPrice) {
		this.basicPrice = basicPrice;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}
	

	/**
	 * The value goes through TurnsUtils.getInt with 0 as the fallback argument. For example, "15"
	 * gives true, while "0" or a missing hx_goods_id, stored as "", gives false.
	 */
	public boolean isShowShopcart() {
		//环信商品ID大于0时显示购物车
		return (TurnsUtils.getInt(hxGoodsID, 0)>0);
	}

}
