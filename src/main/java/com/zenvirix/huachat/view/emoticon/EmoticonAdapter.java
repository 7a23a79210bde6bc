/*
 * Supplies the grid cells of one emoticon page: one centered image per drawable in the page's
 * array, including the trailing delete button, each in a full-width cell 35dp high.
 */
package com.zenvirix.huachat.view.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EmoticonAdapter extends BaseAdapter {
	private int[] emoticon;

	public EmoticonAdapter(int position) {
		// Shares the page array from EmoticonUtils.emotions, so the index must be 0 to 4 or
		// construction throws; each array holds 21 ids.
		this.emoticon = EmoticonUtils.emotions[position];
	}

	@Override
	public int getCount() {
		return emoticon.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is offered, so click handlers can rely only on the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parents) {
		// A fresh cell is built on every call; the recycled view passed in is never reused.
		Context context = parents.getContext();
		LinearLayout linearlayout = new LinearLayout(context);
		AbsListView.LayoutParams llParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, EmoticonUtils.dip2px(context, 35));
		linearlayout.setLayoutParams(llParams);
		linearlayout.setGravity(Gravity.CENTER);

		// 创建View的内容
		// 将表情图片的值赋给ImageView
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(imageParams);
		imageView.setImageResource(emoticon[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		linearlayout.addView(imageView);
		return linearlayout;
	}
}
