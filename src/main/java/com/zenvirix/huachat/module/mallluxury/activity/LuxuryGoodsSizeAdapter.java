/*
 * Shows the size options of a goods item in a RecyclerView, one text cell per SizeInfo. A cell
 * shows the size name, plus the stock and a unit string on a second line when a stock value is
 * present. Each SizeInfo's checked flag picks the cell's background and text colour. The adapter
 * never changes that flag itself: it only forwards a click to the listener with the position and
 * the cell, and the caller must update the list and refresh the adapter.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

class LuxuryGoodsSizeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SizeInfo> sizeInfos;
    private IRecyclerViewClickListener listener;
    /**
     * Minimum cell width in pixels, computed once in the constructor and applied to every holder.
     */
    private int width;

    public LuxuryGoodsSizeAdapter(Context context, List<SizeInfo> sizeInfos, IRecyclerViewClickListener listener) {
        this.context = context;
        this.sizeInfos = sizeInfos;
        this.listener = listener;
        // The screen width minus 50dp is split into eight equal parts; e.g. a 1080px screen at 3x
        // density gives (1080 - 150) / 8 = 116px after integer division.
        width = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 50)) / 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mall_luxury_item_size_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        SizeInfo sizeInfo = sizeInfos.get(position);
        // A null or empty stock value shows the size name alone.
        if (TextUtils.isEmpty(sizeInfo.getSizeStock())) {
            viewHolder.sizeTextView.setText(sizeInfo.getSizeName());
        } else {
            // A size name "M" with stock "5" becomes "M", a line break, then "5" followed by the
            // luxury_size_unit string.
            viewHolder.sizeTextView.setText(sizeInfo.getSizeName() + "\n" + sizeInfo.getSizeStock() + context.getString(R.string.luxury_size_unit));
        }
        // Both branches set the background and the colour, so a recycled holder never keeps the
        // look of a cell it showed before.
        if (sizeInfo.isChecked()) {
            viewHolder.sizeTextView.setBackgroundResource(R.drawable.luxury_shape_goods_size_checked_bg);
            viewHolder.sizeTextView.setTextColor(ContextCompat.getColor(context, R.color.main_base_color_little));
        } else {
            viewHolder.sizeTextView.setBackgroundResource(R.drawable.luxury_shape_goods_size_bg);
            viewHolder.sizeTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
        }
        // The position passed to the listener is the one given to this bind.
        viewHolder.sizeTextView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, viewHolder.sizeTextView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return sizeInfos == null ? 0 : sizeInfos.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView sizeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            sizeTextView = itemView.findViewById(R.id.tv_luxury_goods_size_name);
            // The minimum width is applied once, when the holder is created.
            sizeTextView.setMinWidth(width);
        }
    }
}
