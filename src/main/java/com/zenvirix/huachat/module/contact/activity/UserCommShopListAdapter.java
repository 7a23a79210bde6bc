/*
 * Binds shops shared with another user into rows of the nearby-business layout, reusing recycled
 * rows through a ViewHolder kept in the row view's tag. Each row shows the main image, name,
 * address, class name and a formatted distance. A claim label appears only when the receive flag
 * is "1".
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.UserCommShopInfo;

import java.util.List;

class UserCommShopListAdapter extends HHSoftBaseAdapter<UserCommShopInfo> {
    /**
     * 自定义构造方法
     *
     * @param context 上下文
     * @param list    数据源
     */
    public UserCommShopListAdapter(Context context,
                                   List<UserCommShopInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and caches its child views in a holder. Later calls
        // reuse that holder, so each view set below is set on every bind, which overwrites
        // whatever a recycled row showed before.
        if (null == convertView) {
            convertView = View.inflate(getContext(),
                    R.layout.item_near_business, null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView,
                    R.id.img_near_business);
            holder.titleTextView = getViewByID(convertView,
                    R.id.tv_near_business_title);
            holder.addressTextView = getViewByID(convertView,
                    R.id.tv_near_business_address);
            holder.distanceTextView = getViewByID(convertView,
                    R.id.tv_near_business_distance);
            holder.clazzTextView = getViewByID(convertView,
                    R.id.tv_near_business_clazz);
            holder.claimTextView = getViewByID(convertView,
                    R.id.tv_near_business_claim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCommShopInfo info = getList().get(position);
        // default_img is passed to the loader together with the image URL, as the default image
        // for the row.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img,
                info.getMainMerchantImg(), holder.imageView);
        holder.titleTextView.setText(info.getNearbyMerchantName());
        holder.addressTextView.setText(info.getNearbyMerchantAddress());
        holder.clazzTextView.setText(info.getNearbyMerchantClassName());
        // The distance value fills the format specifier in the from_me string resource. The text
        // therefore follows the current locale's wording.
        holder.distanceTextView.setText(String.format(
                getContext().getString(R.string.from_me),
                info.getDistance()));
        // The check compares the constant against the flag, so a null receive flag just hides the
        // label instead of throwing.
        if ("1".equals(info.getIsReceive())) {
            //可以领取
            holder.claimTextView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the label's space entirely. Setting visibility in both branches clears
            // the label left on a recycled row.
            holder.claimTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the six child views looked up once per inflated row.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView addressTextView;
        TextView distanceTextView;
        TextView clazzTextView;
        TextView claimTextView;
    }

}
