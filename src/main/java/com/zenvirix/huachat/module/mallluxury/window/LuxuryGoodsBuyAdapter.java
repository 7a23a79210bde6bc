/*
 * Binds one list row per size of a goods item in the size picker, showing the stock, the size name
 * with its minimum order, the price, and the current buy count between minus and plus buttons.
 * getView reuses recycled rows through a ViewHolder and rebuilds every text on each call. The row
 * keeps no count itself: taps on minus and plus go to the listener with the row position, and the
 * owner changes the SizeInfo and refreshes the adapter.
 */
package com.zenvirix.huachat.module.mallluxury.window;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 包名 com.zenvirix.huachat.module.mallluxury.window
 * 描述 Gather 商家协同的商品，进入商品详情时选择的size
 */

class LuxuryGoodsBuyAdapter extends HHSoftBaseAdapter<SizeInfo> {
    /**
     * Receives every minus and plus tap. It may be null, and then taps do nothing.
     */
    private IAdapterViewClickListener listener;

    public LuxuryGoodsBuyAdapter(Context context, List<SizeInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_goods_buy_list, null);
            holder = new ViewHolder();
            holder.stockTextView = (TextView) getViewByID(convertView, R.id.tv_goods_buy_stock);
            holder.sizeTextView = (TextView) getViewByID(convertView, R.id.tv_goods_buy_size);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_goods_buy_price);
            holder.cutImageView = (ImageView) getViewByID(convertView, R.id.iv_goods_buy_cut);
            holder.addImageView = (ImageView) getViewByID(convertView, R.id.iv_goods_buy_add);
            holder.numTextView = (TextView) getViewByID(convertView, R.id.tv_goods_buy_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag in the else branch is only valid because every inflated row gets its ViewHolder
        // set before it is returned.
        SizeInfo sizeInfo = getList().get(position);
        int stock = TurnsUtils.getInt(sizeInfo.getSizeStock(), 0);
        // A stock above 10000 is shown in units of ten thousand with a "w" suffix, so 25000
        // becomes the quotient 2.5 before TurnsUtils formats it. Exactly 10000 still takes the
        // plain branch.
        if (stock > 10000) {
            holder.stockTextView.setText(getContext().getString(R.string.luxury_goods_stock)
                    + TurnsUtils.getDouble("" + stock * 1.0f / 10000, 1, 0.0) + "w");
        } else {
            holder.stockTextView.setText(getContext().getString(R.string.luxury_goods_stock) + stock);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(sizeInfo.getSizeName());
        // Marks where the minimum-order suffix begins, so the smaller grey spans cover only the
        // bracketed text and not the size name.
        int start = builder.length();
        builder.append("(" + sizeInfo.getSizeMinNum() + getContext().getString(R.string.luxury_size_unit)
                + getContext().getString(R.string.luxury_purchase) + ")");
        builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 12)), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_text)), start,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sizeTextView.setText(builder);

        SpannableStringBuilder builderPrice = new SpannableStringBuilder();
        builderPrice.append(getContext().getString(R.string.rmb_price_unit));
        // The currency sign stays at normal size, and the enlarged span starts just after it.
        int start1 = builderPrice.length();
        String price = sizeInfo.getSizeSellPrice();
        builderPrice.append(price);
        // The 16sp span stops three characters before the end of the price, so for "128.00" only
        // "128" is enlarged. The price must be at least three characters long.
        int end = start1 + price.substring(0, price.length() - 3).length();
        builderPrice.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16)), start1, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(builderPrice);
        holder.numTextView.setText(sizeInfo.getBuyNum());
        // A new listener is made on each bind so a recycled row reports its current position and
        // not the one it was first built for. Minus and plus share this listener, and the receiver
        // tells them apart by the view id.
        OnSingleClickLintener clickLintener = new OnSingleClickLintener(position);
        holder.cutImageView.setOnClickListener(clickLintener);
        holder.addImageView.setOnClickListener(clickLintener);
        return convertView;
    }

    private class ViewHolder {
        TextView stockTextView;
        TextView priceTextView;
        TextView sizeTextView;
        TextView numTextView;
        ImageView cutImageView;
        ImageView addImageView;
    }

    /**
     * Sends the clicked view and the bound row position to the adapter's listener.
     */
    private class OnSingleClickLintener implements View.OnClickListener {
        private int position;

        public OnSingleClickLintener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterClickListener(position, v);
            }
        }
    }
}
