/*
 * Binds each recommended domain to a row showing a circular logo, the name, the last time and the
 * introduction, for the list in DomainIndexActivity.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainInfo;

import java.util.List;

class DomainIndexListAdapter extends HHSoftBaseAdapter<DomainInfo> {

    public DomainIndexListAdapter(Context context, List<DomainInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four child views are cached in a ViewHolder stored as the
        // tag. A recycled row reuses that holder, so the tag must stay a ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.domain_item_index_list, null);
            holder = new ViewHolder();
            holder.logoImageView = getViewByID(convertView, R.id.iv_domain_list_logo);
            holder.nameTextView = getViewByID(convertView, R.id.tv_domain_list_name);
            holder.timeTextView = getViewByID(convertView, R.id.tv_domain_list_time);
            holder.infoTextView = getViewByID(convertView, R.id.tv_domain_list_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DomainInfo adapterModel = getList().get(position);

        // Every field is set on each call, so a recycled row never keeps values from the domain it
        // showed before.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, adapterModel.getTerritoryLogo(), holder.logoImageView);
        holder.nameTextView.setText(adapterModel.getTerritoryName());
        holder.timeTextView.setText(adapterModel.getLastTime());
        holder.infoTextView.setText(adapterModel.getTerritoryInfo());

        return convertView;
    }

    private class ViewHolder {
        ImageView logoImageView;
        TextView nameTextView, timeTextView, infoTextView;
    }

}
