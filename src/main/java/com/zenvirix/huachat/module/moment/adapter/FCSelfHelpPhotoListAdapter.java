/*
 * Shows gallery thumbnails in three columns, each cell 4:5 wide to tall. A selection overlay of
 * the same size is shown on items whose isSelect flag is set. Rows are reused through a ViewHolder
 * kept in the view tag.
 */
package com.zenvirix.huachat.module.moment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

public class FCSelfHelpPhotoListAdapter extends HHSoftBaseAdapter<GalleryInfo>{

	public FCSelfHelpPhotoListAdapter(Context context, List<GalleryInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_self_help_photo_list, null);
			holder = new ViewHolder();
			holder.photoImageView = getViewByID(convertView, R.id.iv_fc_self_help_photo);
			holder.selectImageView = getViewByID(convertView, R.id.iv_fc_self_help_select);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		int scale = 4;
		// Size is recomputed on every bind. On a 1080px screen at density 3 the width is (1080 −
		// 90) / 3 = 330. The height is 330 / 4 * 5 = 82 * 5 = 410, because integer division runs
		// first and gives 410 rather than 412.5.
		int width = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 30)) / 3;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width / scale * 5);
		holder.photoImageView.setLayoutParams(layoutParams);
		holder.selectImageView.setLayoutParams(layoutParams);
		GalleryInfo info = getList().get(position);
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_4_5, info.getThumbImg(), holder.photoImageView);
		// The overlay follows isSelect on each bind, so changing the flag and refreshing the list
		// updates it.
		if (info.isSelect()) {
			holder.selectImageView.setVisibility(View.VISIBLE);
		}else {
			holder.selectImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
		ImageView selectImageView;
	}
}
