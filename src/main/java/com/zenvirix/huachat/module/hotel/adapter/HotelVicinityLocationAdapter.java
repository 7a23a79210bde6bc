/*
 * Feeds a grid of location names. Each cell is a single text view showing the name of the
 * HotelLocationInfo at that position. HotelVicinityAdapter builds a new instance each time a
 * category row is bound or toggled. It passes either the full location list or its first eight
 * entries.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelLocationInfo;

import java.util.List;

public class HotelVicinityLocationAdapter extends HHSoftBaseAdapter<HotelLocationInfo> {
    public HotelVicinityLocationAdapter(Context context, List<HotelLocationInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated and its text view is cached in a tagged holder on first use.
        // Recycled cells reuse the holder and only the text changes.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_vicinity_location, null);
            holder = new ViewHolder();
            holder.locationTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_vicinity_location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.locationTextView.setText(getList().get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        TextView locationTextView;
    }
}
