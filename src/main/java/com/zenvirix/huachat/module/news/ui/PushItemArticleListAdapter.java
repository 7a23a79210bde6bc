/*
 * Binds each NewsInfo to a row showing its title, category name and thumbnail, loading the
 * thumbnail with default_img as the placeholder. It serves as the nested list inside each
 * PushArticleListAdapter row, which passes it the articles after the first one. Rows are reused
 * through a ViewHolder stored in the view tag.
 */
package com.zenvirix.huachat.module.news.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.news.model.NewsInfo;

import java.util.List;

class PushItemArticleListAdapter extends HHSoftBaseAdapter<NewsInfo> {


    public PushItemArticleListAdapter(Context context, List<NewsInfo> infos) {
        super(context, infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; a recycled row reuses its
        // tagged holder, so all three fields must be rebound below on every call.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_push_item_article_list, null);
            holder = new ViewHolder();
            holder.nameTextView = getViewByID(convertView, R.id.tv_article_title);
            holder.classTextView = getViewByID(convertView, R.id.tv_article_class);
            holder.imageView = getViewByID(convertView, R.id.iv_article_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsInfo newsInfo = getList().get(position);
        holder.nameTextView.setText(newsInfo.getNewsTitle());
        holder.classTextView.setText(newsInfo.getNewsClazzName());
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, newsInfo.getThumbImg(),
                holder.imageView);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView, classTextView;
        ImageView imageView;
    }
}
