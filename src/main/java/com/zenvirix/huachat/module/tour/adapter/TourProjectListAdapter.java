/*
 * Shows tour projects as list rows with a rounded image, name, travel agency, price and average
 * score. getView inflates the row layout only when no view is being recycled and caches the
 * children in a ViewHolder tag. It then rebinds every field from the item at the given position,
 * so recycled rows never keep stale values. No click handling is attached here; any row taps are
 * left to the list that hosts this adapter.
 */
package com.zenvirix.huachat.module.tour.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tour.model.TourProjectInfo;

import java.util.List;

/**
 * 旅游 项目列表适配器
 */
public class TourProjectListAdapter extends HHSoftBaseAdapter<TourProjectInfo> {

    public TourProjectListAdapter(Context context, List<TourProjectInfo> list) {
        super(context, list);
    }

    /**
     * Suppresses the lint warning for the concatenated setText calls below, which build display
     * text from a resource string plus a raw value.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.tour_item_project_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_tour_project_list_img);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_tour_project_list_name);
            holder.travelAgencyTextView = (TextView) getViewByID(convertView, R.id.tv_tour_project_list_travel_agency);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_tour_project_list_price);
            holder.scoreTextView = (TextView) getViewByID(convertView, R.id.tv_tour_project_list_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TourProjectInfo info = getList().get(position);

        // Loads the project image rounded, passing default_img_round_5_4 as the drawable resource
        // argument alongside the image address.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_5_4, info.getProjectImg(), holder.imageView);
        holder.nameTextView.setText(info.getProjectName());
        holder.travelAgencyTextView.setText(info.getTravelAgencyName());
        // The price text is the rmb_price_unit string followed directly by the raw price value,
        // with no number formatting.
        holder.priceTextView.setText(getContext().getString(R.string.rmb_price_unit) + info.getProjectPrice());
        // The score text is the raw average score followed by the minutes string, for example a
        // score of 4.5 becomes "4.5" plus that string.
        holder.scoreTextView.setText(info.getAvgScore() + getContext().getString(R.string.minutes));
        return convertView;
    }

    /**
     * Caches the row's image and four text views for reuse across recycled rows.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView travelAgencyTextView;
        TextView priceTextView;
        TextView scoreTextView;
    }
}
