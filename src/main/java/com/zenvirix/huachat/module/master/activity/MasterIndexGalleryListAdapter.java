/*
 * Shows a user's gallery thumbnails as square cells inside a master-list row. The cell side is
 * computed once, in the constructor, as one third of the screen width after subtracting 30dp. For
 * example, a 1080px screen at density 3 loses 90px, which gives (1080 - 90) / 3 = 330px per side.
 * getView reuses the holder pattern and loads each thumbnail with default_img as its placeholder.
 */
package com.zenvirix.huachat.module.master.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

class MasterIndexGalleryListAdapter extends
		HHSoftBaseAdapter<GalleryInfo> {

	/**
	 * Pixel side length shared by every cell, set once and never changed.
	 */
	private int width;
	public MasterIndexGalleryListAdapter(Context context,
                                         List<GalleryInfo> list) {
		super(context, list);
		width = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils
				.dip2px(getContext(), 30)) / 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(),
					R.layout.master_item_index_gallery_list, null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView,
					R.id.iv_master_list_gallery);
			// The size is applied only when a view is first inflated; recycled views keep the size
			// they already have.
			holder.imageView.getLayoutParams().width = width;
			holder.imageView.getLayoutParams().height = width;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, getList().get(position).getThumbImg(), holder.imageView);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}

}
