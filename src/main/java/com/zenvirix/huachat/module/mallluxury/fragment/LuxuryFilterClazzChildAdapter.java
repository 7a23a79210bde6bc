/*
 * Renders child classes as grid cells with a square image and a name. The cell at the first
 * position is drawn as an "all" entry: it uses a fixed drawable at its natural size and puts the
 * R.string.all text before the name. Other positions load their image into a square of the
 * computed width, and a checked item gets a grey framed background and a check icon.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzChildInfo;

import java.util.List;

class LuxuryFilterClazzChildAdapter extends HHSoftBaseAdapter<ClazzChildInfo> {
    private int width;

    public LuxuryFilterClazzChildAdapter(Context context, List<ClazzChildInfo> list) {
        super(context, list);
        // Uses the same scheme as the hot-brand grid but subtracts 56 dp. A 1080 px screen at
        // density 3 gives (900 - 168) / 3 = 244 px.
        int allWidth = HHSoftScreenUtils.screenWidth(getContext()) / 6 * 5;
        width = (allWidth - HHSoftDensityUtils.dip2px(getContext(), 56)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_filter_class_child, null);
            holder.imgLayout = getViewByID(convertView, R.id.fl_luxury_filter_child_clazz_img);
            holder.photoImageView = getViewByID(convertView, R.id.iv_luxury_filter_child_clazz_img);
            holder.checkedImageView = getViewByID(convertView, R.id.iv_luxury_filter_child_clazz_checked);
            holder.nameTextView = getViewByID(convertView, R.id.tv_luxury_filter_child_clazz_name);
            // The frame is 2 dp larger than the image on each axis, so 244 + 6 = 250 px at density
            // 3, which leaves room for the checked background to show as a border. It is set only
            // when the view is created, because width is fixed for the adapter.
            holder.imgLayout.getLayoutParams().width = width + HHSoftDensityUtils.dip2px(getContext(), 2);
            holder.imgLayout.getLayoutParams().height = width + HHSoftDensityUtils.dip2px(getContext(), 2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClazzChildInfo info = getList().get(position);
        // The item at position 0 is always drawn as the "all" entry, whatever its image data.
        if (position == 0) {
            holder.photoImageView.setImageResource(R.drawable.luxury_filter_clazz_all);
            // Image size is set in both branches because cells are recycled: a cell used for
            // position 0 may later show a regular image, and the other way round.
            holder.photoImageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.photoImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.nameTextView.setText(getContext().getString(R.string.all) + info.getChildClazzName());
        } else {
            holder.photoImageView.getLayoutParams().width = width;
            holder.photoImageView.getLayoutParams().height = width;
            holder.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img,
                    info.getChildClazzImg(), holder.photoImageView);
            holder.nameTextView.setText(info.getChildClazzName());
        }

        // setBackgroundResource(0) clears the checked frame, so a recycled cell does not keep it
        // from a previously checked item.
        if (info.isChecked()) {
            holder.imgLayout.setBackgroundResource(R.drawable.shape_bg_transparent_gray);
            holder.checkedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.imgLayout.setBackgroundResource(0);
            holder.checkedImageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        FrameLayout imgLayout;
        ImageView photoImageView;
        ImageView checkedImageView;
        TextView nameTextView;
    }
}
