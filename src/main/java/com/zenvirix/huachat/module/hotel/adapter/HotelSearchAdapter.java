/*
 * Shows hotel search suggestions grouped by type. Each row has the item's name, and the type icon
 * and type name appear only on the first row of each run of equal type IDs. The grouping assumes
 * the list is already ordered so that items with the same type ID sit next to each other.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelLocationInfo;

import java.util.List;

/**
 * 酒店搜索adapter
 */

public class HotelSearchAdapter extends HHSoftBaseAdapter<HotelLocationInfo> {

    public HotelSearchAdapter(Context context, List<HotelLocationInfo> list) {
        super(context, list);
    }

    /**
     * Returns true for the first row and for any row whose type ID differs from the row above. For
     * type IDs A, A, B, the rows give true, false, true. A null type ID on any row after the first
     * throws NullPointerException.
     */
    private boolean isShowiconAndTypeNameLayout(int position) {
        if (position == 0) {
            return true;
        }
        return !getList().get(position).getTypeID().equals(getList().get(position - 1).getTypeID());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_hotel_search, null);
            holder = new ViewHolder();
            holder.iconAndTypeNameLayout = (LinearLayout) convertView.findViewById(R.id.ll_hihsearch_icon_type_name);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_hihsearch_icon);
            holder.typeNameTextView = (TextView) convertView.findViewById(R.id.tv_hihsearch_type_name);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_hihsearch_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelLocationInfo info = getList().get(position);
        // INVISIBLE rather than GONE keeps the header's space, so the names stay aligned across
        // the rows of one group.
        holder.iconAndTypeNameLayout.setVisibility(isShowiconAndTypeNameLayout(position) ? View.VISIBLE : View.INVISIBLE);
        // The icon and type name are loaded even when the header is hidden, so a recycled row
        // never shows another group's header once it becomes visible.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getTypeIcon(), holder.iconImageView);
        holder.typeNameTextView.setText(info.getTypeName());
        holder.nameTextView.setText(info.getName());

        return convertView;
    }

    private class ViewHolder {
        LinearLayout iconAndTypeNameLayout;
        ImageView iconImageView;
        TextView typeNameTextView;
        TextView nameTextView;
    }
}
