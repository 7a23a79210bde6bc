/*
 * Renders special-request options as rows, each with a check indicator, a name and an optional
 * intro line, and lets the user toggle each option. Tapping the check indicator flips the checked
 * flag on the item in the shared list and asks the adapter to redraw. getView then repaints the
 * indicator from that flag. The selection therefore lives in the list objects themselves, and
 * callers read it back from the same list they passed in.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelSpecialReqInfo;

import java.util.List;

public class HotelSpecialReqAdapter extends HHSoftBaseAdapter<HotelSpecialReqInfo> {
	
	public HotelSpecialReqAdapter(Context context,List<HotelSpecialReqInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled. A new row is inflated and its views are cached in a holder stored as
		// the tag; otherwise the tagged holder is reused.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.hotel_item_special_req, null);
			holder = new ViewHolder();
			holder.checkTextView = (TextView) convertView.findViewById(R.id.tv_hisreq);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_hisreq_name);
			holder.introTextView = (TextView) convertView.findViewById(R.id.tv_hisreq_req_intro);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HotelSpecialReqInfo info = getList().get(position);
		holder.nameTextView.setText(info.getReqNameChn());
		holder.introTextView.setText(info.getReqIntrol());
		// An empty or null intro hides the line with GONE, so it takes no space in the row.
		if (!TextUtils.isEmpty(info.getReqIntrol())) {
			holder.introTextView.setVisibility(View.VISIBLE);
		}else{
			holder.introTextView.setVisibility(View.GONE);
		}
		if (info.isChecked()) {
			holder.checkTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_special_req_checked, 0, 0, 0);
		}else{
			holder.checkTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_special_req_uncheck, 0, 0, 0);
		}
		// A fresh listener is bound on every call because a recycled row may now show a different
		// position.
		holder.checkTextView.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}
	
	/**
	 * Holds the position captured at bind time. onClick toggles that item, and
	 * notifyDataSetChanged runs getView again to swap the check drawable.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int posi;
		
		public MyOnClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			getList().get(posi).setChecked(!getList().get(posi).isChecked());
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder{
		TextView checkTextView;
		TextView nameTextView;
		TextView introTextView;
	}

}
