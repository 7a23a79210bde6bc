/*
 * Renders a list of service areas or attractions as plain text rows. The mark passed to the
 * constructor picks one of two styles. With mark 1, rows have wide padding and the checked row is
 * marked by a white background against a tinted one. With mark 0, rows have narrow padding, a
 * white background and a check icon on the right for checked items.
 */
package com.zenvirix.huachat.module.carguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;

import java.util.List;

public class GuideServiceAreaAttractionListAdapter extends
		HHSoftBaseAdapter<GuideServiceAreaAttractionInfoModel> {
	/**
	 * The paddings are converted from dp to pixels once here, not on every getView.
	 */
	private int mark, padding10, padding15, padding20, padding25;

	public GuideServiceAreaAttractionListAdapter(Context context,
			List<GuideServiceAreaAttractionInfoModel> list, int mark) {
		super(context, list);
		this.mark = mark;
		padding20 = HHSoftDensityUtils.dip2px(getContext(), 20);
		padding25 = HHSoftDensityUtils.dip2px(getContext(), 25);
		padding10 = HHSoftDensityUtils.dip2px(getContext(), 10);
		padding15 = HHSoftDensityUtils.dip2px(getContext(), 15);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh TextView is built for every row and convertView is ignored, so no old style
		// carries over between rows.
		TextView textView = new TextView(getContext());
		textView.setTextSize(15.0f);
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
		// Only mark 0 gets the narrow 10/15 dp padding. Any other value, including 1, gets 25/20
		// dp.
		if (mark == 0) {
			textView.setPadding(padding10, padding15, padding10, padding15);
		} else {
			textView.setPadding(padding25, padding20, padding25, padding20);
		}
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		GuideServiceAreaAttractionInfoModel model = getList().get(position);
		// Only mark 1 uses the background-highlight style. Every other mark, 0 included, falls to
		// the check-icon style.
		if (1 == mark) {
			
			if (model.isChecked()) {
				textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			} else {
				textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_new));
			}
		} else {
			textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			if (model.isChecked()) {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.guide_service_checked, 0);
			} else {
				// The icon is cleared explicitly for unchecked items.
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		textView.setText(model.getName());
		return textView;
	}

}
