/*
 * Represents one invoice: its local image path, three uploaded image values, a yyyy-MM-dd invoice
 * date and its goods lines. getInvoiceStr writes the invoice as a JSON object whose scalar values
 * are Base64-encoded and whose goods_list is built from each goods entry's getGoodsStr. checkArgs
 * gates submission. It requires an image path, a date, and at least one goods entry, and every
 * goods entry must pass its own check.
 */
package com.zenvirix.huachat.module.freeshop.param;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FreeShopInvoiceInfoReq {

  private String imagePath;
  private String invoiceTime;
  private String thumbImg;
  private String bigImg;
  private String sourceImg;
  private List<FreeShopInvoiceGoodsInfoReq> goodsList;

  public FreeShopInvoiceInfoReq() {
    imagePath = "";
    goodsList = new ArrayList<>();
  }

  /**
   * Key order in the object is fixed: source_img, big_img, thumb_img, invoice_time, then
   * goods_list, which is appended without quotes as an array.
   */
  public String getInvoiceStr() {
    StringBuilder tempBuilder = new StringBuilder();
    tempBuilder.append("{");
    tempBuilder.append("\"source_img\":\"")
               .append(HHSoftEncodeUtils.encodeBase64(sourceImg))
               .append("\",");
    tempBuilder.append("\"big_img\":\"")
               .append(HHSoftEncodeUtils.encodeBase64(bigImg))
               .append("\",");
    tempBuilder.append("\"thumb_img\":\"")
               .append(HHSoftEncodeUtils.encodeBase64(thumbImg))
               .append("\",");
    // The date is sent as a Unix timestamp in seconds, Base64-encoded, not as the text the user
    // entered.
    tempBuilder.append("\"invoice_time\":\"")
               .append(HHSoftEncodeUtils.encodeBase64(getSecondTimestamp()))
               .append("\",");
    tempBuilder.append("\"goods_list\":")
               .append(getGoodsListStr());
    tempBuilder.append("}");
    return tempBuilder.toString();
  }

  /**
   * Uses the same bracket-and-comma join as the invoice list, so three goods give [a,b,c]; a null
   * or empty list gives an empty string.
   */
  private String getGoodsListStr() {
    StringBuilder tempBuilder = new StringBuilder();
    if (goodsList != null && goodsList.size() > 0) {
      tempBuilder.append("[");
      for (int i = 0; i < goodsList.size(); i++) {
        tempBuilder.append(goodsList.get(i).getGoodsStr());
        if (i != goodsList.size() - 1) {
          tempBuilder.append(",");
        }
      }
      tempBuilder.append("]");
    }
    return tempBuilder.toString();
  }

  /**
   * Parses invoiceTime with the pattern yyyy-MM-dd and divides the millisecond time by 1000, so
   * 86,400,000 ms becomes "86400". The value passes through Integer.valueOf before it is turned
   * back into text.
   */
  private String getSecondTimestamp() {
    Date d = HHSoftDateUtils.convertStringToDate(invoiceTime, "yyyy-MM-dd");
    long second = d.getTime() / 1000;
    return Integer.valueOf(String.valueOf(second)) + "";
  }

  /**
   * Returns at the first failure, so goods entries after a failing one are never checked.
   */
  public boolean checkArgs() {
    if (TextUtils.isEmpty(imagePath)) {
      return false;
    }
    if (TextUtils.isEmpty(invoiceTime)) {
      return false;
    }
    if (goodsList.size() == 0) {
      return false;
    }
    for (FreeShopInvoiceGoodsInfoReq info : goodsList) {
      boolean checkValue = info.checkArgs();
      if (!checkValue) {
        return false;
      }
    }
    return true;
  }

  public String getImagePath() {
    return imagePath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public String getInvoiceTime() {
    return invoiceTime;
  }

  public void setInvoiceTime(String invoiceTime) {
    this.invoiceTime = invoiceTime;
  }

  public String getThumbImg() {
    return thumbImg;
  }

  public void setThumbImg(String thumbImg) {
    this.thumbImg = thumbImg;
  }

  public String getBigImg() {
    return bigImg;
  }

  public void setBigImg(String bigImg) {
    this.bigImg = bigImg;
  }

  public String getSourceImg() {
    return sourceImg;
  }

  public void setSourceImg(String sourceImg) {
    this.sourceImg = sourceImg;
  }

  public List<FreeShopInvoiceGoodsInfoReq> getGoodsList() {
    return goodsList;
  }

  public void setGoodsList(List<FreeShopInvoiceGoodsInfoReq> goodsList) {
    this.goodsList = goodsList;
  }
}
