/*
 * Shows FilterCondition items as single text rows. The row at selectPosi gets the main base color
 * and every other row black text. setSelection stores the position and each getView reads it,
 * while a pad above zero gives every row the same padding on all sides.
 */
package com.zenvirix.huachat.module.carguide.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.List;

class FilterTextViewAdapter extends HHSoftBaseAdapter<FilterCondition> {

	private boolean is_need_arrow = false;
	private int pad = 0;

	/**
	 * -1 matches no position, so no row is highlighted until setSelection is called.
	 */
	private int selectPosi = -1;

	public FilterTextViewAdapter(Context context, List<? extends FilterCondition> list) {
		super(context, (List<FilterCondition>) list);
	}

	public FilterTextViewAdapter(Context context, List<? extends FilterCondition> list, boolean is_need_arrow) {
		super(context, (List<FilterCondition>) list);
		this.is_need_arrow = is_need_arrow;
	}

	public FilterTextViewAdapter(Context context, List<? extends FilterCondition> list, int pad) {
		super(context, (List<FilterCondition>) list);
		this.pad = pad;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_filter_textview, null);
			holder.textView = getViewByID(convertView, R.id.textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may come back for any item, so drawables are cleared and the text color
		// is set on both branches every time.
		holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.textView.setText(this.getList().get(position).filterName());
		// A pad of zero or less keeps the layout's own padding; pad is fixed per adapter, so
		// recycled rows never need it reset.
		if (pad > 0) {
			holder.textView.setPadding(pad, pad, pad, pad);
		}
		if (selectPosi == position) {
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
		} else {
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.black_text));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}

	/**
	 * Only stores the index, which takes effect on the next getView pass; set it before
	 * setAdapter, as MallGoodsFilterOrderPopupWindow does, or refresh the list.
	 */
	public void setSelection(int position_s) {
		this.selectPosi = position_s;
	}
}
