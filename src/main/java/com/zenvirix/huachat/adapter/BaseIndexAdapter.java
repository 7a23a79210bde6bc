/*
 * Shows entries grouped by an index letter, with the letter header shown on the first row of each
 * run and a divider line on the others. The constructor builds a map from each index to the
 * position of its first row, and getSelectItem uses that map to answer jump-to-letter lookups. The
 * map reflects the list as it was at construction.
 */
package com.zenvirix.huachat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.proxy.Indexables;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：带有字母索引的列表适配器
 */
public class BaseIndexAdapter extends HHSoftBaseAdapter<Indexables> {

	/**
	 * Index key to the first position holding it.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();

	public BaseIndexAdapter(Context context, List<Indexables> list) {
		super(context, list);
		init();
	}

	/**
	 * Only the first occurrence is stored, so for indices A, A, B the map is {A=0, B=2}.
	 */
	private void init() {
		for (int i = 0; i < getList().size(); i++) {
			Indexables indexables = getList().get(i);
			if (!map.containsKey(indexables.getIndex())) {
				map.put(indexables.getIndex(), i);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so nothing from an
		// earlier row carries over.
		ViewHolder holder = new ViewHolder();
		convertView = View.inflate(getContext(), R.layout.item_index, null);
		holder.indexNameTextView = (TextView) getViewByID(convertView, R.id.tv_index_name);
		holder.indexTextView = (TextView) getViewByID(convertView, R.id.tv_index_letter);
		holder.lineTextView = (TextView) getViewByID(convertView, R.id.tv_index_line);
		holder.codeTextView = (TextView) getViewByID(convertView, R.id.tv_index_other);
		convertView.setTag(holder);
		Indexables indexables = getList().get(position);
		holder.indexTextView.setText(indexables.getIndex());
		// For indices A, A, B the rows show header, line, header; items with the same index must
		// be adjacent for each letter to get a single header.
		if(isShowNextType(position)) {
			holder.indexTextView.setVisibility(View.VISIBLE);
			holder.lineTextView.setVisibility(View.GONE);
		}else {
			holder.indexTextView.setVisibility(View.GONE);
			holder.lineTextView.setVisibility(View.VISIBLE);
		}
		holder.indexNameTextView.setText(getList().get(position).getIndexName());
		holder.codeTextView.setText(getList().get(position).getCityCode());
		return convertView;
	}

	/**
	 * 是否显示下一条的字母类型
	 * 
	 * @param position
	 * @return boolean
	 */
	protected boolean isShowNextType(int position) {
		if (position == 0) {
			return true;
		} else if (!getList().get(position).getIndex().equals(getList().get(position - 1).getIndex())) {
			return true;
		} else {
			return false;
		}
	}

	private class ViewHolder {
		TextView indexTextView, indexNameTextView, lineTextView, codeTextView;
	}

	/**
	 * Returns the first position for the key, or -1 when it is unknown; with {A=0, B=2}, "B" gives
	 * 2 and "C" gives -1.
	 */
	public int getSelectItem(String key) {
		int index = 0;
		if (map.containsKey(key)) {
			int i = map.get(key);
			if (i >= 0 && i <= getList().size()) {
				index = i;
			} else {
				index = -1;
			}
		} else {
			index = -1;
		}
		return index;
	}
}
