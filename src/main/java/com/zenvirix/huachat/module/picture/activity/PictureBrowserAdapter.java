/*
 * Builds one pager page per ImageBrowerInterface item, each inflated from a layout holding a
 * PhotoView, a SubsamplingScaleImageView for tall images, a video play icon and a progress
 * spinner. instantiateItem decides whether the item is a GIF and whether it is a long image, shows
 * exactly one of the two image views, and hands loading to Glide through loadGif or loadImage,
 * whose callbacks hide the spinner. Tapping either image view finishes the hosting Activity, a
 * long press scans the PhotoView for a QR code and offers a dialog, and the play icon opens the
 * item's videoPath(). The list and context given to the constructor are shared by every page.
 */
package com.zenvirix.huachat.module.picture.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenvirix.hhsoftlibrarykit.picture.photoview.PhotoView;
import com.zenvirix.hhsoftlibrarykit.picture.widget.longimage.ImageSource;
import com.zenvirix.hhsoftlibrarykit.picture.widget.longimage.ImageViewState;
import com.zenvirix.hhsoftlibrarykit.picture.widget.longimage.SubsamplingScaleImageView;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.jinlin.zxing.example.utils.QRCodeUtils;

import java.util.List;

public class PictureBrowserAdapter extends PagerAdapter {
    /**
     * Must be an Activity: the tap handlers cast it to Activity in order to finish it.
     */
    private Context mContext;
    /**
     * Kept as passed in; getCount reads its size on each call.
     */
    private List<? extends ImageBrowerInterface> images;

    public PictureBrowserAdapter(Context mContext, List<? extends ImageBrowerInterface> images) {
        this.mContext = mContext;
        this.images = images;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its root view, the one instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View rootView = View.inflate(mContext, R.layout.picture_item_browser, null);
        PhotoView photoView = rootView.findViewById(R.id.photoview);
        SubsamplingScaleImageView longImg = rootView.findViewById(R.id.longImg);
        ImageView iv_browser_video_play = rootView.findViewById(R.id.iv_video_play);
        ProgressBar progressBar = rootView.findViewById(R.id.progress_browser);
        ImageBrowerInterface imageBrowerInterface = images.get(position);
        String path = imageBrowerInterface.bigImage();
        // The spinner appears only for http paths; the load callbacks hide it on success or
        // failure.
        if (HHSoftFileUtils.isHttpUrl(path)) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Only items of type "2" show the play icon, which opens videoPath() rather than
        // bigImage().
        if ("2".equals(imageBrowerInterface.imageType())) {
            iv_browser_video_play.setVisibility(View.VISIBLE);
        }
        // GIF takes precedence over length: a tall GIF still plays in the PhotoView, because
        // loadGif can only target a PhotoView.
        boolean gif = isGif(path);
        boolean longPic = isLongImg(imageBrowerInterface);
        // For a long non-GIF image the PhotoView is GONE and the scale view is shown; in every
        // other case the reverse holds.
        photoView.setVisibility(longPic && !gif ? View.GONE : View.VISIBLE);
        longImg.setVisibility(longPic && !gif ? View.VISIBLE : View.GONE);
        if (gif) {
            loadGif(path, progressBar, photoView);
        } else {
            loadImage(path, progressBar, photoView, longImg, longPic);
        }
        photoView.setOnClickListener(v -> ((Activity) mContext).finish());
        longImg.setOnClickListener(v -> ((Activity) mContext).finish());
        photoView.setOnLongClickListener(v -> {
            // Scanning reads only the PhotoView, so pages shown in the long-image view have no
            // long-press action.
            String msg = QRCodeUtils.identificationQRCodeByImageView(mContext, photoView);
            if (!TextUtils.isEmpty(msg)) {
                showQRCodeDialog(msg);
            }
            // The long press is consumed even when no QR code is found.
            return true;
        });
        iv_browser_video_play.setOnClickListener(v -> ImageUtils.pictureVideoPlay(mContext, imageBrowerInterface.videoPath()));
        container.addView(rootView);

        return rootView;
    }

    /**
     * 判断是gif
     */
    private boolean isGif(String path) {
        if (HHSoftFileUtils.isHttpUrl(path)) {
            // Remote paths are judged by suffix alone, matching only all-lowercase or
            // all-uppercase "gif"; local paths also pass when fileTypeForImageData reports GIF
            // data.
            return path.endsWith("gif") || path.endsWith("GIF");
        } else {
            return path.endsWith("gif") || HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(path);
        }
    }

    private void showQRCodeDialog(String msg) {
        // Whichever entry of the dialog is picked, the decoded text is handed to qrCodeOper.
        DialogUtils.showOperDialog(mContext, R.array.identification_qr_code, dialog -> QRCodeUtils.qrCodeOper(mContext, msg));
    }

    private void loadImage(String path, ProgressBar progressBar, PhotoView photoView, SubsamplingScaleImageView longImg, boolean longPic) {

        // The 480x800 target size makes Glide load a downsampled bitmap, while long images are
        // loaded at their original size.
        Glide.with(mContext).asBitmap().load(path).into(new SimpleTarget<Bitmap>(longPic ? Target.SIZE_ORIGINAL : 480, longPic ? Target.SIZE_ORIGINAL : 800) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure only the spinner is hidden; the page stays blank.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                progressBar.setVisibility(View.INVISIBLE);
                // Long images go to the subsampling view, whose scale and pan settings are applied
                // before the bitmap is set.
                if (longPic) {
                    displayLongPic(bitmap, longImg);
                } else {
                    photoView.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void loadGif(String path, ProgressBar progressBar, PhotoView photoView) {
        // Animated images are capped at 480x800, loaded at high priority, and left to Glide's
        // automatic disk caching.
        RequestOptions options = new RequestOptions()
                .override(480, 800)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(mContext).asGif()
                .apply(options)
                .load(path)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Returning false from both callbacks lets Glide go on to set the drawable
                        // or error into the PhotoView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .into(photoView);
    }

    private void displayLongPic(Bitmap bm, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        // Center-crop as the minimum scale means the image can never be zoomed out below filling
        // the view.
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        longImg.setImage(ImageSource.cachedBitmap(bm),
                new ImageViewState(0, new PointF(0, 0), 0));
    }

    public static boolean isLongImg(ImageBrowerInterface image) {
        if (image != null && image.widthAndHeight() != null) {
            int width = image.widthAndHeight().get("width");
            int height = image.widthAndHeight().get("height");
            // Long means taller than three widths: 400x1300 qualifies (1300 > 1200), while
            // 400x1200 does not; a null item or null size map gives false.
            return height > width * 3;
        }
        return false;
    }

}
