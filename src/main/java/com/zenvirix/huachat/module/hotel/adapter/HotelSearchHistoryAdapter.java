/*
 * Displays the search history on the hotel home page, each row showing the city's Chinese name and
 * a detail line. The type ID of each record decides which chosen value fills the detail line: a
 * brand, a hotel or a location. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelSearchRecordInfo;

import java.util.List;

/**
 * 酒店首页-搜索历史记录adapter
 */

public class HotelSearchHistoryAdapter extends HHSoftBaseAdapter<HotelSearchRecordInfo> {

    public HotelSearchHistoryAdapter(Context context, List<HotelSearchRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_search_history, null);
            holder = new ViewHolder();

            holder.cityTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_search_history_city);
            holder.detailTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_search_history_detail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotelSearchRecordInfo info = getList().get(position);
        holder.cityTextView.setText(info.getCityNameChn());
        // "-1" selects the brand name and "0" the hotel name. Every other type ID, including null,
        // falls through to the location name.
        if ("-1".equals(info.getTypeID())) {//品牌
            holder.detailTextView.setText(info.getChoosedBrandsName());
        } else if ("0".equals(info.getTypeID())) {//酒店
            holder.detailTextView.setText(info.getChoosedHotelName());
        } else {
            holder.detailTextView.setText(info.getChoosedLocationName());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView cityTextView;//城市名称
        TextView detailTextView;//搜索的标签-酒店名称（品牌，区域）
    }
}
