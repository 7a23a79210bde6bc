/*
 * Shows LableInfo names as plain 12sp text in a fixed dim colour. It builds a new TextView for
 * every position and ignores convertView, so no view is recycled.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LableInfo;

import java.util.List;

public class HotelIntroLabelAdapter extends HHSoftBaseAdapter<LableInfo> {

	public HotelIntroLabelAdapter(Context context, List<LableInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
		textView.setText(getList().get(position).getLableName());
		textView.setTextSize(12);
		return textView;
	}

}
