/*
 * Renders the certificate photo grid from the activity's shared GalleryInfo list. Each cell is
 * sized to a third of the usable screen width. The trailing "add" entry shows the upload icon, and
 * every other entry shows its image with a delete badge. Deleting removes the entry from the
 * shared list and appends a placeholder again if the list no longer ends with one.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

class GroupCreateAddImgAdapter extends HHSoftBaseAdapter<GalleryInfo> {

	public GroupCreateAddImgAdapter(Context context, List<GalleryInfo> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 每次都重新创建条目视图
		ViewHolder holder = new ViewHolder();
		// convertView is ignored and a new view is inflated on every call, so listener and
		// visibility state never carries over from a recycled cell.
		convertView = View.inflate(getContext(), R.layout.item_img, null);

		holder.imageView = (ImageView) convertView.findViewById(R.id.img_friend);
		holder.layout = (FrameLayout) convertView.findViewById(R.id.fl_item);
		holder.delImageView = (ImageView) convertView.findViewById(R.id.iv_del);

		holder.gifTextView = getViewByID(convertView, R.id.tv_gif);

		convertView.setTag(holder);

		// 为imageview 设置LayoutParams
		int screenW = HHSoftScreenUtils.screenWidth(getContext())
				- HHSoftDensityUtils.dip2px(getContext(), 16f * 5);
		int itemW = screenW / 3;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemW, itemW);
		android.widget.FrameLayout.LayoutParams params2 = new android.widget.FrameLayout.LayoutParams(itemW, itemW);

		holder.layout.setLayoutParams(lp);
		params2.gravity = Gravity.CENTER;
		holder.imageView.setLayoutParams(params2);

		// The upload icon is shown only for an "add" entry in the last position.
		if ("add".equals(getList().get(position).getThumbImg()) && position == getList().size() - 1) { // 最后一个显示添加图片
			holder.imageView.setImageResource(R.drawable.group_create_cert_upload_default);
			holder.delImageView.setVisibility(View.GONE);
		} else {
			// The listener captures the position at bind time. This stays correct because
			// notifyDataSetChanged rebuilds every cell after each removal.
			OnSingleClickListener listener = new OnSingleClickListener(position);
			holder.delImageView.setOnClickListener(listener);
			holder.delImageView.setVisibility(View.VISIBLE);
			holder.gifTextView.setVisibility(View.GONE);
			HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, getList().get(position).getThumbImg(), holder.imageView);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView delImageView;
		FrameLayout layout;
		TextView gifTextView;
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private int posi = 0;

		public OnSingleClickListener(int position) {
			posi = position;
		}

		public OnSingleClickListener() {
		}

		@Override
		public void onClick(View view) {
			getList().remove(posi);

			// Restores the upload slot when the grid had been full. For example, deleting one of
			// three photos leaves two photos plus "add".
			if (!"add".equals(getList().get(getList().size() - 1).getThumbImg())) {
				GalleryInfo info = new GalleryInfo("", "add", "", "");
				getList().add(getList().size(), info);
			}
			notifyDataSetChanged();
		}
	}
}
