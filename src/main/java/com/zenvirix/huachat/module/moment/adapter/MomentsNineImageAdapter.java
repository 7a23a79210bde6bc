/*
 * Supplies a NineGridView with one cell per GalleryInfo: getCount and getItem read the list,
 * totalWidth reports the width given at construction, and getView builds each cell at the width
 * and height the grid passes in. Type "2" cells show a video marker over the thumbnail; other
 * cells load through Glide, animated twice with a GIF label when the path ends in .gif, else as a
 * static bitmap. Tapping a cell opens the picture browser at that index over the whole list.
 */
package com.zenvirix.huachat.module.moment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.view.NineGridView;

import java.util.List;

/**
 * 朋友圈九宫格图片 adapter
 */

public class MomentsNineImageAdapter implements NineGridView.NineGridAdapter<GalleryInfo> {

    private Context context;
    //数据集
    private List<GalleryInfo> galleryInfos;

    /**
     * Reported to the grid through totalWidth; the per-cell size arrives separately as getView's
     * parameters.
     */
    private int width = 0;

    /**
     * Three dp in pixels, used as the right margin after each cell.
     */
    private int padding3;

    /**
     * Replaced by every getView call, so each cell ends up with its own params object.
     */
    private LinearLayout.LayoutParams params;

    public MomentsNineImageAdapter(Context context, List<GalleryInfo> galleryInfos, int width) {
        super();
        this.context = context;
        this.galleryInfos = galleryInfos;
        this.width = width;
        padding3 = HHSoftDensityUtils.dip2px(context, 3F);
    }

    @Override
    public int totalWidth() {
        return width;
    }

    @Override
    public int getCount() {
        return galleryInfos.size();
    }

    @Override
    public GalleryInfo getItem(int position) {
        return galleryInfos.get(position);
    }

    @Override
    public View getView(final int position, int width, int height) {
        View view = View.inflate(context, R.layout.item_nine_image, null);
        FrameLayout flMulti=view.findViewById(R.id.fl_mulit);
        ImageView imageView = view.findViewById(R.id.iv_multi_image);
        TextView tvGif = view.findViewById(R.id.tv_multi_gif);
        ImageView ivVideo = view.findViewById(R.id.iv_multi_video);
        params=new LinearLayout.LayoutParams(width,height);
        params.setMargins(0,0,padding3,0);
        flMulti.setLayoutParams(params);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        final GalleryInfo galleryInfo = galleryInfos.get(position);
        // Computed for every cell but only consulted for non-video cells.
        final boolean isGif = isGif(galleryInfo.getThumbImg());
        // Type "2" is drawn as video: thumbnail with the default placeholder, video marker shown
        // and GIF label hidden.
        if ("2".equals(galleryInfo.getImgType())) {
            ivVideo.setVisibility(View.VISIBLE);
            tvGif.setVisibility(View.GONE);
            HHSoftImageUtils.loadImage(context, R.drawable.default_img, galleryInfo.getThumbImg(), imageView);
        } else {
            ivVideo.setVisibility(View.GONE);
            if (isGif) {
                tvGif.setVisibility(View.VISIBLE);
                // Loaded into a SimpleTarget rather than straight into the ImageView, so the loop
                // count can be set to 2 before the animation starts.
                Glide.with(context).asGif().load(galleryInfo.getThumbImg()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.default_img).error(R.drawable.default_img).override(width, height).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        if (resource instanceof GifDrawable) { // 检查加载的资源类型
                            GifDrawable gifDrawable = resource;
                            gifDrawable.setLoopCount(2); // 设置循环播放次数，这里设置为2次循环播放
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.start(); // 开始播放Gif动画
                        }
                    }
                });
            } else {
                tvGif.setVisibility(View.GONE);
                Glide.with(context).asBitmap().load(galleryInfo.getThumbImg()).placeholder(R.drawable.default_img).error(R.drawable.default_img).override(width, height).into(imageView);
            }
        }
        // Passes the position and the full list, so the browser opens on the tapped image.
        flMulti.setOnClickListener(v ->
            ImageUtils.pictureBrowser(context, position, galleryInfos));
        return view;
    }


    /**
     * Case-sensitive suffix test: "a.gif" gives true, while "a.GIF" or a path with text after
     * ".gif" gives false.
     */
    public static boolean isGif(String path) {
        boolean isGif = false;
        if (path.endsWith(".gif")) {
            isGif = true;
        }
        return isGif;
    }
}
