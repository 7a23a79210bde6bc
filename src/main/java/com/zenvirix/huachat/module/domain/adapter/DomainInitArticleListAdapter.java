/*
 * Lists articles as rows showing a title and an image from DomainArticleInfoModel items. Each
 * row's child views are found once and then reused through a ViewHolder tag.
 */
package com.zenvirix.huachat.module.domain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;

import java.util.List;

public class DomainInitArticleListAdapter extends HHSoftBaseAdapter<DomainArticleInfoModel> {
    public DomainInitArticleListAdapter(Context context, List<DomainArticleInfoModel> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (null == convertView) {
            view = View.inflate(getContext(), R.layout.item_push_item_article_list, null);
            holder = new ViewHolder();
            holder.nameTextView = getViewByID(view, R.id.tv_article_title);
            holder.classTextView = getViewByID(view, R.id.tv_article_class);
            // The class label is hidden once at inflation and no binding shows it again, so
            // recycled rows keep it hidden.
            holder.classTextView.setVisibility(View.GONE);
            holder.imageView = getViewByID(view, R.id.iv_article_image);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row carries the holder set when it was first inflated, so no lookups are
            // repeated.
            holder = (ViewHolder) view.getTag();
        }
        // Only the title and image are rebound for each position; the hidden class label is left
        // untouched.
        DomainArticleInfoModel model = getList().get(position);
        holder.nameTextView.setText(model.getArticleTitle());
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, model.getArticleImg(), holder.imageView);
        return view;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView classTextView;
        ImageView imageView;

    }
}
