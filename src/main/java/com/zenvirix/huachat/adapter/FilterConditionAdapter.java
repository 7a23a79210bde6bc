/*
 * Shows filter conditions as plain text rows built in code, with an optional right arrow, optional
 * custom padding and one highlighted row. Each constructor sets at most one of the arrow or
 * padding options, and setSelection chooses which position is drawn in the highlight color.
 */
package com.zenvirix.huachat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.List;

/**
 * 功能：基础条件适配器
 */
public class FilterConditionAdapter extends HHSoftBaseAdapter<FilterCondition> {
	/** 是否显示右侧箭头 */
	private boolean isNeedArrow = false;
	/** 四周padding，大于0时生效 */
	private int pad = 0;
	/** 默认不选择 */
	private int selectPosi = -1;

	/**
	 * List items are only read, through FilterCondition.filterName().
	 */
	public FilterConditionAdapter(Context context, List<? extends FilterCondition> list) {
		super(context, (List<FilterCondition>) list);
	}

	public FilterConditionAdapter(Context context, List<? extends FilterCondition> list, boolean isNeedArrow) {
		super(context, (List<FilterCondition>) list);
		this.isNeedArrow = isNeedArrow;
	}

	public FilterConditionAdapter(Context context, List<? extends FilterCondition> list, int pad) {
		super(context, (List<FilterCondition>) list);
		this.pad = pad;
	}

	/**
	 * Text size, width and the default 10dp padding are applied only when the view is created; the
	 * arrow, padding override and color are reapplied on every bind because recycled views keep
	 * their earlier state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			TextView textView = new TextView(getContext());
			convertView = textView;
			// The value is in sp, the default unit of setTextSize(float).
			textView.setTextSize(14);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			int padding = HHSoftDensityUtils.dip2px(getContext(), 10);
			textView.setPadding(padding, padding, padding, padding);
			// 绘制图片
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);

			holder.textView = textView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isNeedArrow) {
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		} else {
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		holder.textView.setText(getList().get(position).filterName());

		// A pad greater than 0 replaces the 10dp default on each bind; 0 or a negative value keeps
		// the default.
		if (pad > 0) {
			holder.textView.setPadding(pad, pad, pad, pad);
		}

		// The default -1 matches no position, so no row is highlighted until setSelection is
		// called.
		if (selectPosi == position) {
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
		} else {
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.black_text));
		}

		return convertView;
	}

	/**
	 * It takes effect on rows bound afterwards, so the list must be refreshed to show the new
	 * highlight.
	 */
	public void setSelection(int position) {
		selectPosi = position;
	}

	private class ViewHolder {
		TextView textView;
	}
}
