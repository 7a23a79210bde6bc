/*
 * Binds album and article thumbnails to the rows of a list or grid, choosing the tile size and
 * behaviour from a fixed mode flag. getView inflates the row and sizes its image once per inflated
 * view, then binds the image and checkbox overlay for each position according to the mode. In the
 * album modes, taps and long presses on the image go to one BaseAlbumItemClickListener as the
 * holder, the position and a 0 or 1 action code. setShowBox switches the checkbox overlay for rows
 * bound afterwards.
 */
package com.zenvirix.huachat.adapter;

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
import com.zenvirix.huachat.module.user.model.GroupAlbumListInfo;
import com.zenvirix.huachat.proxy.BaseAlbumItemClickListener;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;

import java.util.List;

/**
 * 功能：图片浏览适配器
 */
public class BaseImageAdapter extends HHSoftBaseAdapter<ImageBrowerInterface> {

	/**
	 * 用户相册
	 */
	public static final int FLAG_USER_ALBUM = 1;
	/**
	 * 群相册
	 */
	public static final int FLAG_GROUP_ALBUM = 2;
	/**
	 * 专辑相册
	 */
	public static final int FLAG_ALBUM = 3;
	/**
	 * 用户相册编辑
	 */
	public static final int FLAG_USER_ALBUM_EDIT = 4;
	/**
	 * 群相册编辑
	 */
	public static final int FLAG_GROUP_ALBUM_EDIT = 5;
	/**
	 * 文章
	 */
	public static final int FLAG_INFO = 0;

	/**
	 * Display mode, one of the FLAG_ constants, fixed at construction; it decides the tile size,
	 * which item type is cast to, and whether clicks are wired.
	 */
	private int mark = 0;
	/**
	 * Receiver for taps and long presses; while null, both are swallowed without effect.
	 */
	private BaseAlbumItemClickListener mListener;
	/**
	 * Read at bind time, so a change shows only on rows bound after it.
	 */
	private boolean isShowBox = false;

