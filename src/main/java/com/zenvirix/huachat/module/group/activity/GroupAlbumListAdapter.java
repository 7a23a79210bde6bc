/*
 * Binds each AlbumInfo to a row showing the poster's avatar and name, an optional timeline header,
 * the post time, the memo and a nine-image grid. Rows are recycled through a ViewHolder kept in
 * the view tag. The action view is shown only when isCanEdit is true, and its click is forwarded
 * with the row position to the hosting context, which must implement IAdapterViewClickListener.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.adapter.MomentsNineImageAdapter;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.view.NineGridView;

import java.util.List;

/**
 * 类的用途：群相册列表
 */

class GroupAlbumListAdapter extends HHSoftBaseAdapter<AlbumInfo> {
    private boolean isCanEdit = false;

    public GroupAlbumListAdapter(Context context, List<AlbumInfo> list, boolean isCanEdit) {
        super(context, list);
        this.isCanEdit = isCanEdit;
        // The cast makes construction fail with ClassCastException if the context does not
        // implement IAdapterViewClickListener.
        listener = (IAdapterViewClickListener) context;
    }

    private IAdapterViewClickListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached only when there is no recycled view;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_group_album, null);
            holder = new ViewHolder();
            holder.timeLineTextView = (TextView) getViewByID(convertView, R.id.tv_iga_time_line);
            holder.userImageView = (ImageView) getViewByID(convertView, R.id.img_iga_user);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_iga_name);
            holder.dateTextView = (TextView) getViewByID(convertView, R.id.tv_iga_time);
            holder.nineGridView = (NineGridView) getViewByID(convertView, R.id.ming_igad);
            holder.memoTextView = (TextView) getViewByID(convertView, R.id.tv_iga_memo);
            holder.delTextView = (TextView) getViewByID(convertView, R.id.tv_iga_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumInfo infoModel = getList().get(position);
        ImageUtils.loadCircleImageForUser(getContext(), infoModel.getLoginName(), infoModel.getSex(), holder.userImageView);
        // The split time serves as a timeline header; it is hidden when empty so a recycled row
        // never shows a stale header.
        if (TextUtils.isEmpty(infoModel.getSplitTime())) {
            holder.timeLineTextView.setVisibility(View.GONE);
        } else {
            holder.timeLineTextView.setVisibility(View.VISIBLE);
            holder.timeLineTextView.setText(infoModel.getSplitTime());
        }
        // Falls back to the login name when no nickname is set.
        if (!TextUtils.isEmpty(infoModel.getNickName())) {
            holder.nameTextView.setText(infoModel.getNickName());
        } else {
            holder.nameTextView.setText(infoModel.getLoginName());
        }
        holder.dateTextView.setText(infoModel.getAddTime());
        holder.memoTextView.setText(infoModel.getMemo());


        //图片九宫格布局
        //宽度为：屏幕宽度-要显示的容器横向间距dp
        int showWidth = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 6);
        // A fresh image adapter is set on each bind, so recycled rows show this item's images.
        holder.nineGridView.setAdapter(new MomentsNineImageAdapter(getContext(), infoModel.getGalleryInfos(), showWidth));
        if (isCanEdit) {
            holder.delTextView.setVisibility(View.VISIBLE);
            // A new listener captures the current position, so a recycled row reports the item it
            // now shows.
            holder.delTextView.setOnClickListener(new MyOnClickListener(position));
        } else {
            holder.delTextView.setVisibility(View.GONE);
            // The listener is cleared when hidden so a recycled row cannot fire for an earlier
            // item.
            holder.delTextView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds the position the row was bound to and passes it with the clicked view to the host.
     */
    private class MyOnClickListener implements View.OnClickListener {
        int posi;

        public MyOnClickListener(int position) {
            this.posi = position;
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_iga_del) {
                listener.adapterClickListener(posi, v);

            }
        }
    }

    /**
     * Caches a row's child views so getView skips the lookups on reuse.
     */
    private class ViewHolder {
        TextView timeLineTextView;//时间轴
        ImageView userImageView;
        TextView nameTextView;
        TextView dateTextView;
        NineGridView nineGridView;
        TextView memoTextView;
        TextView delTextView;

    }
}
