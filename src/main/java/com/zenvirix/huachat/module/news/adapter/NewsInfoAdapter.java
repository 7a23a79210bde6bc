/*
 * Binds each NewsInfo in the list to a row showing a rounded thumbnail, the title, the publish
 * time and the visit count. Rows are recycled through a ViewHolder kept in the view's tag.
 * Inflation and view lookups therefore happen only when no recycled view is passed in.
 */
package com.zenvirix.huachat.module.news.adapter;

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

/**
 * 信息列表适配器
 */
public class NewsInfoAdapter extends HHSoftBaseAdapter<NewsInfo> {

    public NewsInfoAdapter(Context context, List<NewsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its holder in the tag set below; without that
        // setTag the else branch would read back null.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.info_item_article_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_info_list_img);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_info_list_name);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_info_list_time);
            holder.browseTextView = (TextView) getViewByID(convertView, R.id.tv_info_list_browse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsInfo info = getList().get(position);
        // Loads the thumbnail with rounded corners, passing the default drawable resource together
        // with the article's image address.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_5_4, info.getThumbImg(),
                holder.imageView);
        holder.nameTextView.setText(info.getNewsTitle());
        holder.timeTextView.setText(info.getPublishTime());
        holder.browseTextView.setText(info.getVisitCount());
        return convertView;
    }

    /**
     * Caches the four child views of one row so getView can rebind without searching the layout
     * again.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView nameTextView, timeTextView, browseTextView;
    }

}
