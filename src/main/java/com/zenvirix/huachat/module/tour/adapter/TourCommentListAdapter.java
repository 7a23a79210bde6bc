/*
 * Binds each CommentInfo to a recycled comment row showing avatar, nickname, time, star rating,
 * text, up to three gallery images and a praise counter. getView inflates the row once and caches
 * its child views in a ViewHolder stored as the view tag. It then rebinds every field on each
 * call. The single IAdapterViewClickListener passed in is shared: praise taps report the row
 * position and the praise view, and the same listener is also handed to each row's gallery adapter
 * together with the row position.
 */
package com.zenvirix.huachat.module.tour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentGalleryListAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游 评论列表适配器
 */

public class TourCommentListAdapter extends HHSoftBaseAdapter<CommentInfo> {
    /**
     * Receives praise taps from this adapter and is also passed to every nested gallery adapter;
     * when null, praise taps do nothing.
     */
    private IAdapterViewClickListener mListener;
    public TourCommentListAdapter(Context context, List<CommentInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are cached in a ViewHolder tag that later calls reuse instead of looking
        // them up again.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.tour_item_comment_list, null);
            holder = new ViewHolder();
            holder.headImageView = (ImageView) getViewByID(convertView, R.id.iv_tour_comment_head);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_tour_comment_name);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_tour_comment_time);
            holder.ratingBar = (BaseRatingBar) getViewByID(convertView, R.id.rb_tour_comment_score);
            holder.contentTextView = (TextView) getViewByID(convertView, R.id.tv_tour_comment_content);
            holder.praiseTextView = (TextView) getViewByID(convertView, R.id.tv_tour_comment_praise);
            holder.gridView = (HHAtMostGridView) getViewByID(convertView, R.id.gv_tour_comment_gallery);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentInfo commentInfo = getList().get(position);
        ImageUtils.loadCircleImageForUser(getContext(), commentInfo.getLoginName(),
                commentInfo.getSex(), holder.headImageView);
        holder.nameTextView.setText(commentInfo.getNickName());
        holder.timeTextView.setText(commentInfo.getAddTime());
        // The score is converted with TurnsUtils.getFloat, passing 0 as the second argument.
        holder.ratingBar.setRating(TurnsUtils.getFloat(commentInfo.getScore(), 0));
        holder.contentTextView.setText(commentInfo.getCommentContent());
        // Caps the gallery at three images. With five attached, subList takes the first three as a
        // view backed by the comment's own list; with two, both are copied into a fresh list.
        List<GalleryInfo> galleryInfos = new ArrayList<>();
        if (commentInfo.getGalleryInfos().size()> 3){
            galleryInfos = commentInfo.getGalleryInfos().subList(0, 3);
        }else {
            galleryInfos.addAll(commentInfo.getGalleryInfos());
        }
        // A new gallery adapter is built on every bind, so a recycled grid never shows the
        // previous comment's images; it receives this row's position and the shared listener.
        holder.gridView.setAdapter(new TradeCommentGalleryListAdapter(getContext(), position, galleryInfos, mListener));
        holder.praiseTextView.setText(commentInfo.getPraiseCount());
        // Only an isPraise of exactly "1" gets the yellow praise_yes style; null or any other
        // value gets the gray praise_no style, which also resets a recycled row that was praised.
        if ("1".equals(commentInfo.getIsPraise())) {
            holder.praiseTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds (R.drawable.praise_yes,0,0,0);
        } else {
            holder.praiseTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds (R.drawable.praise_no,0,0,0);
        }
        // A fresh listener on each bind keeps the reported position matched to the item now shown
        // in this row after recycling.
        holder.praiseTextView.setOnClickListener(new OnSingleClickListener(position));
        return convertView;
    }

    /**
     * Forwards a praise tap to the shared listener with the position captured when the row was
     * bound.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (null != mListener) {
                mListener.adapterClickListener(position, view);
            }
        }
    }

    /**
     * Caches one row's child views so a recycled row skips looking them up again.
     */
    public class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView timeTextView;
        BaseRatingBar ratingBar;
        TextView contentTextView;
        HHAtMostGridView gridView;
        TextView praiseTextView;

    }
}
