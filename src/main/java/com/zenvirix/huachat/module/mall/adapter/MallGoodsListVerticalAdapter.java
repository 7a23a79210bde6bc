/*
 * Builds goods cards for a list-style view in the same way as the horizontal goods adapter, but
 * with its own vertical item layout and without resizing the image. Each bind loads the image,
 * sets the multi-language and certification badges from "1" flags, and sets the title and two
 * prices. The hx-coin price is a span: everything after the unit except the last three characters
 * is drawn at 14sp. Views are cached in a ViewHolder kept in the view's tag.
 */
package com.zenvirix.huachat.module.mall.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;

import java.util.List;

public class MallGoodsListVerticalAdapter extends HHSoftBaseAdapter<MallGoodsInfo> {
    public MallGoodsListVerticalAdapter(Context context, List<MallGoodsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView){
            convertView = View.inflate(getContext(),R.layout.mall_item_goods_list_vertical,null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView,R.id.iv_mall_goods_img);
            holder.langImageView = getViewByID(convertView, R.id.iv_mall_goods_lang);
            holder.hxrzImageView = getViewByID(convertView, R.id.iv_mall_goods_hxrz);
            holder.titleTextView = getViewByID(convertView, R.id.tv_mall_goods_name);
            holder.priceHxcoinTextView = getViewByID(convertView, R.id.tv_mall_goods_price_hxcoin);
            holder.priceTextView = getViewByID(convertView, R.id.tv_mall_goods_price);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallGoodsInfo info = getList().get(position);
        // No layout params are set here, so the image keeps the size given in the item layout.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getGoodsImg(), holder.imageView);

        // Only "1" shows a badge. The else branch is needed so that a reused view hides a badge
        // left over from an earlier item.
        if("1".equals(info.getHasMultiLang()))
        {
            holder.langImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.langImageView.setVisibility(View.GONE);
        }

        if("1".equals(info.getIsHuaxieCert()))
        {
            holder.hxrzImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.hxrzImageView.setVisibility(View.GONE);
        }

        holder.titleTextView.setText(info.getGoodsName());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.hx_coin_unit) + " ");
        // hxcoinLen marks where the price text begins, after the unit and its space.
        int hxcoinLen = builder.length();

        String goodsPriceHxcoin = info.getGoodsPriceHxcoin();
        builder.append(goodsPriceHxcoin);
        // enlarge the price text except its last three characters
        goodsPriceHxcoin = goodsPriceHxcoin.substring(0, Math.max(0, goodsPriceHxcoin.length() - 3));
        // Example: with a unit plus space of 2 characters and a price of "9.90", the kept part is
        // "9", so the span runs from 2 to 3. A price of "0.5" keeps "", which gives the empty span
        // from 2 to 2.
        int hxcoinAmountLen = hxcoinLen + goodsPriceHxcoin.length();
        // sp2px converts to the pixel size that this AbsoluteSizeSpan constructor expects. The
        // builder is new on each bind, so no span carries over between items.
        builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 14)), hxcoinLen, hxcoinAmountLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.priceHxcoinTextView.setText(builder);

        holder.priceTextView.setText(info.getLocalCurrencyUnit() + " " + info.getGoodsPriceLocalMoney());
        return convertView;
    }
    private class ViewHolder{
        ImageView imageView,langImageView,hxrzImageView;
        TextView titleTextView,priceHxcoinTextView,priceTextView;

    }
}
