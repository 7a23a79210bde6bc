/*
 * Inflates one banner page and fills it with an item's large image, loaded rounded or plain over a
 * placeholder resource, with a video marker overlay that only one mode can show. createView must
 * run before onBind because it binds the two ImageView fields that onBind writes to, and each
 * holder instance keeps the views of the last page it created.
 */
package com.zenvirix.huachat.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;

public class CommonBannerGalleryViewHolder implements BannerViewHolder<ImageBrowerInterface> {
    private ImageView mImageView;
    /**
     * 1 selects rounded loading; any other value loads the image unshaped.
     */
    private int mImageShape;
    private int mDefaultImage;
    private ImageView videoImageView;
    /**
     * 1 enables the video marker; only the three-argument constructor can set it, the other leaves
     * 0.
     */
    private int mark = 0;

    public CommonBannerGalleryViewHolder(int mImageShape, int mDefaultImage) {
        this.mImageShape = mImageShape;
        this.mDefaultImage = mDefaultImage;
    }

    public CommonBannerGalleryViewHolder(int mark, int mImageShape, int mDefaultImage) {
        this.mark = mark;
        this.mImageShape = mImageShape;
        this.mDefaultImage = mDefaultImage;
    }

    @Override
    public View createView(Context context) {
        // 返回页面的布局
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = (ImageView) view.findViewById(R.id.banner_normal_image);
        videoImageView = (ImageView) view.findViewById(R.id.banner_normal_video);
        return view;
    }

    @Override
    public void onBind(Context context, int position, ImageBrowerInterface data) {
        // In mode 1 the marker shows only for a GalleryInfo whose image type is the string "2" and
        // is hidden for other GalleryInfo; for data of any other type its visibility is left as it
        // was.
        if (1 == mark) {
            if (data instanceof GalleryInfo) {
                if ("2".equals(((GalleryInfo) data).getImgType())) {
                    videoImageView.setVisibility(View.VISIBLE);
                } else {
                    videoImageView.setVisibility(View.GONE);
                }
            }
        } else {
            // Every mode other than 1 always hides the marker, so recycled pages never keep it.
            videoImageView.setVisibility(View.GONE);
        }
        if (1 == mImageShape) {
            HHSoftImageUtils.loadRoundImage(context, mDefaultImage,
                    data.bigImage(), mImageView);
        } else {
            HHSoftImageUtils.loadImage(context, mDefaultImage,
                    data.bigImage(), mImageView);
        }
    }
}
