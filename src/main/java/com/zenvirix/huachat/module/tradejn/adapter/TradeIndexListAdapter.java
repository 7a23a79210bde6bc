/*
 * Binds a list of trade shop entries, each showing a rounded thumbnail, name, class name and visit
 * count. Row views are inflated once and then reused through the ViewHolder stored as the view's
 * tag.
 */
package com.zenvirix.huachat.module.tradejn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;

import java.util.List;

public class TradeIndexListAdapter extends HHSoftBaseAdapter<TradeJnShopInfo> {

    public TradeIndexListAdapter(Context context, List<TradeJnShopInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.trade_item_index_list, null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView, R.id.iv_trade_list_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_trade_list_name);
            holder.clazzTextView = getViewByID(convertView, R.id.tv_trade_list_class);
            holder.browseTextView = getViewByID(convertView, R.id.tv_trade_list_browse);
            // The tag carries the looked-up child views, so recycled rows skip the lookups; the
            // else branch depends on it being set here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradeJnShopInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_2, info.getTradeThumbImg(), holder.imageView);
        holder.nameTextView.setText(info.getTradeName());
        holder.clazzTextView.setText(info.getTradeClassName());
        // The visit count is set as given, with no formatting.
        holder.browseTextView.setText(info.getVisitCount());
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView clazzTextView;
        TextView browseTextView;
    }

}
