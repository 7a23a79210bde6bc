/*
 * Binds gallery thumbnails into a RecyclerView, where the last item can be an "add" placeholder. A
 * tap on the frame or on the delete icon calls the same onItemClick with the position and the view
 * that was tapped, so the listener tells the two apart by that view. A long press calls
 * onItemLongClick. Each holder sizes its image at a quarter of the screen width less 50dp, in a
 * 2:3 ratio.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

class FCMerchatSelfImageListAdapter extends RecyclerView.Adapter<FCMerchatSelfImageListAdapter.ViewHolder> {

	private List<GalleryInfo> mList;
	private Context mContext;
	private IRecyclerViewClickListener mListener;

	public FCMerchatSelfImageListAdapter(Context mContext, List<GalleryInfo> mList,
			IRecyclerViewClickListener mListener) {
		this.mContext = mContext;
		this.mList = mList;
		this.mListener = mListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final GalleryInfo pic = mList.get(position);
		// The placeholder needs both the "add" value and the last position; an "add" item anywhere
		// else is loaded as an ordinary image.
		if ("add".equals(pic.getThumbImg()) && position == mList.size() - 1) {
			holder.imageView.setImageResource(R.drawable.default_add_img_2_3);
			holder.delImageView.setVisibility(View.GONE);
		} else {
			// The delete icon reports through onItemClick, the same as the frame click, and passes
			// the icon itself as the view.
			holder.delImageView.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.onItemClick(position, v);
				}
			});
			holder.delImageView.setVisibility(View.VISIBLE);
			// The GIF badge follows the file type that HHSoftFileUtils reports for the thumbnail
			// string.
			if (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(pic.getThumbImg())) {
				holder.gifTextView.setVisibility(View.VISIBLE);
			} else {
				holder.gifTextView.setVisibility(View.GONE);
			}
			HHSoftImageUtils.loadImage(mContext, R.drawable.default_img, pic.getThumbImg(), holder.imageView);
		}
		// Each handler captures the position it was bound at.
		holder.layout.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onItemClick(position, v);
			}
		});
		holder.itemView.setOnLongClickListener(v -> {
			if (mListener != null) {
				mListener.onItemLongClick(position, v);
			}
			// Returning true consumes the long press, so a click does not also fire when the
			// finger lifts.
			return true;
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		FrameLayout layout;
		ImageView imageView;
		ImageView delImageView;
		TextView gifTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.fl_item);
			imageView = itemView.findViewById(R.id.img_friend);
			delImageView = itemView.findViewById(R.id.iv_del);
			gifTextView = itemView.findViewById(R.id.tv_gif);
			// Worked example: a 1080px screen at density 3 loses 150px, giving 930; 930 / 4 = 232
			// wide; 232 / 2 * 3 = 348 high. Halving first in integer maths drops a pixel for odd
			// widths, so 233 also gives 348.
			int screenWidth = HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 50);
			int width = screenWidth / 4;
			int height = width / 2 * 3;
			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
}
