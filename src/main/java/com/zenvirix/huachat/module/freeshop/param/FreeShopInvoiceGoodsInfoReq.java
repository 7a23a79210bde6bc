/*
 * Holds one goods line of an invoice and writes it as a small JSON object string whose two values
 * are passed through HHSoftEncodeUtils.encodeBase64. A caller can run checkArgs first so that
 * neither value is empty.
 */
package com.zenvirix.huachat.module.freeshop.param;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

/**
 * One goods line of an invoice: its name and price, written out Base64-encoded like the invoice.
 */
public class FreeShopInvoiceGoodsInfoReq {

  private String goodsName;
  private String goodsPrice;

  /**
   * Built by hand rather than with a JSON library, so the output is exactly
   * {"goods_name":"…","goods_price":"…"}, with the keys in this order and no spaces.
   */
  public String getGoodsStr() {
    StringBuilder tempBuilder = new StringBuilder();
    tempBuilder.append("{");
    tempBuilder.append("\"goods_name\":\"")
               .append(HHSoftEncodeUtils.encodeBase64(goodsName))
               .append("\",");
    tempBuilder.append("\"goods_price\":\"")
               .append(HHSoftEncodeUtils.encodeBase64(goodsPrice))
               .append("\"");
    tempBuilder.append("}");
    return tempBuilder.toString();
  }

  /**
   * Passes only with both a name and a price.
   */
  public boolean checkArgs() {
    return !TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(goodsPrice);
  }

  public String getGoodsName() {
    return goodsName;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public String getGoodsPrice() {
    return goodsPrice;
  }

  public void setGoodsPrice(String goodsPrice) {
    this.goodsPrice = goodsPrice;
  }
}
