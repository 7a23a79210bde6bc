/*
 * Fills each grid cell with the thumbnail of one GalleryInfo. The cell layout is inflated only
 * when no view is offered for reuse. Its two image views are then kept in a BaseAlbumHolder set as
 * the view's tag, so recycled cells skip the lookups. The thumbnail is forced to a 45dp
 * center-cropped square, and the selection box is always hidden.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

/**
 * 功能：图片列表的适配器
 */
class BaseImageAdapter extends HHSoftBaseAdapter<GalleryInfo> {

	public BaseImageAdapter(Context context, List<GalleryInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAlbumHolder holder;
		// A null convertView means nothing can be reused, so the layout is inflated and its holder
		// built and tagged here once.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_base_image_list, null);
			holder = new BaseAlbumHolder();
			holder.boxImageView = (ImageView) getViewByID(convertView, R.id.hh_img_box);
			holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_image);
			HHSoftScreenUtils.screenWidth(getContext());
			HHSoftDensityUtils.dip2px(getContext(), 40);
			// Fixing the image at 45dp by 45dp gives every cell the same size, which width
			// calculations elsewhere depend on.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(HHSoftDensityUtils.dip2px(getContext(), 45), HHSoftDensityUtils.dip2px(getContext(), 45));
			holder.imageView.setLayoutParams(params);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (BaseAlbumHolder) convertView.getTag();
		}

		// The box is hidden on every bind, not only at inflate time, so a reused view never shows
		// it.
		holder.boxImageView.setVisibility(View.GONE);

		GalleryInfo model = getList().get(position);
		// default_img fills the view until the thumbnail arrives or if it cannot be loaded.
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, model.getThumbImg(), holder.imageView);
		return convertView;
	}

	public class BaseAlbumHolder {
		public ImageView boxImageView;// 选择框
		ImageView imageView;
	}

}
