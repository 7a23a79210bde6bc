/*
 * Binds a list of HotelLocationInfo items into single-line rows, each showing the item's name with
 * a check-style drawable on its right that reflects the item's selected flag. Rows are recycled
 * through a ViewHolder kept in the view's tag, so every property that can differ between items is
 * set again on each call to getView.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelLocationInfo;

import java.util.List;

/**
 * 酒店列表-区域列表
 */

public class HotelListLocationAdapter extends HHSoftBaseAdapter<HotelLocationInfo> {

    public HotelListLocationAdapter(Context context, List<HotelLocationInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_city, null);
            holder = new ViewHolder();

            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_region_city);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is kept to one start-aligned line, and long names are cut with an ellipsis at
        // the end.
        holder.nameTextView.setText(getList().get(position).getName());
        holder.nameTextView.setGravity(Gravity.START);
        holder.nameTextView.setLines(1);
        holder.nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Both branches set the right-hand drawable, so a recycled row never keeps the marker of
        // the item it showed before.
        if (getList().get(position).isSelected()) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_create_type_select, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_create_type_select_no, 0);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }
}
