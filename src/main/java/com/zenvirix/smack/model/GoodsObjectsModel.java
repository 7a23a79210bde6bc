/*
 * Plain Serializable carrier of four string fields, all null until their setters run. It does no
 * checking or formatting, so each value is passed on as whatever text the caller put in.
 */
package com.zenvirix.smack.model;

import java.io.Serializable;

/**
 * Goods handed to a chat (extra "goods_model") so it can be sent as a goods message; the fields
 * match HMGoodsMessageBody.
 */
public class GoodsObjectsModel implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_img;
    /**
     * Held as a String, so no numeric parsing or rounding happens in this class.
     */
    private String goods_price_rmb;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getGoods_price_rmb() {
        return goods_price_rmb;
    }

    public void setGoods_price_rmb(String goods_price_rmb) {
        this.goods_price_rmb = goods_price_rmb;
    }
}
