/*
 * Binds mall comment entries to rows that show the author's avatar, nickname, time, text, an
 * optional image grid and a star rating. Row views are reused through a holder tag, so every field
 * is set again on each bind.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.module.mall.adapter.MallCommentGalleryListAdapter;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

class CommentListAdapter extends HHSoftBaseAdapter<CommentInfo> {

    public CommentListAdapter(Context context, List<CommentInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_item_comment_list, null);
            holder = new ViewHolder();
            holder.commentTextView = getViewByID(convertView, R.id.tv_comment_content);
            holder.nameTextView = getViewByID(convertView, R.id.tv_comment_name);
            holder.timeTextView = getViewByID(convertView, R.id.tv_comment_time);
            holder.imageView = getViewByID(convertView, R.id.iv_comment_image);
            holder.gridView = getViewByID(convertView, R.id.gv_comment_image);
            holder.ratingBar = getViewByID(convertView, R.id.rt_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row would still show the previous author's avatar until the new load
            // finishes, so it is reset to the default image first.
            holder.imageView.setImageResource(R.drawable.default_img);
        }
        CommentInfo info = getList().get(position);
        ImageUtils.loadImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.imageView);
        holder.nameTextView.setText(info.getNickName());
        holder.timeTextView.setText(info.getAddTime());
        holder.commentTextView.setText(info.getCommentContent());
        // The grid is shown only when the comment has at least one gallery entry. Each bind gives
        // it a new adapter over that comment's list, and a null or empty list hides it.
        if (info.getGalleryInfos() != null && info.getGalleryInfos().size() != 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(new MallCommentGalleryListAdapter(getContext(),
                    info.getGalleryInfos()));
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        // An empty or null score gives zero stars; otherwise the string is parsed, so "4.5" gives
        // 4.5. A value that is not numeric makes Float.valueOf throw.
        float rate = !TextUtils.isEmpty(info.getScore()) ? Float.valueOf(info.getScore()) : 0;
        holder.ratingBar.setRating(rate);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        ImageView imageView;
        TextView timeTextView;
        TextView commentTextView;
        HHAtMostGridView gridView;
        RatingBar ratingBar;
    }
}
