/*
 * Read-only rows listing the travellers on a reservation, each showing name, ID card number and
 * mobile number. Rows are inflated once and their three text views are cached in a ViewHolder tag.
 * Every call rebinds all three fields from the item at the given position, so no text from an
 * earlier item survives recycling.
 */
package com.zenvirix.huachat.module.tour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;

import java.util.List;

/**
 * 旅游模块-预定订单-旅客信息适配器
 */
public class TourReserveInfoTravellerAdapter extends HHSoftBaseAdapter<TourTravellerInfo> {

    public TourReserveInfoTravellerAdapter(Context context, List<TourTravellerInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.tour_item_reserve_info_traveller, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_info_traveller_name);
            holder.idCardTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_info_traveller_id_card);
            holder.phoneTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_info_traveller_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three fields are read from the same position in getList(), so the row always
        // describes a single traveller.
        holder.nameTextView.setText(getList().get(position).getMemberName());
        holder.idCardTextView.setText(getList().get(position).getIdCardNo());
        holder.phoneTextView.setText(getList().get(position).getMobile());
        return convertView;
    }

    /**
     * Holds the row's three text views; private because only this adapter fills them.
     */
    private class ViewHolder {
        private TextView nameTextView, idCardTextView, phoneTextView;
    }
}
