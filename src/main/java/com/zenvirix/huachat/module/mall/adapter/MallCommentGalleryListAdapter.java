/*
 * Fills a list-style view with square gallery thumbnails for a mall comment, one image per item. A
 * new view is inflated only when none is handed back for reuse, and its ImageView is kept in a
 * ViewHolder stored as the view's tag. Each bind sizes the image, sets its click handler and loads
 * the thumbnail. A tap sends the item's position and the whole gallery list to
 * ImageUtils.pictureBrowser.
 */
package com.zenvirix.huachat.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

public class MallCommentGalleryListAdapter extends HHSoftBaseAdapter<GalleryInfo>
{
    public MallCommentGalleryListAdapter(Context context, List<GalleryInfo> list)
    {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if(null == convertView){
            convertView = View.inflate(getContext(),R.layout.mall_item_comment_gallery_list,null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView,R.id.iv_galley_list);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            // A reused view still shows the image of the item it last held, so it is reset to the
            // placeholder before the new thumbnail is loaded.
            holder.imageView.setImageResource(R.drawable.default_img);
        }
        // A new listener is made on every bind so that it holds this call's position; a listener
        // kept from an earlier bind would open the wrong picture on a reused view.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        // Example: a 1080px-wide screen at density 3 gives 50dp = 150px, so width is 930 and len
        // is 930 / 4 = 232 after integer division.
        int width = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 50);
        int len = width/4;
        // The size is set on every bind, so new and reused views both get it.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(len,len));
        holder.imageView.setOnClickListener(listener);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GalleryInfo info = getList().get(position);
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getThumbImg(), holder.imageView);

        return convertView;
    }
    private class OnSingleClickListener implements View.OnClickListener{
        private int posi = 0;
        public OnSingleClickListener(){}
        public OnSingleClickListener(int posi){
            this.posi = posi;
        }
        @Override
        public void onClick(View view) {
            ImageUtils.pictureBrowser(getContext(), posi, getList());
        }
    }

    private class ViewHolder{
        ImageView imageView;
    }
}
