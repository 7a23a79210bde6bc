/*
 * Binds purchase records to list rows, one row per record, showing the buyer's round avatar,
 * nickname, chosen size, price and purchase time. Rows are reused through a view holder, so the
 * five child views are looked up only when a row is first inflated and are read back from the
 * row's tag afterwards.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsSaleRecordInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class LuxuryGoodsSaleRecordAdapter extends HHSoftBaseAdapter<LuxuryGoodsSaleRecordInfo> {

    public LuxuryGoodsSaleRecordAdapter(Context context, List<LuxuryGoodsSaleRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: it is inflated, its views are cached in a holder,
        // and the holder is stored as the tag that recycled rows read back.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_goods_buy_record, null);
            holder = new ViewHolder();
            holder.recordHeadImageView = getViewByID(convertView, R.id.iv_luxury_goods_buy_record_head);
            holder.recordNameTextView = getViewByID(convertView, R.id.tv_luxury_goods_buy_record_name);
            holder.recordSizeTextView = getViewByID(convertView, R.id.tv_luxury_goods_buy_record_size);
            holder.recordPriceTextView = getViewByID(convertView, R.id.tv_luxury_goods_buy_record_price);
            holder.recordTimeTextView = getViewByID(convertView, R.id.tv_luxury_goods_buy_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LuxuryGoodsSaleRecordInfo info = getList().get(position);
        // The avatar is loaded from the login name and sex, not from an image address.
        ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.recordHeadImageView);
        holder.recordNameTextView.setText(info.getNickName());
        holder.recordSizeTextView.setText(info.getSizeName());
        // The price is the rmb_price_unit string followed directly by the price value, with no
        // separator.
        holder.recordPriceTextView.setText(getContext().getString(R.string.rmb_price_unit) + info.getGoodsPrice());
        holder.recordTimeTextView.setText(info.getAddTime());
        // Every field is set on each bind, so a recycled row never keeps the previous record's
        // values.
        return convertView;
    }

    /**
     * Caches one row's child views so getView avoids repeated lookups.
     */
    private class ViewHolder {
        /**
         * 头像
         */
        ImageView recordHeadImageView;
        /**
         * 用户昵称
         */
        TextView recordNameTextView;
        /**
         * 购买规格
         */
        TextView recordSizeTextView;
        /**
         * 购买价格
         */
        TextView recordPriceTextView;
        /**
         * 购买时间
         */
        TextView recordTimeTextView;
    }
}
