/*
 * Lists saved travellers with name and ID card number, optionally with a check image on each row.
 * The flag fixed at construction sets the mode. With 0 the check image is hidden. With 1 it is
 * shown, its taps go to the listener, and it is drawn checked or unchecked from each item's
 * isChecked value. Because the selection state lives in the TourTravellerInfo items, each getView
 * call redraws it from the item rather than from the recycled view.
 */
package com.zenvirix.huachat.module.tour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 旅游模块-我的---旅客
 */
public class TourTravellerListAdapter extends HHSoftBaseAdapter<TourTravellerInfo> {
    /**
     * Display mode taken from the constructor. Values other than 0 or 1 change neither the check
     * image's visibility nor its tap handler, so the image keeps whatever the inflated or recycled
     * row already had.
     */
    private int flag;
    private IAdapterViewClickListener listener;

    /**
     * @param flag 0：隐藏选择框；1：显示选择框
     * @param listener 选择框点击回调
     */
    public TourTravellerListAdapter(Context context, List<TourTravellerInfo> list,int flag, IAdapterViewClickListener listener) {
        super(context, list);
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.tour_item_traveller_list, null);
            holder = new ViewHolder();
            holder.travellerNameText = (TextView) getViewByID(convertView, R.id.tv_tour_traveller_name);
            holder.travellerIdCardNoText = (TextView) getViewByID(convertView, R.id.tv_tour_traveller_id_card_no);
            holder.travellerCheckImage = (ImageView) getViewByID(convertView,R.id.iv_tour_traveller_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Mode 0 hides the image without clearing any tap handler; a view set to GONE receives no
        // taps, so no clicks are reported.
        if (flag == 0){
            holder.travellerCheckImage.setVisibility(View.GONE);
        }else if (flag == 1){
            holder.travellerCheckImage.setVisibility(View.VISIBLE);
            // Re-registered on every bind so the reported position follows the item now in this
            // row.
            holder.travellerCheckImage.setOnClickListener(view -> {
                if (null != listener){
                    listener.adapterClickListener(position,view);
                }
            });
            // Both branches set a background, so a recycled row never keeps the previous
            // traveller's checked look.
            if (getList().get(position).isChecked()){
                holder.travellerCheckImage.setBackground(getContext().getResources().getDrawable(R.drawable.tour_traveller_list_checked));
            }else {
                holder.travellerCheckImage.setBackground(getContext().getResources().getDrawable(R.drawable.tour_traveller_list_unchecked));
            }
        }
        // Name and ID card number are bound in every mode, after the check-image handling.
        TourTravellerInfo travellerInfo = getList().get(position);

        holder.travellerNameText.setText(travellerInfo.getMemberName());
        holder.travellerIdCardNoText.setText(travellerInfo.getIdCardNo());

        return convertView;
    }

    /**
     * Holds the row's two text views and the check image.
     */
    private class ViewHolder {
        TextView travellerNameText;
        TextView travellerIdCardNoText;
        ImageView travellerCheckImage;

    }
}
