/*
 * Binds HotelCommentInfo items to rows that show the author and the comment text, reusing each
 * row's views through a ViewHolder stored in the view tag.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelCommentInfo;

import java.util.List;

public class HotelCommentAdapter extends HHSoftBaseAdapter<HotelCommentInfo> {

	public HotelCommentAdapter(Context context, List<HotelCommentInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its two text views are looked up once. A recycled row gets
		// them back from its tag, so only the text is reset.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.hotel_item_comment, null);
			holder = new ViewHolder();
			holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_hicomment_content);
			holder.authorTextView = (TextView) convertView.findViewById(R.id.tv_hicomment_author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelCommentInfo model = getList().get(position);
		holder.authorTextView.setText(model.getAuthor());
		holder.contentTextView.setText(model.getContent());
		return convertView;
	}

	private class ViewHolder {
		TextView contentTextView, authorTextView;
	}

}
