/*
 * Binds each category to a grid cell that shows its image and name. It reuses recycled cells
 * through a ViewHolder kept in the view tag, so the child lookups happen only when a cell is first
 * inflated.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;

import java.util.List;

/**
 * description：项目类别列表的适配器
 */
class PlasticProjectClazzListAdapter extends HHSoftBaseAdapter<ClazzInfo> {
    public PlasticProjectClazzListAdapter(Context context, List<ClazzInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its holder in the tag, so only new cells are
        // inflated and searched.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.plastic_item_project_clazz, null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView, R.id.iv_plastic_project_clazz_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_plastic_project_clazz_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClazzInfo info = getList().get(position);
        // Loads the category image into the cell, with R.drawable.default_img_circle passed as the
        // default image.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_circle, info
                .getClazzImg(), holder.imageView);
        holder.nameTextView.setText(info.getClazzName());
        return convertView;
    }

    /**
     * Caches the cell's two child views for reuse across getView calls.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }

}
