/*
 * Fills one brand's goods grid on the index page from that brand's goods list, with each cell a
 * fixed 4:5 tile sized from the screen width. The last list position is not drawn as a product and
 * shows a "see more" tile in its place. Each bind attaches fresh listeners that carry the
 * position. Clicks on the cell body open that item's details, the see-more tile opens the brand's
 * full goods list using the kept brand info, and the wholesale link opens the wholesaler screen.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryGoodsInfoActivity;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryWholesalerActivity;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryBrandGoodsActivity;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandInfo;
import com.zenvirix.huachat.utils.NumberUtils;

public class MallLuxuryIndexBrandGoodsAdapter extends HHSoftBaseAdapter<MallLuxuryBrandGoodsInfo> {

    /**
     * Kept only for the see-more click, which needs the brand's theme id and name rather than any
     * goods item's.
     */
    private MallLuxuryBrandInfo brandInfo;

    public MallLuxuryIndexBrandGoodsAdapter(Context context, MallLuxuryBrandInfo brandInfo) {
        super(context, brandInfo.getBrandGoodsList());
        this.brandInfo = brandInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_index_brand_goods, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliibgoods);
            holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.fl_mliibgoods);
            holder.goodsImageView = (ImageView) convertView.findViewById(R.id.iv_mliibgoods);
            holder.seeMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliibgoods_see_more);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_mliibgoods_name);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_mliibgoods_price);
            holder.discountTextView = (TextView) convertView.findViewById(R.id.tv_mliibgoods_discount);
            holder.seeWholesalePriceTextView = (TextView) convertView.findViewById(R.id.tv_mliibgoods_see_wholesale_price);
            holder.goodsDescLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliibg_goods_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallLuxuryBrandGoodsInfo info = getList().get(position);
        // The width formula matches the column width that MallLuxuryIndexBrandAdapter gives this
        // grid. For example, 232px wide gives 232 * 5 / 4 = 290px tall.
        int width = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 50)) / 4;
        int height = width * 5 / 4;
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(width, height);
        holder.frameLayout.setLayoutParams(frameLayoutParams);
        // When the list has a single element, that element is also the last one, so the grid shows
        // only the see-more tile.
        if (position == getList().size() - 1) {
            holder.goodsImageView.setVisibility(View.GONE);
            holder.seeMoreLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the name and price space, so the see-more cell
            // stays the same height as the goods cells.
            holder.goodsDescLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.goodsImageView.setVisibility(View.VISIBLE);
            holder.seeMoreLayout.setVisibility(View.GONE);
            holder.goodsDescLayout.setVisibility(View.VISIBLE);
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_4_5, info.getThumbImg(), holder.goodsImageView);
            holder.nameTextView.setText(info.getGoodsName());
            holder.priceTextView.setText(getContext().getString(R.string.rmb_price_unit) + info.getSellPrice() + getContext().getString(R.string.mall_luxury_min_price));
            holder.discountTextView.setText(NumberUtils.fixDiscount(info.getDiscount()) + getContext().getString(R.string.mall_luxury_min_discount));

        }
        // This check runs for the see-more position too, so that cell's link follows the
        // isWholesale value of the last list element.
        if ("1".equals(info.getIsWholesale())) {
            holder.seeWholesalePriceTextView.setVisibility(View.GONE);
        } else {
            holder.seeWholesalePriceTextView.setVisibility(View.VISIBLE);
        }
        holder.linearLayout.setOnClickListener(new MyClickListener(position));
        holder.seeMoreLayout.setOnClickListener(new MyClickListener(position));
        holder.seeWholesalePriceTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        LinearLayout linearLayout;
        FrameLayout frameLayout;
        ImageView goodsImageView;
        LinearLayout seeMoreLayout;
        LinearLayout goodsDescLayout;
        TextView nameTextView;
        TextView priceTextView;
        TextView discountTextView;
        //查看批发价
        TextView seeWholesalePriceTextView;

    }

    private class MyClickListener implements View.OnClickListener {

        /**
         * Captured at bind time, and it only matters for the goods-detail branch, which looks up
         * the item at this position.
         */
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            if (R.id.ll_mliibgoods == viewID) {//查看商品详情
                Intent intent = new Intent(getContext(), LuxuryGoodsInfoActivity.class);
                intent.putExtra("goods_id", getList().get(position).getGoodsID());
                getContext().startActivity(intent);
            } else if (R.id.ll_mliibgoods_see_more == viewID) {//查看品牌的商品列表
                Intent intent = new Intent(getContext(), MallLuxuryBrandGoodsActivity.class);
                intent.putExtra("brandID", brandInfo.getThemeID());
                intent.putExtra("brandName", brandInfo.getThemeName());
                getContext().startActivity(intent);
            } else if (R.id.tv_mliibgoods_see_wholesale_price == viewID) {//查看批发价
                Intent intent = new Intent(getContext(), LuxuryWholesalerActivity.class);
                getContext().startActivity(intent);
            }
        }
    }
}
