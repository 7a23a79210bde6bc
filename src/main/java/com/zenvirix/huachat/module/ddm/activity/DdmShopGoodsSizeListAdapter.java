/*
 * Shows each SizeInfo as a row with a check icon and its name, and a tap on the row toggles that
 * item's checked flag. Selection state lives on the SizeInfo objects themselves, not in the
 * adapter, so whoever holds those same objects reads the choice from isChecked.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;

import java.util.List;

class DdmShopGoodsSizeListAdapter extends HHSoftBaseAdapter<SizeInfo> {

    public DdmShopGoodsSizeListAdapter(Context context, List<SizeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused. The holder stored as the view's tag saves
        // repeating the view lookups on recycled rows.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.ddmshop_item_goods_size, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_goods_size_check);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_goods_size_name);
            holder.linearLayout = (LinearLayout) getViewByID(convertView, R.id.ll_goods_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SizeInfo model = getList().get(position);
        // The icon is set in both branches because a recycled row may still show the previous
        // item's state.
        if (model.isChecked()) {
            holder.imageView.setImageResource(R.drawable.ddmshop_select_yes);
        } else {
            holder.imageView.setImageResource(R.drawable.ddmshop_select_no);
        }
        holder.nameTextView.setText(model.getSizeName());
        // The listener is replaced on every bind, so a recycled row toggles the item at its
        // current position rather than the one it first showed.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 如果是选择状态 设置为未选中 否则 设置为选中
                if (model.isChecked()) {
                    model.setChecked(false);
                } else {
                    model.setChecked(true);
                }
                // Redrawing the list updates the icon from the new flag.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        LinearLayout linearLayout;
    }
}
