/*
 * Binds each comment row: avatar, nickname, time, star rating, text, praise state and up to three
 * media thumbnails in a nested grid. getView recycles rows through ViewHolder and builds a new
 * TradeCommentGalleryListAdapter on every bind, handing it the same listener and the row position.
 * Media taps therefore arrive with the row and the cell index, while praise taps arrive through
 * the two-argument adapterClickListener with the row alone.
 */
package com.zenvirix.huachat.module.tradejn.adapter;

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
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

public class TradeCommentListAdapter extends HHSoftBaseAdapter<CommentInfo> {

    /**
     * Shared by the praise button and every nested gallery grid; when it is null, both kinds of
     * tap are ignored.
     */
    private IAdapterViewClickListener mListener;

    public TradeCommentListAdapter(Context context, List<CommentInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.trade_item_comment_list, null);
            holder = new ViewHolder();
            holder.headImageView = getViewByID(convertView, R.id.iv_trade_comment_head);
            holder.nameTextView = getViewByID(convertView, R.id.tv_trade_comment_name);
            holder.timeTextView = getViewByID(convertView, R.id.tv_trade_comment_time);
            holder.ratingBar = getViewByID(convertView, R.id.rb_trade_comment_score);
            holder.contentTextView = getViewByID(convertView, R.id.tv_trade_comment_content);
            holder.praiseTextView = getViewByID(convertView, R.id.tv_trade_comment_praise);
            holder.gridView = getViewByID(convertView, R.id.gv_trade_comment_gallery);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentInfo info = getList().get(position);
        ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.headImageView);
        holder.nameTextView.setText(info.getNickName());
        holder.timeTextView.setText(info.getAddTime());
        // The score string is converted to a float through TurnsUtils.getFloat, with 0 as its
        // second argument, before it reaches the rating bar.
        holder.ratingBar.setRating(TurnsUtils.getFloat(info.getScore(), 0));
        holder.contentTextView.setText(info.getCommentContent());
        // The grid shows at most three items. With five, subList(0, 3) gives a view over the first
        // three entries of the comment's own list, not a copy. With three or fewer, the items are
        // copied into this new list.
        List<GalleryInfo> list = new ArrayList<>();
        if (info.getGalleryInfos().size() > 3) {
            list = info.getGalleryInfos().subList(0, 3);
        } else {
            list.addAll(info.getGalleryInfos());
        }
        // Passing position lets the gallery's clicks name the comment they belong to.
        holder.gridView.setAdapter(new TradeCommentGalleryListAdapter(getContext(), position, list, mListener));
        holder.praiseTextView.setText(info.getPraiseCount());
        // "1" marks a comment the viewer has praised, which gets yellow text and the praise_yes
        // icon. Any other value, including null, gets gray text and praise_no.
        if ("1".equals(info.getIsPraise())) {
            holder.praiseTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
        } else {
            holder.praiseTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
        }
        // A new listener on each bind keeps the position current when the row view is recycled for
        // another comment.
        holder.praiseTextView.setOnClickListener(new OnSingleClickListener(position));
        return convertView;
    }

    public class ViewHolder {
        ImageView headImageView;//头像
        TextView nameTextView;//昵称
        TextView timeTextView;//时间
        BaseRatingBar ratingBar;//评分
        TextView contentTextView;//内容
        TextView praiseTextView;//赞
        HHAtMostGridView gridView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.adapterClickListener(position, v);
            }
        }
    }

}
