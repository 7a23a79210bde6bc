/*
 * Binds a list of LuxuryGoodsInfo into product cards whose width is about half the screen, fixed
 * once in the constructor and shared by the view holder and the bind step. On each bind the
 * picture is given a height worked out from its network path and that width, size names are
 * rebuilt as tag views in a FlexboxLayout, and price and discount text is built from string
 * resources. Clicks on the whole card and on the wholesale-price link both go to the same listener
 * with the bound position.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class LuxuryGoodsInfoSimilarAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LuxuryGoodsInfo> goodsInfos;
    /**
     * Item width in pixels: it fixes each card's width in ViewHolder and sizes the goods picture
     * in onBindViewHolder.
     */
    private int width;
    private int padding5, padding3;
    private IRecyclerViewClickListener listener;

    public LuxuryGoodsInfoSimilarAdapter(Context context, List<LuxuryGoodsInfo> goodsInfos, IRecyclerViewClickListener listener) {
        this.context = context;
        this.goodsInfos = goodsInfos;
        // Half the screen after taking 15dp off; for example a 1080px screen at density 3 gives
        // 15dp = 45px, so (1080 - 45) / 2 = 517, as integer division drops the .5.
        width = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 15)) / 2;
        padding5 = HHSoftDensityUtils.dip2px(context, 5);
        // padding3 holds 2dp and is used only as the top and bottom padding of each size tag.
        padding3 = HHSoftDensityUtils.dip2px(context, 2);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mall_luxury_item_brand_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        LuxuryGoodsInfo info = goodsInfos.get(position);
        //商品图片
        int height = ImageUtils.calculatePictureHeightByNetworkPath(info.getThumbImage(), width);
        LinearLayout.LayoutParams goodsLayoutParams = new LinearLayout.LayoutParams(width, height);
        viewHolder.goodsImageView.setLayoutParams(goodsLayoutParams);
        HHSoftImageUtils.loadImage(context, R.drawable.default_img, info.getThumbImage(), viewHolder.goodsImageView);
        //尺码

        List<SizeInfo> list = info.getSizeInfos();
        // Holders are recycled, so the old tags must be cleared first; without this, sizes from an
        // earlier item would pile up in the layout.
        viewHolder.labeLayout.removeAllViews();
        if (null != list && list.size() > 0) {
            viewHolder.labeLayout.setVisibility(View.VISIBLE);
            // One LayoutParams object with a 5dp margin on every side is shared by all tags of
            // this item.
            FlexboxLayout.LayoutParams flexboxParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            flexboxParams.setMargins(padding5, padding5, padding5, padding5);
            for (SizeInfo sizeInfo : list) {
                TextView sizeTextView = new TextView(context);
                sizeTextView.setTextSize(12);
                sizeTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
                // Each tag gets 10dp of padding left and right and 2dp top and bottom.
                sizeTextView.setPadding(padding5 * 2, padding3, padding5 * 2, padding3);
                sizeTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                sizeTextView.setText(sizeInfo.getSizeName());
                viewHolder.labeLayout.addView(sizeTextView, flexboxParams);
            }
        } else {
            viewHolder.labeLayout.setVisibility(View.GONE);
        }

        viewHolder.nameTextView.setText(info.getGoodsName());
        viewHolder.discountTextView.setText(info.getDiscount()+context.getString(R.string.mall_luxury_min_discount));
        viewHolder.priceTextView.setText(context.getString(R.string.rmb_price_unit)+info.getSalePrice()+context.getString(R.string.mall_luxury_min_price));
        viewHolder.marketPriceTextView.setText(context.getString(R.string.rmb_price_unit) + info.getMarketPrice());
        // setFlags replaces every paint flag, so only strike-through and anti-aliasing stay on the
        // market price.
        viewHolder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Only the value "1" hides the wholesale link; any other value, null included, shows it
        // underlined.
        if ("1".equals(info.getIsWholesale())){
            viewHolder.seeWholesalePriceTextView.setVisibility(View.GONE);
        }else {
            viewHolder.seeWholesalePriceTextView.setVisibility(View.VISIBLE);
            viewHolder.seeWholesalePriceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        }
        // Both click handlers report the same position, so the listener can only tell them apart
        // by the view it is given.
        viewHolder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(position, v);
            }
        });
        viewHolder.seeWholesalePriceTextView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero items instead of failing.
        return null == goodsInfos ? 0 : goodsInfos.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView goodsImageView;
        TextView nameTextView, discountTextView, priceTextView,marketPriceTextView,seeWholesalePriceTextView;
        FlexboxLayout labeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Relies on the inflated root already having layout params, which comes from inflating
            // with the parent, so that each card can be fixed to the computed width.
            itemView.getLayoutParams().width = width;
            this.itemView = itemView;
            goodsImageView = itemView.findViewById(R.id.img_mlibgoods_goods);
            nameTextView = itemView.findViewById(R.id.tv_mlibg_name);
            discountTextView = itemView.findViewById(R.id.tv_mlibg_discount);
            priceTextView = itemView.findViewById(R.id.tv_mlibg_price);
            marketPriceTextView = itemView.findViewById(R.id.tv_mlibg_market_price);
            seeWholesalePriceTextView = itemView.findViewById(R.id.tv_mlibg_see_wholesale_price);
            labeLayout = itemView.findViewById(R.id.flex_mlibgoods_size);
        }
    }
}
