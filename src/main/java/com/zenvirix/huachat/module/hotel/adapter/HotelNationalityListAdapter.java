/*
 * Renders an indexed list of nationalities, each row showing Chinese and English region names and,
 * only where isShowNextType allows it, an initial-letter header. The list is typed as Indexables,
 * but each element is cast to HotelNationalityInfo, so the caller must supply only that type.
 * Views are recycled through a ViewHolder stored in each row's tag.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelNationalityInfo;
import com.zenvirix.huachat.proxy.Indexables;

import java.util.List;

/**
 * 国籍列表adapter
 */

public class HotelNationalityListAdapter extends BaseIndexAdapter {

    public HotelNationalityListAdapter(Context context, List<Indexables> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_national, null);
            holder = new ViewHolder();
            holder.initialLetterTextView = (TextView) convertView.findViewById(R.id.tv_hin_inital_letter);
            holder.chnNameTextView = (TextView) convertView.findViewById(R.id.tv_hin_chn_name);
            holder.engNameTextView = (TextView) convertView.findViewById(R.id.tv_hin_eng_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast throws ClassCastException if any element is some other Indexables
        // implementation.
        HotelNationalityInfo info = (HotelNationalityInfo) getList().get(position);
        // Header visibility comes from isShowNextType in BaseIndexAdapter. The letter text is set
        // either way, so a hidden header still holds the current item's letter.
        holder.initialLetterTextView.setVisibility(isShowNextType(position) ? View.VISIBLE:View.GONE);
        holder.initialLetterTextView.setText(info.getInitialLetter());
        holder.chnNameTextView.setText(info.getRegionNameChn());
        holder.engNameTextView.setText(info.getRegionNameEng());
        return convertView;
    }

    private class ViewHolder {
        //字母
        TextView initialLetterTextView;
        //中文名
        TextView chnNameTextView;
        //英文名
        TextView engNameTextView;
    }
}
