/*
 * Binds RecommendGroupInfo rows with a rounded group image, a name, a description and an address.
 * The name gets a certification badge when the certificate flag is "1", and a charge icon is shown
 * when the join-price flag is "1". Every branch resets its view explicitly, so recycled rows never
 * keep another group's badge or icon.
 */
package com.zenvirix.huachat.module.user.activityrecommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.RecommendGroupInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * <p>
 * 描述：推荐群组的适配器
 * </p>
 */
class RecommendGroupListAdapter extends HHSoftBaseAdapter<RecommendGroupInfo> {


    public RecommendGroupListAdapter(Context context, List<RecommendGroupInfo> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Lookups happen only when a row view is first inflated; recycled views get their holder
        // back from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_recommend_group_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_recommend_group_image);
            holder.chargeImageView = (ImageView) getViewByID(convertView, R.id.iv_recommend_group_charge);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_group_title);
            holder.infoTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_group_info);
            holder.addressTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_group_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendGroupInfo info = getList().get(position);
        ImageUtils.loadRoundImageForGroup(getContext(), info.getGroupID(), holder.imageView);
        holder.nameTextView.setText(info.getGroupName());
        // Calls equals on the value itself, so getIsCertificate must not be null here. A "1" puts
        // the badge at the right of the name with 5dp of padding.
        if (info.getIsCertificate().equals("1")) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_certification, 0);
            holder.nameTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getContext(), 5F));
        } else {
            // Clears the badge and its padding, which a recycled view may still hold from a
            // certified group.
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.nameTextView.setCompoundDrawablePadding(0);
        }
        holder.addressTextView.setText(info.getAddress());
        holder.infoTextView.setText(info.getGroupDesc());
        // This comparison accepts a null flag. INVISIBLE rather than GONE keeps the icon's space,
        // so row layouts stay aligned.
        if ("1".equals(info.getIsSetJoinPrice())){
            holder.chargeImageView.setVisibility(View.VISIBLE);
        }else {
            holder.chargeImageView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views, stored in the row's tag.
     */
    public class ViewHolder {
        ImageView imageView;
        ImageView chargeImageView;
        TextView nameTextView;
        TextView infoTextView;
        TextView addressTextView;
    }
}
