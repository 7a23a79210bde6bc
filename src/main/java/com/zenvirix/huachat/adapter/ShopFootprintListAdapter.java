/*
 * Binds each FootprintListWithShopInfo in the list to one row that shows the merchant's circular
 * logo and name above a story block with thumbnail, content and add time. getView inflates
 * item_footprint_list_with_shop only when no row is offered for reuse and caches the six child
 * views in a ViewHolder kept as the row's tag, so later binds skip the lookups. Taps on the name
 * text or the story layout go through an OnSingleClickListener built for that row's position. It
 * forwards the position and the tapped view to the IAdapterViewClickListener given to the
 * constructor.
 */
package com.zenvirix.huachat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FootprintListWithShopInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 功能:店铺足迹
 */
public class ShopFootprintListAdapter extends HHSoftBaseAdapter<FootprintListWithShopInfo> {

    /**
     * Receiver of row taps; it may be null, and OnSingleClickListener then drops the tap.
     */
    private IAdapterViewClickListener mListener;

    /**
     * The list goes to HHSoftBaseAdapter and is read back through getList() in getView, so
     * getView's position indexes straight into it.
     */
    public ShopFootprintListAdapter(Context context, List<FootprintListWithShopInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a row is inflated and its children
        // looked up once; the else branch reads the tag set here, which holds only because every
        // row comes from this branch.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_footprint_list_with_shop, null);
            holder = new ViewHolder();
            holder.logoImageView = getViewByID(convertView, R.id.iv_footprint_shop_logo);
            holder.nameTextView = getViewByID(convertView, R.id.tv_footprint_shop_name);
            holder.storyLayout = getViewByID(convertView, R.id.ll_footprint_story_info);
            holder.storyImageView = getViewByID(convertView, R.id.iv_footprint_story_image);
            holder.storyNameTextView = getViewByID(convertView, R.id.tv_footprint_story_name);
            holder.storyTimeTextView = getViewByID(convertView, R.id.tv_footprint_story_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is made on every bind because a reused row must report its new position;
        // keeping the old one would report the earlier row's position.
        OnSingleClickListener clickListener = new OnSingleClickListener(position);
        FootprintListWithShopInfo info = getList().get(position);
        // The logo goes through the circle loader and the story thumbnail below through the plain
        // loader, and both are given default_img.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img, info.getMerchantLogo(), holder.logoImageView);
        holder.nameTextView.setText(info.getNearbyMerchantName());
        // The name text and the story layout share one listener, so the receiver tells a name tap
        // from a story tap only by the view argument.
        holder.nameTextView.setOnClickListener(clickListener);
        holder.storyLayout.setOnClickListener(clickListener);
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img,
                info.getThumbImg(), holder.storyImageView);
        holder.storyNameTextView.setText(info.getStoryContent());
        holder.storyTimeTextView.setText(info.getAddTime());
        return convertView;
    }


    /**
     * Child views of one inflated row, filled only in getView's inflate branch and reused on every
     * later bind of that row.
     */
    public class ViewHolder {
        ImageView logoImageView;
        TextView nameTextView;
        LinearLayout storyLayout;
        ImageView storyImageView;
        TextView storyNameTextView;
        TextView storyTimeTextView;
    }

    /**
     * 点击事件
     */
    private class OnSingleClickListener implements View.OnClickListener {

        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The null check lets the adapter run without a listener.
            if (null != mListener) {
                mListener.adapterClickListener(position, v);
            }
        }
    }
}
