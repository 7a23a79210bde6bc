/*
 * Inflates a banner page and shows either a bundled placeholder drawable or an image loaded from
 * the given string, rounded when shape is 1. createView binds the ImageView that onBind writes to,
 * so it must run first.
 */
package com.zenvirix.huachat.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;

public class CommonBannerNormalViewHolder implements BannerViewHolder<String> {
	private ImageView mImageView;
	private int shape;
	private int mark = 0;
	/**
	 * Placeholder passed to the loader; the one-argument constructor leaves it and mark at 0.
	 */
	private int mDafaultResId;

	public CommonBannerNormalViewHolder(int shape) {
		this.shape = shape;
	}

	public CommonBannerNormalViewHolder(int mark, int shape, int mDafaultResId) {
		this.mark = mark;
		this.shape = shape;
		this.mDafaultResId = mDafaultResId;
	}

	@Override
	public View createView(Context context) {
		// 返回页面的布局
		View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
		mImageView = (ImageView) view.findViewById(R.id.banner_normal_image);
		return view;
	}

	@Override
	public void onBind(Context context, int position, String data) {
		// The literal "default" marks a page with no remote image: modes 1 and 2 show the bundled
		// banner drawable, and any other mode leaves the ImageView unchanged.
		if ("default".equals(data)) {
			switch (mark) {
				case 1:
					mImageView.setImageResource(R.drawable.main_index_banner_default);
					break;
				case 2:
					mImageView.setImageResource(R.drawable.main_index_banner_default);
					break;
				default:
					break;
			}
		} else {
			if (1 == shape) {
				HHSoftImageUtils.loadRoundImage(context, mDafaultResId, data, mImageView);
			} else {
				HHSoftImageUtils.loadImage(context, mDafaultResId, data, mImageView);
			}
		}
	}
}
