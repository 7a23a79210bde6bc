/*
 * Lists first-level classes as a side menu. One position is highlighted with a white background
 * and a visible indicator, and the rest get the background_new colour with the indicator hidden.
 * Selection is held in the adapter as checkedPosi, not in the models. Taps only notify the
 * listener with the position, and the highlight moves only after setCheckedPosi is called and the
 * rows are rebound.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

class LuxuryFilterFirstClazzAdapter extends HHSoftBaseAdapter<ClazzInfo> {
    /**
     * -1 means no row is highlighted; any value outside the list range has the same effect.
     */
    private int checkedPosi = -1;
    private IAdapterViewClickListener listener;

    public LuxuryFilterFirstClazzAdapter(Context context, List<ClazzInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_filter_first_clazz, null);
            holder.itemLayout = getViewByID(convertView, R.id.ll_luxury_clazz);
            holder.indicatorImageView = getViewByID(convertView, R.id.iv_luxury_clazz_indicator);
            holder.nameTextView = getViewByID(convertView, R.id.tv_luxury_clazz_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClazzInfo info = getList().get(position);
        if (checkedPosi == position) {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.indicatorImageView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_new));
            // INVISIBLE keeps the indicator's space in the layout, unlike GONE, so the row's
            // content does not shift when the selection moves.
            holder.indicatorImageView.setVisibility(View.INVISIBLE);
        }
        holder.nameTextView.setText(info.getClazzName());
        // The click handler is replaced on every bind so that the captured position matches the
        // row's current item.
        holder.itemLayout.setOnClickListener(v -> {
            if (null != listener) {
                listener.adapterClickListener(position, v);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        LinearLayout itemLayout;
        ImageView indicatorImageView;
        TextView nameTextView;
    }

    /**
     * This only stores the value; rows keep their old highlight until getView runs for them again.
     */
    public void setCheckedPosi(int checkedPosi) {
        this.checkedPosi = checkedPosi;
    }
}
