/*
 * Shows the keyword suggestions of a luxury search, one per row, by binding each
 * LuxurySearchMatchInfo's key name into a row inflated from the keyword item layout.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySearchMatchInfo;

import java.util.List;

/**
 * 精品搜索关键字适配器
 */
public class LuxuryKeywordSearchAdapter extends HHSoftBaseAdapter<LuxurySearchMatchInfo> {

    public LuxuryKeywordSearchAdapter(Context context, List<LuxurySearchMatchInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. The holder stored as the view's
        // tag lets a recycled row skip the findViewById lookup.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_keyword_search, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_mliks_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LuxurySearchMatchInfo matchInfo = getList().get(position);
        // The name is set on every bind, so a recycled row always shows the current item's key
        // name.
        holder.nameTextView.setText(matchInfo.getKeyName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }
}
