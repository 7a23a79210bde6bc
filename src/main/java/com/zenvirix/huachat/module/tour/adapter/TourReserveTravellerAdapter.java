/*
 * Rows for choosing travellers in a reservation, each showing an adult/child label and the
 * traveller's name. The label is the clickable part: a tap sends the row position and the label
 * view to the listener. Views are cached in a ViewHolder tag on first inflation, and both fields
 * are rebound on every call.
 */
package com.zenvirix.huachat.module.tour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 旅游模块-预定订单-选择旅客适配器
 */
public class TourReserveTravellerAdapter extends HHSoftBaseAdapter<TourTravellerInfo> {
    /**
     * Called directly on label taps with no null check, so it must be non-null whenever a label
     * can be tapped.
     */
    private IAdapterViewClickListener listener;
    public TourReserveTravellerAdapter(Context context, List<TourTravellerInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.tour_item_reserve_traveller, null);
            holder = new ViewHolder();
            holder.isAdultTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_traveller_is_adult);
            holder.travellerNameTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_traveller_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-registered on every bind so the captured position matches the item now shown in this
        // recycled row.
        holder.isAdultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterClickListener(position,v);
            }
        });
        // Only an isAdult of exactly "0" shows the tour_reserve_adult text; any other value, null
        // included, shows tour_reserve_child.
        if ("0".equals(getList().get(position).getIsAdult())){
            holder.isAdultTextView.setText(getContext().getString(R.string.tour_reserve_adult));
        }else {
            holder.isAdultTextView.setText(getContext().getString(R.string.tour_reserve_child));
        }
        // The name is rebound on every call, so a recycled row never shows the previous traveller.
        holder.travellerNameTextView.setText(getList().get(position).getMemberName());
        return convertView;
    }

    /**
     * Holds the row's label and name views.
     */
    private class ViewHolder {
        TextView isAdultTextView,travellerNameTextView;
    }
}
