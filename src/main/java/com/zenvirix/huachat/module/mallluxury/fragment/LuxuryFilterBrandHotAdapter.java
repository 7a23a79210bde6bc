/*
 * Builds grid cells of brand logos in code, with no layout file. Each cell is a FrameLayout
 * holding a centre-cropped logo that fills it and a check icon anchored bottom-right, and the icon
 * shows only when the BrandInfo is checked. The cell width is computed once in the constructor
 * from the screen width and reused for every cell.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.BrandInfo;

import java.util.List;

class LuxuryFilterBrandHotAdapter extends HHSoftBaseAdapter<BrandInfo> {
    private int width;

    public LuxuryFilterBrandHotAdapter(Context context, List<BrandInfo> list) {
        super(context, list);
        // Integer math with division first: on a 1080 px screen, 1080 / 6 * 5 = 900. At density 3,
        // 50 dp is 150 px, so width = (900 - 150) / 3 = 250.
        int allWidth = HHSoftScreenUtils.screenWidth(getContext()) / 6 * 5;
        width = (allWidth - HHSoftDensityUtils.dip2px(getContext(), 50)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            FrameLayout layout = new FrameLayout(getContext());
            convertView = layout;
            // Height is width / 7 * 4, again with integer division first, so 250 gives 35 * 4 =
            // 140. AbsListView params are used because the cell is a direct child of the adapter
            // view.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width / 7 * 4));
            holder.logoImageView = new ImageView(getContext());
            holder.logoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(holder.logoImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.checkedImageView = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            holder.checkedImageView.setImageResource(R.drawable.luxury_filter_checked);
            layout.addView(holder.checkedImageView, params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandInfo info = getList().get(position);
        // Visibility is set in both branches, so a recycled cell drops the check icon of its
        // previous brand.
        if (info.isChecked()) {
            holder.checkedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.checkedImageView.setVisibility(View.GONE);

        }
        // The logo is reloaded on every bind with default_img_5_3 as the placeholder, so a
        // recycled cell replaces the previous brand's image.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_5_3,
                info.getBrandLogo(), holder.logoImageView);
        return convertView;
    }

    private class ViewHolder {
        ImageView logoImageView, checkedImageView;
    }
}
