/*
 * Builds each row of the hotel order list, filling its text views from a HotelOrderInfo and
 * choosing which action buttons show from the order state code. Rows are recycled: a ViewHolder is
 * created once per inflated row and kept in the view's tag, so later calls only rebind values. The
 * two action buttons carry a string tag ("cancel", "pay" or "delete"). Both forward taps, with the
 * row position, to the listener given at construction, which reads the tag to decide what to do.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelOrderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

class HotelOrderListAdapter extends HHSoftBaseAdapter<HotelOrderInfo> {
    /**
     * Receives button taps; when it is null, taps are ignored.
     */
    private IAdapterViewClickListener listener;
    public HotelOrderListAdapter(Context context, List<HotelOrderInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener=listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // views are looked up by ID only this once.
        if (convertView==null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_order, null);
            holder = new ViewHolder();
            holder.numberTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_order_number);
            holder.stateTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_order_state);
            holder.typeTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_room_type);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_room_price);
            holder.startTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_order_start_time);
            holder.endTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_order_end_time);
            holder.nameText = (TextView) getViewByID(convertView, R.id.tv_hotel_order_name);
            holder.submitTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_order_submit);
            holder.cancelTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_order_cancel);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder)convertView.getTag();
        }
        // The binding below runs for new and recycled rows alike, so every value a row shows must
        // be set here rather than only when inflating.
        HotelOrderInfo info=getList().get(position);
        holder.numberTextView.setText(info.getOrderNumber());
        holder.stateTextView.setText(info.getOrderStateName());
        holder.typeTextView.setText(info.getRoomName());
        // The label string and the date are joined directly, with no separator added between them.
        holder.startTextView.setText(getContext().getString(R.string.hotel_order_start)+info.getStartData());
        holder.endTextView.setText(getContext().getString(R.string.hotel_order_end)+info.getEndData());
        SpannableStringBuilder builder=new SpannableStringBuilder();
        builder.append(info.getCurrency());
        // signIndex marks where the amount starts, just after the currency text, so the size span
        // below skips the currency.
        int signIndex=builder.length();
        // Worked example: currency "CNY" and amount "1280.00" make "CNY1280.00". signIndex is 3
        // and the enlarged span covers 3..7, which is "1280". An amount of three characters or
        // fewer gets no enlarged part.
        String priceStr=info.getTotalAmount();
        builder.append(priceStr);
        // Enlarge the integer part of the amount (everything except the last three characters)
        builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(),17)),signIndex,signIndex+priceStr.substring(0,Math.max(0,priceStr.length()-3)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(builder);
        holder.nameText.setText(info.getHotelNameCHN());
        // State codes are compared as strings. In "0" both buttons are shown and tagged for cancel
        // and pay; in "1", "3" and "5" both are hidden; in "4" and "6" only the cancel view shows,
        // tagged "delete". A code matching no case changes nothing, so the buttons keep whatever
        // state a recycled row last had.
        switch (info.getOrderState()) {
            case "0":
                holder.cancelTextView.setTag("cancel");
                holder.submitTextView.setTag("pay");
                holder.cancelTextView.setText(getContext().getString(R.string.hotel_order_cancel));
                holder.cancelTextView.setVisibility(View.VISIBLE);
                holder.submitTextView.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.cancelTextView.setVisibility(View.GONE);
                holder.submitTextView.setVisibility(View.GONE);
                break;
            case "2":
                holder.submitTextView.setVisibility(View.GONE);
                holder.cancelTextView.setTag("delete");
                holder.cancelTextView.setText(getContext().getString(R.string.hotel_order_cancel));
                break;
            case "3":
            case "5":
                holder.cancelTextView.setVisibility(View.GONE);
                holder.submitTextView.setVisibility(View.GONE);
                break;
            case "4":
            case "6":
                holder.submitTextView.setVisibility(View.GONE);
                holder.cancelTextView.setVisibility(View.VISIBLE);
                holder.cancelTextView.setTag("delete");
                holder.cancelTextView.setText(getContext().getString(R.string.hotel_order_delete));
                break;
        }
        // Listeners are replaced on every bind so that each one captures the current position;
        // otherwise a recycled row would report the position it was first bound to.
        holder.submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.adapterClickListener(position,view);
                }
            }
        });
        // Forwards the same way as the submit view; the listener tells the two apart by the view
        // passed and its tag.
        holder.cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.adapterClickListener(position,view);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's views so that binding a recycled row skips the lookups by ID.
     */
    public class ViewHolder{
        TextView numberTextView;
        TextView stateTextView;
        TextView typeTextView;
        TextView priceTextView;
        TextView startTextView;
        TextView endTextView;
        TextView nameText;
        TextView submitTextView;
        TextView cancelTextView;
    }
}
