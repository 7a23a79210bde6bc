/*
 * Binds a grid of comment media thumbnails as square cells sized so three fit across the screen,
 * and reports taps on the video badge or the "all" label to a shared listener. The constructor
 * fixes the cell size and the row position of the owning comment. getView reuses cached views
 * through ViewHolder and attaches a fresh OnSingleClickListener to each cell, which reports both
 * the comment row and the cell index.
 */
package com.zenvirix.huachat.module.tradejn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 评论列表item图片list
 */
public class TradeCommentGalleryListAdapter extends HHSoftBaseAdapter<GalleryInfo> {

    private IAdapterViewClickListener mListener;
    /**
     * Row index of the comment this grid belongs to; getView's own parameter of the same name
     * hides it there, so only OnSingleClickListener reads this field.
     */
    private int position;
    private int width;

    public TradeCommentGalleryListAdapter(Context context, int position, List<GalleryInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        // Three cells share the screen width minus 75dp. Example: a 1080px screen at density 3
        // gives (1080 - 225) / 3 = 285px per cell.
        width = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 75)) / 3;
        this.mListener = listener;
        this.position = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.trade_item_comment_gallery_list, null);
            holder.imageView = getViewByID(convertView, R.id.iv_trade_comment_gallery_img);
            // Width and height both come from width, so the image and the overlay label are
            // squares of the same size.
            holder.imageView.getLayoutParams().width = width;
            holder.imageView.getLayoutParams().height = width;
            holder.videoImageView = getViewByID(convertView, R.id.iv_trade_comment_gallery_video);
            holder.allTextView = getViewByID(convertView, R.id.tv_trade_comment_gallery_all);
            holder.allTextView.getLayoutParams().width = width;
            holder.allTextView.getLayoutParams().height = width;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GalleryInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, info.getThumbImg(), holder.imageView);
        //类型2为视频
        if ("2".equals(info.getImgType())) {
            holder.videoImageView.setVisibility(View.VISIBLE);
            holder.allTextView.setVisibility(View.GONE);
        } else {
            holder.videoImageView.setVisibility(View.GONE);
            //最后一张图片上显示"全部"
            if (getList().size() - 1 == position) {
                // Only the last cell of a non-video item shows the label; with three cells that is
                // index 2.
                holder.allTextView.setVisibility(View.VISIBLE);
            } else {
                holder.allTextView.setVisibility(View.GONE);
            }
        }
        // Only the video badge and the label get this listener, so a tap on a plain image cell is
        // not reported.
        OnSingleClickListener click = new OnSingleClickListener(position);
        holder.videoImageView.setOnClickListener(click);
        holder.allTextView.setOnClickListener(click);
        return convertView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        private int index;

        public OnSingleClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                // Here position is the outer field, the comment row, and index is this cell, so
                // the listener receives both.
                mListener.adapterClickListener(position, index, v);
            }
        }
    }

    private class ViewHolder {
        ImageView imageView;
        ImageView videoImageView;
        TextView allTextView;
    }
}
