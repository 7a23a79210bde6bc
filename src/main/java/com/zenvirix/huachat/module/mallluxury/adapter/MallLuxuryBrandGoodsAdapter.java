/*
 * Binds a list of luxury goods into a RecyclerView of cards, each with a thumbnail sized to half
 * the screen width, a row of size labels, a name, discount and prices. The adapter keeps the
 * context and list it was built with, and both the binding and the click handler read the item at
 * the row's position from that list. Each holder listens to clicks on the whole card, which open
 * the goods detail screen with the item's id, and on the wholesale-price link, which opens the
 * wholesaler screen.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryGoodsInfoActivity;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryWholesalerActivity;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandGoodsInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.NumberUtils;

import java.util.List;

public class MallLuxuryBrandGoodsAdapter extends RecyclerView.Adapter<MallLuxuryBrandGoodsAdapter.MyViewHolder> {

    private Context context;
    /**
     * Read by position in onBindViewHolder and in the holder's onClick, and its size is the item
     * count, so any change to it has to be followed by a RecyclerView notify call.
     */
    List<MallLuxuryBrandGoodsInfo> list;

    public MallLuxuryBrandGoodsAdapter(Context context, List<MallLuxuryBrandGoodsInfo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.mall_luxury_item_brand_goods, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MallLuxuryBrandGoodsInfo info = list.get(position);
        // Two columns share the screen width less 20dp; for example a 1080px screen where 20dp is
        // 60px gives (1080 - 60) / 2 = 510px per image.
        int imgWidth = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 20)) / 2;
        // ImageUtils works out the height from the thumbnail's network path and the chosen width,
        // so each card's image keeps its own proportions.
        int imgHeight = ImageUtils.calculatePictureHeightByNetworkPath(info.getThumbImg(), imgWidth);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        holder.goodsImageView.setLayoutParams(imgLp);
        HHSoftImageUtils.loadImage(context, R.drawable.default_img, info.getThumbImg(), holder.goodsImageView);

        List<LableInfo> lableList = info.getSizeInfos();
        // Holders are recycled, so labels left from the previous item are cleared before this
        // item's labels are added or the row is hidden.
        holder.labeLayout.removeAllViews();
        if (lableList != null && lableList.size() > 0) {
            holder.labeLayout.setVisibility(View.VISIBLE);
            int padding = HHSoftDensityUtils.dip2px(context, 8);
            FlexboxLayout.LayoutParams labelLp = new FlexboxLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One params object is shared by every label: no left margin, half the padding above
            // and below, and a full padding gap to the right of each label.
            labelLp.setMargins(0, padding / 2, padding, padding / 2);
            for (LableInfo info1 : lableList) {
                TextView labelTv = new TextView(context);
                labelTv.setTextSize(10);
                labelTv.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
                labelTv.setPadding(padding, padding / 2, padding, padding / 2);
                labelTv.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
                labelTv.setText(info1.getLableName());
                holder.labeLayout.addView(labelTv, labelLp);
            }
        } else {
            holder.labeLayout.setVisibility(View.GONE);
        }
        holder.nameTextView.setText(info.getGoodsName());
        holder.discountTextView.setText(NumberUtils.fixDiscount(info.getDiscount()) + context.getString(R.string.mall_luxury_min_discount));
        holder.priceTextView.setText(context.getString(R.string.rmb_price_unit) + info.getSellPrice() + context.getString(R.string.mall_luxury_min_price));
        holder.marketPriceTextView.setText(context.getString(R.string.rmb_price_unit) + info.getMarketPrice());
        // Only the exact string "1" hides the wholesale-price link; any other value, including
        // null, shows it.
        if ("1".equals(info.getIsWholesale())) {
            holder.seeWholesalePriceTextView.setVisibility(View.GONE);
        } else {
            holder.seeWholesalePriceTextView.setVisibility(View.VISIBLE);
        }


        // setFlags replaces the whole flag set, so each call has to include ANTI_ALIAS_FLAG as
        // well as the strike-through or underline it adds.
        holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.seeWholesalePriceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner, not static, so onClick can reach the adapter's context and list.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //商品主图
        ImageView goodsImageView;
        //商品名称
        TextView nameTextView;
        //尺码标签
        FlexboxLayout labeLayout;
        //折扣
        TextView discountTextView;
        //价格
        TextView priceTextView;
        //市场价
        TextView marketPriceTextView;
        //查看批发价
        TextView seeWholesalePriceTextView;

        public MyViewHolder(View view) {
            super(view);
            goodsImageView = (ImageView) view.findViewById(R.id.img_mlibgoods_goods);
            nameTextView = (TextView) view.findViewById(R.id.tv_mlibg_name);
            discountTextView = (TextView) view.findViewById(R.id.tv_mlibg_discount);
            priceTextView = (TextView) view.findViewById(R.id.tv_mlibg_price);
            marketPriceTextView = (TextView) view.findViewById(R.id.tv_mlibg_market_price);
            seeWholesalePriceTextView = (TextView) view.findViewById(R.id.tv_mlibg_see_wholesale_price);
            labeLayout = (FlexboxLayout) view.findViewById(R.id.flex_mlibgoods_size);

            // The card and the wholesale link share this one listener, and onClick tells them
            // apart by view id.
            view.setOnClickListener(this);
            seeWholesalePriceTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than bind time, so it follows the row's
            // current place in the adapter.
            int position = getAdapterPosition();
            if (v.getId() != R.id.tv_mlibg_see_wholesale_price) {//查看详情
                Intent intent = new Intent(context, LuxuryGoodsInfoActivity.class);
                intent.putExtra("goods_id", list.get(position).getGoodsID());
                context.startActivity(intent);
            } else {//查看批发价
                Intent intent = new Intent(context, LuxuryWholesalerActivity.class);
                context.startActivity(intent);
            }


        }
    }
}
