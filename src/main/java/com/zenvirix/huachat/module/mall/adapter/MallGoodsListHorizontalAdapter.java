/*
 * Builds goods cards for a list-style view. Each card has a square image half the screen width
 * minus 30dp, two badges, a title and two prices. Views are inflated only when no view is handed
 * back for reuse and are cached in a ViewHolder kept in the view's tag. The hx-coin price is built
 * as a span so that the unit and the last three characters keep the view's default size while the
 * rest is shown at 14sp. The local price is plain text made of the currency unit and the amount.
 */
package com.zenvirix.huachat.module.mall.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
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
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;

import java.util.List;

public class MallGoodsListHorizontalAdapter extends HHSoftBaseAdapter<MallGoodsInfo> {
    public MallGoodsListHorizontalAdapter(Context context, List<MallGoodsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView){
            convertView = View.inflate(getContext(),R.layout.mall_item_goods_list_horizontal,null);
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
        // Example: a 1080px screen at density 3 gives 30dp = 90px, so len = (1080 - 90) / 2 =
        // 495px per side.
        int len = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(),30))/2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(len,len);
        holder.imageView.setLayoutParams(params);
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getGoodsImg(), holder.imageView);

        // Only the exact string "1" shows a badge, and any other value, null included, hides it.
        // Both branches set visibility, because a reused view keeps the previous item's state.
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
        // hxcoinLen is where the price starts in the builder, and it is the start of the enlarged
        // span.
        int hxcoinLen = builder.length();

        String goodsPriceHxcoin = info.getGoodsPriceHxcoin();
        builder.append(goodsPriceHxcoin);
        // enlarge the price text except its last three characters
        goodsPriceHxcoin = goodsPriceHxcoin.substring(0, Math.max(0, goodsPriceHxcoin.length() - 3));
        // Example: with a unit plus space of 3 characters and a price of "123.45", hxcoinLen is 3
        // and the kept part "123" ends at 6. So 14sp covers "123", and ".45" keeps the view's
        // default size. A price of three characters or fewer gets no enlarged part.
        int hxcoinAmountLen = hxcoinLen + goodsPriceHxcoin.length();
        // sp2px turns 14sp into pixels, which is the unit this AbsoluteSizeSpan constructor takes.
        // EXCLUSIVE_EXCLUSIVE keeps text added at either edge from taking the size. A price of
        // three characters or fewer gives a span of zero length, which enlarges nothing.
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
