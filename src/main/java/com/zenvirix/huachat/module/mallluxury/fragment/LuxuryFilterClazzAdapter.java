/*
 * Shows each ClazzInfo as a titled section whose child classes fill a nested HHAtMostGridView. A
 * tap on a grid cell reaches the listener with both the section position and the cell index.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

class LuxuryFilterClazzAdapter extends HHSoftBaseAdapter<ClazzInfo> {
    private IAdapterViewClickListener listener;

    public LuxuryFilterClazzAdapter(Context context, List<ClazzInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_filter_class, null);
            holder.nameTextView = getViewByID(convertView, R.id.tv_luxury_filter_clazz_name);
            holder.gridView = getViewByID(convertView, R.id.gv_luxury_filter_clazz);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClazzInfo info = getList().get(position);
        holder.nameTextView.setText(info.getClazzName());
        // A fresh LuxuryFilterClazzChildAdapter is created on every bind, so a recycled row shows
        // the children of its current item.
        holder.gridView.setAdapter(new LuxuryFilterClazzChildAdapter(getContext(), info.getClazzChildInfos()));
        // The outer position is captured as final and passed with the inner index. Together they
        // pick one child: the entry at index in getClazzChildInfos of the item at position.
        holder.gridView.setOnItemClickListener((parent1, view, index, id) -> {
            if (null != listener) {
                listener.adapterClickListener(position, index, view);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        HHAtMostGridView gridView;
    }
}
