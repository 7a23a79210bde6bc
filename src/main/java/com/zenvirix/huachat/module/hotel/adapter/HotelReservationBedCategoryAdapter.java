/*
 * Shows the bed types for a hotel reservation as a plain list, one text row per HotelBedInfo,
 * filled with its bed name. A ViewHolder stored in each row's tag lets recycled rows skip the
 * findViewById lookups.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelBedInfo;

import java.util.List;

/**
 * 酒店预订-床型适配器
 */
public class HotelReservationBedCategoryAdapter extends HHSoftBaseAdapter<HotelBedInfo> {
    public HotelReservationBedCategoryAdapter(Context context, List<HotelBedInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_bed_category, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_hibedcategory_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the text changes between binds, so a recycled row is otherwise reused exactly as it
        // was.
        HotelBedInfo info = getList().get(position);
        holder.nameTextView.setText(info.getBedName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }
}
