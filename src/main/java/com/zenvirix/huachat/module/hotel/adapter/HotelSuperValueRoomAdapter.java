/*
 * Builds rows for a list of room offers: an image, names in two languages, bed and breakfast text,
 * a cancellation badge, a styled nightly price and a total price. getView maps one HotelRoomInfo
 * onto a recycled row and picks the badge text, background and colour from the cancel state code.
 * Taps on the reservation area are not handled here. They are forwarded with the row position to
 * the IAdapterViewClickListener given at construction. If that listener is null, taps do nothing.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelRoomInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

public class HotelSuperValueRoomAdapter extends HHSoftBaseAdapter<HotelRoomInfo> {
	
	/**
	 * Receives reservation taps. It may be null, which the click handler checks before calling it.
	 */
	private IAdapterViewClickListener listener;

	public HotelSuperValueRoomAdapter(Context context, List<HotelRoomInfo> list,IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are cached in a tagged holder on first use. Recycled
		// rows reuse the holder.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.hotel_item_super_value_room, null);
			holder = new ViewHolder();
			holder.roomImageView = (ImageView) convertView.findViewById(R.id.iv_hisvr_room_img);
			holder.chnRoomNameTextView = (TextView) convertView.findViewById(R.id.tv_hisvr_room_name_chn);
			holder.engRoomNameTextView = (TextView) convertView.findViewById(R.id.tv_hisvr_room_name_eng);
			holder.descTextView = (TextView) convertView.findViewById(R.id.tv_hisvr_desc);
			holder.cancelStateTextView = (TextView) convertView.findViewById(R.id.tv_hisvr_cancel_state);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_hisvr_price);
			holder.totalPriceTextView = (TextView) convertView.findViewById(R.id.tv_hisvr_total_price);
			holder.reservationLayout = (LinearLayout) convertView.findViewById(R.id.ll_hisvr_reservation);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HotelRoomInfo roomInfo = getList().get(position);
		// The image view is hidden when the room has no image URL. The load call below still runs
		// in both cases.
		if (TextUtils.isEmpty(roomInfo.getRoomImg())) {
			holder.roomImageView.setVisibility(View.GONE);
		}else{
			holder.roomImageView.setVisibility(View.VISIBLE);
		}
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, roomInfo.getRoomImg(), holder.roomImageView);
		holder.chnRoomNameTextView.setText(roomInfo.getRoomNameChn());
		holder.engRoomNameTextView.setText(roomInfo.getRoomNameEng());
		// Joins bed and breakfast text with a bar, for example "King" and "Breakfast" become "King
		// | Breakfast".
		String roomDescStr = roomInfo.getBedName() +" | "+roomInfo.getBreakFastDesc();
		holder.descTextView.setText(roomDescStr);
		// Cancel state codes "0", "1" and "2" select the free-cancel, pending-policy and no-cancel
		// badges. Any other value leaves the badge text, background and colour as the recycled row
		// last had them.
		if ("0".equals(roomInfo.getCancelState())) {
			holder.cancelStateTextView.setText(R.string.hotel_free_cancel);
			holder.cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_free_cancel_bg);
			holder.cancelStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
		}else if("1".equals(roomInfo.getCancelState())){
			holder.cancelStateTextView.setText(R.string.hotel_cancel_policy_pending);
			holder.cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
			holder.cancelStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			holder.cancelStateTextView.setText(R.string.hotel_cancel_policy_pending);
		}else if("2".equals(roomInfo.getCancelState())){
			holder.cancelStateTextView.setText(R.string.hotel_can_not_cancel);
			holder.cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
			holder.cancelStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
		}
		// The price text comes from a format resource filled with the currency and the room rate.
		String priceStr = String.format(getContext().getString(R.string.hotel_format_currency_price),
				roomInfo.getCurrency(),roomInfo.getRoomRate());
		SpannableString priceSpannableString = new SpannableString(priceStr);
		// Span offsets assume the currency text starts at index 2 of the formatted string. With
		// currency "USD" (length 3), characters 2 to 5 turn yellow. Everything from index 5 to the
		// end is the rate part, which gets deep yellow, 16sp and bold.
		priceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow)), 2, roomInfo.getCurrency().length()+2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
		priceSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow_deep)), roomInfo.getCurrency().length()+2, priceStr.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
		// The size is converted from sp to pixels because this AbsoluteSizeSpan constructor takes
		// a pixel value.
		priceSpannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16f)), roomInfo.getCurrency().length()+2, priceStr.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
		priceSpannableString.setSpan(new StyleSpan(Typeface.BOLD), roomInfo.getCurrency().length()+2, priceStr.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.priceTextView.setText(priceSpannableString);
		// The total line is plain formatted text with no spans.
		String totalPriceStr = String.format(getContext().getString(R.string.hotel_format_total_currency_price),
				roomInfo.getCurrency(),roomInfo.getTotalAmount());
		holder.totalPriceTextView.setText(totalPriceStr);
		// The listener is rebuilt on each bind so the reported position matches the item the
		// recycled row now shows.
		holder.reservationLayout.setOnClickListener(new MyClickListener(position));
		return convertView;
	}
	
	private class ViewHolder{
		ImageView roomImageView;
		TextView chnRoomNameTextView;
		TextView engRoomNameTextView;
		TextView descTextView;
		TextView cancelStateTextView;
		TextView priceTextView;
		TextView totalPriceTextView;
		LinearLayout reservationLayout;
	}
	
	/**
	 * Captures the row position at bind time. onClick passes that position and the tapped view to
	 * the outer listener.
	 */
	private class MyClickListener implements View.OnClickListener{
		private int position;
		
		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (null != listener) {
				listener.adapterClickListener(position, v);
			}
		}
	}

}
