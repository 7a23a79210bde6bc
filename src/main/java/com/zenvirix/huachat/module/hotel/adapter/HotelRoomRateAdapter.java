/*
 * Lists the rates of one room inside HotelRoomAdapter's nested list. Each row shows bed and
 * breakfast text, a cancellation badge, a styled average price and a total price. The adapter
 * remembers the parent room's position, so a tap on the reservation area reports both the room
 * index and the rate index to the shared listener.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelRoomInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 酒店详情-房间-房间价格适配器
 */

public class HotelRoomRateAdapter extends HHSoftBaseAdapter<HotelRoomInfo> {
    /**
     * Shared with the parent adapter. When it is null, reservation taps do nothing.
     */
    private IAdapterViewClickListener listener;
    /**
     * Index of the owning room in the parent list, sent as the first argument of every click
     * callback.
     */
    private int parentPosi;

    public HotelRoomRateAdapter(Context context, List<HotelRoomInfo> list, int parentPosi, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.parentPosi = parentPosi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_room_rate, null);
            holder = new ViewHolder();
            holder.descTextView = (TextView) convertView.findViewById(R.id.tv_hirr_desc);
            holder.cancelStateTextView = (TextView) convertView.findViewById(R.id.tv_hirr_cancel_state);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_hirr_price);
            holder.totalPriceTextView = (TextView) convertView.findViewById(R.id.tv_hirr_total_price);
            holder.reservationLayout = (LinearLayout) convertView.findViewById(R.id.ll_hirr_reservation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelRoomInfo info = getList().get(position);

        // Bed name and breakfast text are joined with " | ". Through string concatenation, a null
        // value appears as the word null.
        holder.descTextView.setText(info.getBedName() + " | " + info.getBreakFastDesc());
        // The cancel state code picks the badge text, background and text color: "0" gives the
        // green free-cancel badge, "1" the red pending-policy badge and "2" the red cannot-cancel
        // badge.
        if ("0".equals(info.getCancelState())) {
            holder.cancelStateTextView.setText(R.string.hotel_free_cancel);
            holder.cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_free_cancel_bg);
            holder.cancelStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        } else if ("1".equals(info.getCancelState())) {
            holder.cancelStateTextView.setText(R.string.hotel_cancel_policy_pending);
            holder.cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
            holder.cancelStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            holder.cancelStateTextView.setText(R.string.hotel_cancel_policy_pending);
        } else if ("2".equals(info.getCancelState())) {
            holder.cancelStateTextView.setText(R.string.hotel_can_not_cancel);
            holder.cancelStateTextView.setBackgroundResource(R.drawable.hotel_shape_can_not_cancel_bg);
            holder.cancelStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        }
        // Uses the same span scheme as the room's minimum price, but with the currency expected at
        // index 2. For currency "EUR", the light color covers 2 to 5, and the deep color, 16sp
        // size and bold cover 5 to the end.
        String price = String.format(getContext().getString(R.string.hotel_format_currency_price), info.getCurrency(), info.getRoomRate());
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow)), 2, 2 + info.getCurrency().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow_deep)), 2 + info.getCurrency().length(), price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16f)), 2 + info.getCurrency().length(), price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 2 + info.getCurrency().length(), price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(ss);

        // The total is plain text without spans, filled from the currency and the total amount.
        String totalPrice = String.format(getContext().getString(R.string.hotel_format_total_currency_price), info.getCurrency(), info.getTotalAmount());
        holder.totalPriceTextView.setText(totalPrice);

        // A new listener is attached on each bind, so a recycled row reports the position it
        // currently shows.
        holder.reservationLayout.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView descTextView;//描述
        TextView cancelStateTextView;//取消状态
        TextView priceTextView;//日平均价格
        TextView totalPriceTextView;//房间总价格
        LinearLayout reservationLayout;//预定
    }

    private class MyClickListener implements View.OnClickListener {
        /**
         * Rate index within this nested list, captured when the row is bound.
         */
        int posi;

        public MyClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the parent room position first, then the rate position.
                listener.adapterClickListener(parentPosi, posi, v);
            }
        }
    }
}
