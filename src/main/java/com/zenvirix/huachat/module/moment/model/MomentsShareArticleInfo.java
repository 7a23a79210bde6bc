/*
 * Builds a small share record of id, title, image and url from a coupon, a news item or a mall
 * goods item. Each obtainMomentsShareInfo overload fills this same instance and returns it, so the
 * call can be chained. An overload only sets the fields it knows about, so values from an earlier
 * call can stay behind.
 */
package com.zenvirix.huachat.module.moment.model;

import android.text.TextUtils;

import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;

import java.io.Serializable;

/**
 * 赫畅短信息(优惠券，文章，商品)
 */
public class MomentsShareArticleInfo implements Serializable {
	private String keyUrl;
	private String keyID;
	private String keyTitle;
	private String keyImg;
	
	
	public MomentsShareArticleInfo obtainMomentsShareInfo(CouponCouponInfo couponInfo) {
		keyID = couponInfo.getCouponID();
		keyTitle = couponInfo.getCouponName();
		// The coupon path clears the image but leaves keyUrl as it was. A url set by an earlier
		// news call therefore survives.
		keyImg = "";
		return this;
	}

	public MomentsShareArticleInfo obtainMomentsShareInfo(NewsInfo newsInfo) {
		keyID = newsInfo.getNewsId();
		keyTitle = newsInfo.getNewsTitle();
		keyImg = newsInfo.getThumbImg();
		keyUrl = newsInfo.getNewsUrl();
		return this;
	}
	
	public MomentsShareArticleInfo obtainMomentsShareInfo(MallGoodsInfo goodInfo) {
		// 分享商品
		keyID = goodInfo.getGoodsId();
		keyTitle = goodInfo.getGoodsName();
		String tempImg = goodInfo.getGoodsImg();
		// The goods image comes first. When it is empty, the first gallery entry's thumbnail is
		// used, and with no gallery the image is "". For example, an empty goods image with two
		// gallery entries takes entry 0's thumbnail.
		if (TextUtils.isEmpty(tempImg)) {
			if (goodInfo.getGalleryInfos() != null && goodInfo.getGalleryInfos().size() > 0) {
				keyImg = goodInfo.getGalleryInfos().get(0).getThumbImg();
			} else {
				keyImg = "";
			}
		} else {
			keyImg = tempImg;
		}
		return this;
	}
	

	public String getKeyUrl() {
		return keyUrl;
	}

	public void setKeyUrl(String keyUrl) {
		this.keyUrl = keyUrl;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String getKeyTitle() {
		return keyTitle;
	}

	public void setKeyTitle(String keyTitle) {
		this.keyTitle = keyTitle;
	}

	public String getKeyImg() {
		return keyImg;
	}

	public void setKeyImg(String keyImg) {
		this.keyImg = keyImg;
	}

}