	/**
	 * The wildcard list is cast so lists of any ImageBrowerInterface subtype can be passed; the
	 * album modes cast items back to GalleryInfo or GroupAlbumListInfo.
	 */
	public BaseImageAdapter(Context context, List<? extends ImageBrowerInterface> list, int mark) {
		super(context, (List<ImageBrowerInterface>) list);
		this.mark = mark;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BaseAlbumHolder holder;
		GalleryInfo info;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_base_image_list, null);
			holder = new BaseAlbumHolder();
			holder.boxImageView = (ImageView) getViewByID(convertView, R.id.hh_img_box);
			holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_image);
			// Usable width is the screen minus 40dp; for example, a 1080px screen at density 3
			// gives 1080 - 120 = 960px.
			int screenWidth = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 40f);
			int imageWidth = 0;
			// Mode 0 (FLAG_INFO) uses a fixed 45dp square.
			if (mark == 0) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						HHSoftDensityUtils.dip2px(getContext(), 45), HHSoftDensityUtils.dip2px(getContext(), 45));
				holder.imageView.setLayoutParams(lp);
			} else if (mark == FLAG_USER_ALBUM || mark == FLAG_ALBUM || mark == FLAG_GROUP_ALBUM
					|| mark == FLAG_USER_ALBUM_EDIT || mark == FLAG_GROUP_ALBUM_EDIT) {
				// Three square tiles per row; with 960px usable width each tile is 320px.
				imageWidth = screenWidth / 3;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
				holder.imageView.setLayoutParams(lp);
			}
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Size and scale type are set only when the view is inflated, so a recycled view keeps
			// its first size; this holds because mark never changes after construction.
			convertView.setTag(holder);
		} else {
			holder = (BaseAlbumHolder) convertView.getTag();
		}

		switch (mark) {
		case FLAG_INFO:
		case FLAG_ALBUM:
			holder.boxImageView.setVisibility(View.GONE);
			HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, getList().get(position).thumbImage(),
					holder.imageView);
			break;
		case FLAG_USER_ALBUM:
		case FLAG_GROUP_ALBUM:
			// Position 0 is an "add" tile in these modes, and its list item is never read.
			if (position == 0) {
				holder.boxImageView.setVisibility(View.GONE);
				holder.imageView.setImageResource(R.drawable.add_image);
			} else {
				if (mark == FLAG_USER_ALBUM) {
					info = (GalleryInfo) getList().get(position);
					HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getThumbImg(),
							holder.imageView);
					if (isShowBox) {
						holder.boxImageView.setVisibility(View.VISIBLE);
						if (info.isSelect()) {
							holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
						} else {
							holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
						}
					} else {
						holder.boxImageView.setVisibility(View.GONE);
					}
				} else if (mark == FLAG_GROUP_ALBUM) {
					GroupAlbumListInfo albumListInfo = (GroupAlbumListInfo) getList().get(position);
					HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, albumListInfo.getThumbImg(),
							holder.imageView);
					if (isShowBox) {
						holder.boxImageView.setVisibility(View.VISIBLE);
						if (albumListInfo.isSelect()) {
							holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
						} else {
							holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
						}
					} else {
						holder.boxImageView.setVisibility(View.GONE);
					}
				}
			}
			// New listeners are made on every bind so they carry this row's current position
			// rather than that of the view's earlier row.
			holder.imageView.setOnClickListener(new OnSingleClickListener(holder, position));
			holder.imageView.setOnLongClickListener(new onSingleLongClickListener(holder, position));
			break;
		case FLAG_USER_ALBUM_EDIT:
		case FLAG_GROUP_ALBUM_EDIT:
			// Both edit modes cast to GalleryInfo, so the list must hold GalleryInfo items even
			// for the group edit mode.
			info = (GalleryInfo) getList().get(position);
			HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getThumbImg(),
					holder.imageView);
			if (isShowBox) {
				holder.boxImageView.setVisibility(View.VISIBLE);
				if (info.isSelect()) {
					holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
				} else {
					holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
				}
			} else {
				holder.boxImageView.setVisibility(View.GONE);
			}
			holder.imageView.setOnClickListener(new OnSingleClickListener(holder, position));
			holder.imageView.setOnLongClickListener(new onSingleLongClickListener(holder, position));
			break;
		}
		return convertView;
	}

	/**
	 * Forwards a tap as action code 0 with the bound holder and position.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private BaseAlbumHolder holder;
		private int position;

		public OnSingleClickListener(BaseAlbumHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// 0 表示单击
				mListener.onItemClicked(holder, position, 0);
			}
		}
	}

	private class onSingleLongClickListener implements View.OnLongClickListener {

		private BaseAlbumHolder holder;
		private int position;

		public onSingleLongClickListener(BaseAlbumHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			if (mListener != null) {
				// 1 表示长按
				mListener.onItemClicked(holder, position, 1);
			}
			// Returning true consumes the long press, so no tap is also delivered.
			return true;
		}

	}

	/**
	 * item的点击事件
	 * 
	 * @param l
	 */
	public void setOnClickListener(BaseAlbumItemClickListener l) {
		// Only one receiver is kept; a later call replaces the earlier one.
		this.mListener = l;
	}

	/**
	 * 设置是否显示选择框
	 * 
	 * @param isShow
	 */
	public void setShowBox(boolean isShow) {
		// Visible rows update only when they are rebound, for example after a data-set change
		// notification.
		isShowBox = isShow;
	}

	/**
	 * 获取 是否显示选择框
	 * 
	 * @return boolean
	 */
	public boolean getShowBox() {
		return isShowBox;
	}

	/**
	 * Passed to the click receiver so it can change the checkbox image in place.
	 */
	public class BaseAlbumHolder {
		public ImageView boxImageView;
		ImageView imageView;
	}
}
