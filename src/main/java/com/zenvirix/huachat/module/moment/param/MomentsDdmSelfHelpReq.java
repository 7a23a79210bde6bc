/*
 * Carries the goods, price, category, colour, size and quantity fields of a request linked to a
 * moment, all held as Strings, and turns them into the snake_case parameter map that initParamMap
 * returns. The constructor sets defaults ("1" for mark, self_goods_source and buyNum, "0" for the
 * id, price and index fields, "" for the text fields), setters overwrite them one at a time, and
 * initParamMap reads whatever they hold when it runs. Five fields are put back to a default in
 * initParamMap when they are null or empty; the rest go into the map as they stand. The class is
 * Serializable, so an instance can be passed through Java serialization together with its current
 * field values.
 */
package com.zenvirix.huachat.module.moment.param;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MomentsDdmSelfHelpReq implements Serializable {

    /**
     * 是否动态
     */
    private String mark;
    /**
     * 动态ID
     */
    private String moment_id;
    /**
     * 用户留言
     */
    private String shopcart_memo;
    /**
     * 商品名称
     */
    private String goods_desc;
    /**
     * 用户环信code
     */
    private String user_hx_code;
    /**
     * 商家ID
     */
    private String merchant_id;
    /**
     * 商品类别
     */
    private String price_type;
    /**
     * 商品价格
     */
    private String goods_price;
    /**
     * 分类id第三
     */
    private String third_class_id;
    /**
     * 分类第三
     */
    private String third_class_name;
    /**
     * 分类副
     */
    private String second_class_id;
    /**
     * 分类副
     */
    private String second_class_name;
    /**
     * 分类名第一
     */
    private String first_class_name;
    /**
     * 图片字符串
     */
    private String gallery_img_str;

    /**
     * 商品性质
     */
    private String self_goods_source;
    /**
     * Sent under "goods_sn"; initParamMap replaces null or "" with "", so this field never puts a
     * null value into the map.
     */
    private String goods_sn;
    //目标平台商品ID
    private String goods_id;
    //成本价格
    private String basic_price;
    /**
     * Sent under "self_brand_id"; null or "" becomes "0" in initParamMap.
     */
    private String self_brand_id;
    /**
     * goodsColorId, goodsColorImg and goodsSizeId are written under goods_color_id,
     * goods_color_img and goods_size_id with no empty check, so a null stored through their
     * setters reaches the map as null.
     */
    private String goodsColorId;
    private String goodsColorImg;
    private String goodsSizeId;
    //购买数量
    private String buyNum;
    //商品所在分库
    private String dbIndex;
    /**
     * Has no constructor default and is not written by initParamMap, so it stays null until
     * setSource is called and is only read back through getSource.
     */
    private String source;

    /**
     * Every field except source gets a non-null default here, so a map built from an untouched
     * instance holds no nulls; goods_price and basic_price default to the text "0", not to a
     * number.
     */
    public MomentsDdmSelfHelpReq() {
        this.mark = "1";
        this.moment_id = "0";
        this.shopcart_memo = "";
        this.goods_desc = "";
        this.user_hx_code = "0";
        this.merchant_id = "0";
        this.price_type = "0";
        this.goods_price = "0";
        this.third_class_id = "0";
        this.third_class_name = "";
        this.second_class_id = "0";
        this.second_class_name = "";
        this.first_class_name = "";
        this.gallery_img_str = "";
        this.goods_sn = "";
        this.goods_id = "0";
        this.basic_price = "0";
        this.self_goods_source = "1";
        this.self_brand_id = "0";
        this.goodsColorId = "0";
        this.goodsColorImg = "";
        this.goodsSizeId = "0";
        this.buyNum = "1";
        this.dbIndex = "0";
    }


    /**
     * Builds a fresh HashMap on each call with one entry for every field except source, 24 keys in
     * all, so later changes to the returned map do not affect this object.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> params = new HashMap<>();
        // The entries from here down to gallery_img_str copy the fields without any check, so a
        // setter given null puts a null value into the map under that key.
        params.put("mark", mark);
        params.put("moment_id", moment_id);
        params.put("shopcart_memo", shopcart_memo);
        params.put("goods_desc", goods_desc);
        params.put("user_hx_code", user_hx_code);
        params.put("merchant_id", merchant_id);
        params.put("price_type", price_type);
        params.put("goods_price", goods_price);
        params.put("third_class_id", third_class_id);
        params.put("third_class_name", third_class_name);
        params.put("second_class_id", second_class_id);
        params.put("second_class_name", second_class_name);
        params.put("first_class_name", first_class_name);
        params.put("gallery_img_str", gallery_img_str);
        // TextUtils.isEmpty treats null and "" alike: goods_sn falls back to "", while goods_id,
        // basic_price, self_brand_id and db_index fall back to "0", e.g. setGoods_id(null) or
        // setGoods_id("") both send goods_id "0".
        params.put("goods_sn", TextUtils.isEmpty(goods_sn) ? "" : goods_sn);
        params.put("goods_id", TextUtils.isEmpty(goods_id) ? "0" : goods_id);
        params.put("basic_price", TextUtils.isEmpty(basic_price) ? "0" : basic_price);
        params.put("self_goods_source", self_goods_source);
        params.put("self_brand_id", TextUtils.isEmpty(self_brand_id) ? "0" : self_brand_id);
        // The field is dbIndex but the key is "db_index"; the camelCase fields below are likewise
        // sent under snake_case keys, so the key string, not the field name, is what the map
        // carries.
        params.put("db_index", TextUtils.isEmpty(dbIndex) ? "0" : dbIndex);
        params.put("goods_size_id", goodsSizeId);
        params.put("goods_color_id", goodsColorId);
        params.put("goods_color_img", goodsColorImg);
        // buyNum defaults to "1" in the constructor, so buy_num is "1" unless setBuyNum stores
        // another value.
        params.put("buy_num", buyNum);
        return params;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDbIndex() {
        return dbIndex;
    }

    public void setDbIndex(String dbIndex) {
        this.dbIndex = dbIndex;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getGoodsColorId() {
        return goodsColorId;
    }

    public void setGoodsColorId(String goodsColorId) {
        this.goodsColorId = goodsColorId;
    }

    public String getGoodsColorImg() {
        return goodsColorImg;
    }

    public void setGoodsColorImg(String goodsColorImg) {
        this.goodsColorImg = goodsColorImg;
    }

    public String getGoodsSizeId() {
        return goodsSizeId;
    }

    public void setGoodsSizeId(String goodsSizeId) {
        this.goodsSizeId = goodsSizeId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public String getShopcart_memo() {
        return shopcart_memo;
    }

    public void setShopcart_memo(String shopcart_memo) {
        this.shopcart_memo = shopcart_memo;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getUser_hx_code() {
        return user_hx_code;
    }

    public void setUser_hx_code(String user_hx_code) {
        this.user_hx_code = user_hx_code;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getThird_class_id() {
        return third_class_id;
    }

    public void setThird_class_id(String third_class_id) {
        this.third_class_id = third_class_id;
    }

    public String getThird_class_name() {
        return third_class_name;
    }

    public void setThird_class_name(String third_class_name) {
        this.third_class_name = third_class_name;
    }

    public String getSecond_class_id() {
        return second_class_id;
    }

    public void setSecond_class_id(String second_class_id) {
        this.second_class_id = second_class_id;
    }

    public String getSecond_class_name() {
        return second_class_name;
    }

    public void setSecond_class_name(String second_class_name) {
        this.second_class_name = second_class_name;
    }

    public String getFirst_class_name() {
        return first_class_name;
    }

    public void setFirst_class_name(String first_class_name) {
        this.first_class_name = first_class_name;
    }

    public String getGallery_img_str() {
        return gallery_img_str;
    }

    public void setGallery_img_str(String gallery_img_str) {
        this.gallery_img_str = gallery_img_str;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getBasic_price() {
        return basic_price;
    }

    public void setBasic_price(String basic_price) {
        this.basic_price = basic_price;
    }

    public String getSelf_goods_source() {
        return self_goods_source;
    }

    public void setSelf_goods_source(String self_goods_source) {
        this.self_goods_source = self_goods_source;
    }

    public String getSelf_brand_id() {
        return self_brand_id;
    }

    public void setSelf_brand_id(String self_brand_id) {
        this.self_brand_id = self_brand_id;
    }
}
