/*
 * Renders indexed brand rows. Each Indexables entry is cast to BrandInfo and shown under its
 * initial letter, and a checked entry is highlighted with a background colour and a check icon.
 * The letter header appears only where the base class's isShowNextType reports it for the
 * position. Taps on the name area go, with their position, to an optional listener set through
 * setItemClickListener. The highlight is read from the models, so it changes only when getView
 * runs again after isChecked changes.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.model.BrandInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.Indexables;

import java.util.List;

class LuxuryFilterBrandAdapter extends BaseIndexAdapter {
    private IAdapterViewClickListener listener;


    public LuxuryFilterBrandAdapter(Context context, List<Indexables> list) {
        super(context, list);
    }

    public void setItemClickListener(IAdapterViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_filter_brand, null);
            holder.indexTextView = getViewByID(convertView,
                    R.id.tv_index_letter);
            holder.indexNameLayout = getViewByID(convertView,
                    R.id.fl_index_content);
            holder.indexNameTextView = getViewByID(convertView,
                    R.id.tv_index_name);
            holder.checkedImageView = getViewByID(convertView,
                    R.id.iv_index_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires every list entry to be a BrandInfo; any other Indexables type throws
        // ClassCastException here.
        BrandInfo info = (BrandInfo) getList().get(position);
        // Both branches set visibility explicitly, so a recycled row never keeps the header state
        // of the item it showed before.
        if (isShowNextType(position)) {
            holder.indexTextView.setVisibility(View.VISIBLE);
        } else {
            holder.indexTextView.setVisibility(View.GONE);
        }

        // The background and the check icon are set together in each branch, which keeps recycled
        // rows consistent with the current item's isChecked.
        if (info.isChecked()) {
            holder.indexNameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_new));
            holder.checkedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.indexNameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.checkedImageView.setVisibility(View.GONE);
        }

        holder.indexTextView.setText(info.getInitialLetter());
        holder.indexNameTextView.setText(info.getBrandName());
        // The lambda captures the final position and reads listener only when tapped, so a
        // listener set after binding still receives taps, and a null listener makes taps do
        // nothing.
        holder.indexNameLayout.setOnClickListener(v -> {
            if (null != listener) {
                listener.adapterClickListener(position, v);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView indexTextView;
        FrameLayout indexNameLayout;
        TextView indexNameTextView;
        ImageView checkedImageView;
    }
}
