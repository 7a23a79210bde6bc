/*
 * Builds the room list of a hotel detail page. Each row shows an optional image, the names, a rate
 * count, a styled minimum price and a nested HotelRoomRateAdapter listing that room's rates. Two
 * string flags on each HotelRoomInfo drive the row: isShowAllBedRate expands or collapses the
 * nested list, and isShowThreeBedRate trims it to three entries once a room has more than three
 * rates. The click handlers flip these flags on the list items and call notifyDataSetChanged, so
 * the whole list redraws from the updated model. Room-name clicks, and reservation clicks from the
 * nested adapters, go to the shared listener.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelRoomInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.HHAtMostListView;

import java.util.List;

/**
 * 酒店详情-房间信息
 */

public class HotelRoomAdapter extends HHSoftBaseAdapter<HotelRoomInfo> {
    /**
     * Receives room-name clicks and is passed on to every nested rate adapter. When it is null,
     * those clicks are dropped.
     */
    private IAdapterViewClickListener listener;

    public HotelRoomAdapter(Context context, List<HotelRoomInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_room, null);
            holder = new ViewHolder();

            holder.roomImageView = (ImageView) convertView.findViewById(R.id.iv_hir_room_img);
            holder.roomNameLayout = (LinearLayout) convertView.findViewById(R.id.ll_hir_room_name);
            holder.chnRoomNameTextView = (TextView) convertView.findViewById(R.id.tv_hir_room_name_chn);
            holder.engRoomNameTextView = (TextView) convertView.findViewById(R.id.tv_hir_room_name_eng);
            holder.rateNumTextView = (TextView) convertView.findViewById(R.id.tv_hir_rate_num);
            holder.minPriceTextView = (TextView) convertView.findViewById(R.id.tv_hir_min_price);
            holder.rateListView = (HHAtMostListView) convertView.findViewById(R.id.lv_hir_room_rate);
            holder.showStateImageView = (ImageView) convertView.findViewById(R.id.iv_hir_show_state);
            holder.seeMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_hir_see_more_price);
            holder.seeMoreTextView = (TextView) convertView.findViewById(R.id.tv_hir_see_more_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HotelRoomInfo roomInfo = getList().get(position);
        // Rooms with an empty or null image URL hide the image view instead of showing a
        // placeholder.
        if (TextUtils.isEmpty(roomInfo.getRoomImg())) {
            holder.roomImageView.setVisibility(View.GONE);
        } else {
            holder.roomImageView.setVisibility(View.VISIBLE);
            HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, roomInfo.getRoomImg(), holder.roomImageView);
        }
        holder.chnRoomNameTextView.setText(roomInfo.getRoomNameChn());
        holder.engRoomNameTextView.setText(roomInfo.getRoomNameEng());
        // The count is the full number of rates, not the number currently shown.
        holder.rateNumTextView.setText(String.format(getContext().getString(R.string.hotel_format_total_rate_num), "" + roomInfo.getRoomRates().size()));
        String minPrice = String.format(getContext().getString(R.string.hotel_format_currency_min_price), roomInfo.getCurrency(), roomInfo.getRoomRate());
        SpannableString minPriceSpan = new SpannableString(minPrice);
        // The spans use fixed offsets. The currency run starts at index 4, and everything after it
        // gets the deeper color, 16sp size and bold. With currency "USD", the first span covers 4
        // to 7 and the others cover 7 to the end, so the format string must put the currency at
        // index 4.
        minPriceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow)), 4, 4 + roomInfo.getCurrency().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        minPriceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow_deep)), 4 + roomInfo.getCurrency().length(), minPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        minPriceSpan.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16f)), 4 + roomInfo.getCurrency().length(), minPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        minPriceSpan.setSpan(new StyleSpan(Typeface.BOLD), 4 + roomInfo.getCurrency().length(), minPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.minPriceTextView.setText(minPriceSpan);

        // The nested rate list shows only when isShowAllBedRate equals "1". Any other value,
        // including null, hides it.
        holder.rateListView.setVisibility("1".equals(roomInfo.getIsShowAllBedRate()) ? View.VISIBLE : View.GONE);
        // With 5 rates and the three-rate flag at "1", only the first 3 rates go to the nested
        // adapter. With 3 or fewer rates, the full list is passed whatever the flag says.
        if ("1".equals(roomInfo.getIsShowThreeBedRate()) && roomInfo.getRoomRates().size() > 3) {
            // A new nested adapter is created on every bind and carries this row's position, so
            // rate clicks can report which room they belong to.
            holder.rateListView.setAdapter(new HotelRoomRateAdapter(getContext(), roomInfo.getRoomRates().subList(0, 3), position, listener));
        } else {
            holder.rateListView.setAdapter(new HotelRoomRateAdapter(getContext(), roomInfo.getRoomRates(), position, listener));
        }
        // The see-more bar appears only when the room has more than three rates and the list is
        // expanded. Its label then switches between the see-more count and the close text,
        // depending on the three-rate flag.
        if (roomInfo.getRoomRates().size() > 3) {
            if ("1".equals(roomInfo.getIsShowAllBedRate())) {
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                if ("1".equals(roomInfo.getIsShowThreeBedRate())) {
                    holder.seeMoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_open, 0);
                    // The count shown is total rates minus the three displayed; for example, 7
                    // rates gives 4.
                    holder.seeMoreTextView.setText(String.format(getContext().getString(R.string.hotel_format_see_more_price), "" + (roomInfo.getRoomRates().size() - 3)));
                } else {
                    holder.seeMoreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_close, 0);
                    holder.seeMoreTextView.setText(R.string.hotel_close);
                }
            } else {
                holder.seeMoreLayout.setVisibility(View.GONE);
            }
        } else {
            holder.seeMoreLayout.setVisibility(View.GONE);
        }
        // The toggle icon follows isShowAllBedRate, so it stays in step with the nested list's
        // visibility set above.
        holder.showStateImageView.setImageResource("1".equals(roomInfo.getIsShowAllBedRate()) ? R.drawable.hotel_info_room_close : R.drawable.hotel_info_room_open);
        // Tapping see-more flips the three-rate flag between "0" and "1" and redraws the list,
        // which rebinds the nested adapter with either the trimmed list or the full list.
        holder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList().get(position).setIsShowThreeBedRate("1".equals(roomInfo.getIsShowThreeBedRate()) ? "0" : "1");
                notifyDataSetChanged();
            }
        });
        // Both views share the MyClickListener type, which tells them apart by view id.
        holder.showStateImageView.setOnClickListener(new MyClickListener(position));
        holder.roomNameLayout.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView roomImageView;//房间图
        LinearLayout roomNameLayout;
        TextView chnRoomNameTextView;//房间中文名
        TextView engRoomNameTextView;//房间英文名
        TextView rateNumTextView;//总价数量
        TextView minPriceTextView;//最低价
        HHAtMostListView rateListView;//房间的总价格
        ImageView showStateImageView;//是否显示初该房间下的总价格
        LinearLayout seeMoreLayout;//查看更多
        TextView seeMoreTextView;
    }

    /**
     * 处理内部view点击事件
     */
    private class MyClickListener implements View.OnClickListener {
        /**
         * Position of the room row this listener was created for, fixed when the row is bound.
         */
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The show-state icon toggles expansion locally by flipping isShowAllBedRate and
            // redrawing. Any other view, here the room-name layout, is forwarded to the listener
            // with the room position.
            if (R.id.iv_hir_show_state == v.getId()) {
                getList().get(position).setIsShowAllBedRate("1".equals(getList().get(position).getIsShowAllBedRate()) ? "0" : "1");
                notifyDataSetChanged();
            } else if (listener != null) {
                listener.adapterClickListener(position, v);
            }
        }
    }
}
