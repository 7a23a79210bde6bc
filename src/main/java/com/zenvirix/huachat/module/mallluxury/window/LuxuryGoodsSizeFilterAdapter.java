/*
 * Binds each size of a size-filter grid to one text cell that shows the name, and also the stock
 * when one is set. Checked sizes get a highlighted background and text colour, and all others get
 * a grey style. The checked flag is read from the SizeInfo itself, so whoever owns the list
 * changes selection and refreshes the grid.
 */
package com.zenvirix.huachat.module.mallluxury.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;

import java.util.List;

/**
 * 包名 com.zenvirix.huachat.module.mallluxury.window
 * 描述 尺寸筛选列表Adapter
 */

class LuxuryGoodsSizeFilterAdapter extends HHSoftBaseAdapter<SizeInfo> {
    /**
     * The 5dp padding is converted to pixels once, then applied only when a new cell is inflated.
     */
    private int padding;

    public LuxuryGoodsSizeFilterAdapter(Context context, List<SizeInfo> list) {
        super(context, list);
        padding = HHSoftDensityUtils.dip2px(getContext(), 5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_size_list, null);
            holder = new ViewHolder();
            holder.sizeTextView = (TextView) getViewByID(convertView, R.id.tv_luxury_goods_size_name);
            holder.sizeTextView.setPadding(padding, padding, padding, padding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SizeInfo sizeInfo = getList().get(position);
        // An empty stock shows just the size name. Otherwise the stock goes on a second line with
        // the size unit, for example the name followed by "12" and the unit.
        if (TextUtils.isEmpty(sizeInfo.getSizeStock())) {
            holder.sizeTextView.setText(sizeInfo.getSizeName());
        } else {
            holder.sizeTextView.setText(sizeInfo.getSizeName() + "\n" + sizeInfo.getSizeStock() +
                    getContext().getString(R.string.luxury_size_unit));
        }
        // Both branches set the background and the colour, so a recycled cell never keeps the
        // previous size's styling.
        if (sizeInfo.isChecked()) {
            holder.sizeTextView.setBackgroundResource(R.drawable.luxury_shape_goods_size_checked_bg);
            holder.sizeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color_little));
        } else {
            holder.sizeTextView.setBackgroundResource(R.drawable.luxury_shape_goods_size_bg);
            holder.sizeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView sizeTextView;
    }
}
