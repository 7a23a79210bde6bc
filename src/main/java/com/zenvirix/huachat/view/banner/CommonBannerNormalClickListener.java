/*
 * Turns a tap on an advert banner page into an activity launch chosen by the banner mode and the
 * advert's type, passing title, link or key id as extras. The mode picks both the list read and
 * the table of types: modes 1 and 2 open a web page for types 1, 2 and 4; mode 3 opens a web page
 * for 1 and 2 or a brand's goods for 3; any other mode opens a user web page for 1 and 2, the mall
 * index for 21 or a goods detail for 22. Types outside a table start nothing.
 */
package com.zenvirix.huachat.view.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.module.baseui.AdvertWebUrlActivity;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallIndexActivity;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryBrandGoodsActivity;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 点击事件的监听器
 */
public class CommonBannerNormalClickListener implements BannerView.BannerPageClickListener {
	/**
	 * Stays 0 under the two-argument constructor, which routes every tap to the default branch and
	 * the list field.
	 */
	private int mark;
	private List<AdvertInfo> list;
	private Context context;
	private List<AdvertInfo> advertList;


	/**
	 * Fills only list and leaves mark at 0, so taps always read from list.
	 */
	public CommonBannerNormalClickListener(Context context, List<AdvertInfo> list) {
		this.list = list;
		this.context = context;
	}


	/**
	 *
	 * @param mark 标记
	 * @param context
	 * @param advertList
	 */
	public CommonBannerNormalClickListener(int mark, Context context, List<AdvertInfo> advertList) {
		// Meant for mark 1, 2 or 3, the branches that read advertList; list stays unset here.
		this.mark = mark;
		this.advertList = advertList;
		this.context = context;
	}

	@Override
	public void onPageClick(View view, int position) {
		Intent intent = null;
		switch (mark) {
			case 1:
			case 2:
				// position indexes the list directly, so the list must be the one the banner pages
				// were built from, or the lookup can go out of bounds.
				AdvertInfo inderxBannerInfo = advertList.get(position);
				// The advert type is a string parsed to int with 0 as the fallback passed in; 0
				// matches no case, so a missing or non-numeric type opens nothing.
				int indexImgType = TurnsUtils.getInt(inderxBannerInfo.getAdvertType(), 0);
				switch (indexImgType) {
					case 1:
					case 2:
					case 4:
						intent = new Intent(context, AdvertWebUrlActivity.class);
						intent.putExtra("title", inderxBannerInfo.getAdvertTitle());
						intent.putExtra("url", inderxBannerInfo.getLinkUrl());
						break;
					default:
						break;
				}
				break;
			case 3:
				AdvertInfo mallluxuryBannerInfo = advertList.get(position);
				int advertImgType = TurnsUtils.getInt(mallluxuryBannerInfo.getAdvertType(), 0);
				switch (advertImgType) {
					case 1:
					case 2:
						intent = new Intent(context, AdvertWebUrlActivity.class);
						intent.putExtra("title", mallluxuryBannerInfo.getAdvertTitle());
						intent.putExtra("url", mallluxuryBannerInfo.getLinkUrl());
						break;
					case 3:
						intent = new Intent(context, MallLuxuryBrandGoodsActivity.class);
						intent.putExtra("brandID", mallluxuryBannerInfo.getKeyId());
						intent.putExtra("brandName", mallluxuryBannerInfo.getAdvertTitle());
						break;
					default:
						break;
				}
				break;
			default:
				AdvertInfo bannerInfo = list.get(position);
				int imgType = TurnsUtils.getInt(bannerInfo.getAdvertType(), 0);
				switch (imgType) {
					case 1:
					case 2:
						intent = new Intent(context, UserWebUrlActivity.class);
						intent.putExtra("title", bannerInfo.getAdvertTitle());
						intent.putExtra("url", bannerInfo.getLinkUrl());
						break;
					case 21:
						intent = new Intent(context, MallIndexActivity.class);
						break;
					case 22:
						intent = new Intent(context, MallGoodsInfoActivity.class);
						intent.putExtra("id", bannerInfo.getKeyId());
						break;
					default:
						break;
				}
				break;
		}
		// Only a matched type builds an intent; unmatched types end the tap silently.
		if (null != intent) {
			context.startActivity(intent);
		}
	}
}
