/*
 * Binds reservation rows showing start time, project image, name, travel agency, total price and
 * one action button. The button's text, colour, background and tag depend on the reservation state
 * string. States 1 to 3 give actionable buttons tagged "cancel", "confirm" or "evaluation". States
 * 4 to 6 give a plain status label with a null tag and no background. Every tap on the button,
 * actionable or not, is forwarded to the listener supplied at construction, along with the row
 * position and the button view.
 */
package com.zenvirix.huachat.module.tour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tour.model.TourReserveInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 旅游模块-预定列表适配器
 */
public class TourReserveListAdapter extends HHSoftBaseAdapter<TourReserveInfo> {
    /**
     * Receives action-button taps; when null, taps are ignored.
     */
    private IAdapterViewClickListener listener;
    public TourReserveListAdapter(Context context, List<TourReserveInfo> list,IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.tour_item_reserve_list, null);
            holder = new ViewHolder();
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_time);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_tour_reserve_image);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_project);
            holder.travelAgencyTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_travel_agency);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_price);
            holder.operTextView = (TextView) getViewByID(convertView, R.id.tv_tour_reserve_oper);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TourReserveInfo info = getList().get(position);
        // The time line is the reserve_time_hint string followed immediately by the raw start
        // time.
        holder.timeTextView.setText(getContext().getString(R.string.reserve_time_hint)+info.getStartTime());
        HHSoftImageUtils.loadRoundImage(getContext(),R.drawable.default_img_round_5_4,info.getProjectImg(),holder.imageView);
        holder.nameTextView.setText(info.getProjectName());
        holder.travelAgencyTextView.setText(info.getTravelAgencyName());
        // The price is the rmb_price_unit string followed by the raw total price, with no
        // formatting.
        holder.priceTextView.setText(getContext().getString(R.string.rmb_price_unit) + info.getTotalPrice());

        // Each case sets tag, text, colour and background together because a recycled row still
        // carries the previous item's values. A state outside "1" to "6" matches no case and keeps
        // whatever the recycled button last showed.
        switch (info.getReserveState()) {
            case "1":
                // State 1 shows a black cancel button on the shape_bg_white_gray_90 background.
                holder.operTextView.setTag("cancel");
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setText(getContext().getString(R.string.cancel));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
                break;
            case "2":
                // State 2 shows the tour_order_confirm text in the main colour on the
                // shape_bg_white_blue_90 background.
                holder.operTextView.setTag("confirm");
                holder.operTextView.setText(getContext().getString(R.string.tour_order_confirm));
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                break;
            case "3":
                //3:可评价
                holder.operTextView.setTag("evaluation");
                // Shares the confirm button's colour and background; only the tag and text differ.
                holder.operTextView.setText(getContext().getString(R.string.evaluation));
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                break;
            case "4":
                //4:已完成
                holder.operTextView.setTag(null);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setBackgroundResource(0);
                holder.operTextView.setText(R.string.finish_yes);
                break;
            case "5":
                //5:已取消
                holder.operTextView.setTag(null);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setBackgroundResource(0);
                holder.operTextView.setText(R.string.order_state_cancel_yes);
                break;
            case "6":
                //6:已过期
                holder.operTextView.setTag(null);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setBackgroundResource(0);
                holder.operTextView.setText(R.string.reserve_state_expired);
                break;
        }

        // The listener is set on every bind, terminal states included, so it always reports the
        // current position; the handler gets the button itself and can read its tag to tell which
        // action applies.
        holder.operTextView.setOnClickListener(view -> {
            if (null != listener){
                listener.adapterClickListener(position,view);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's image view and five text views.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView operTextView;
        TextView timeTextView;
        TextView nameTextView;
        TextView travelAgencyTextView;
        TextView priceTextView;

    }
}
