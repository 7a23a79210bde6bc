/*
 * Pages a full-screen image browser, inflating one page for each item in the list. Each page uses
 * either a zoomable PhotoView or a subsampling long-image view. instantiateItem works out the
 * image kind from the item and hands off to loadGif or loadImage. Their Glide callbacks hide the
 * progress spinner and put the result into the chosen view. Tapping an image closes the host
 * activity, and the play overlay passes the item's video path to ImageUtils.
 */
package com.zenvirix.huachat.module.tradeddm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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

import java.util.List;

public class TradeDdmBrowerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Items are read by position, and the page count follows the list's size. The list reference
	 * is stored as given, not copied.
	 */
	private List<? extends ImageBrowerInterface> images;

	public TradeDdmBrowerAdapter(Context context, List<? extends ImageBrowerInterface> images) {
		super();
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
		// The page object returned by instantiateItem is the inflated root view itself, so an
		// identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// Removes the same root view that instantiateItem added to the container.
		container.removeView((View) object);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// Inflated with no parent and attached to the container only at the end, after the loads
		// and listeners are set up.
		View view = View.inflate(context, R.layout.picture_item_browser, null);
		PhotoView photoView = view.findViewById(R.id.photoview);
		SubsamplingScaleImageView longImgView = view.findViewById(R.id.longImg);
		ImageView imageViewPlay = view.findViewById(R.id.iv_video_play);
		ProgressBar progressBar = view.findViewById(R.id.progress_browser);
		final ImageBrowerInterface ibi = images.get(position);
		String picurl = ibi.bigImage();
		// The spinner is shown only for http URLs. Both load callbacks set it to INVISIBLE again
		// when a request ends, whether it succeeded or failed.
		if (HHSoftFileUtils.isHttpUrl(picurl)) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// An imageType of "2" shows the play overlay, whose click passes the item's videoPath to
		// ImageUtils.
		if ("2".equals(ibi.imageType())) {
			imageViewPlay.setVisibility(View.VISIBLE);
		}
		final boolean isGif = ibi.isGif();
		final boolean isLongImg = isLongImg(ibi);
		// The long-image view is used only for long images that are not GIFs. A tall GIF stays in
		// the PhotoView because loadGif only targets that view.
		photoView.setVisibility(isLongImg && !isGif ? View.GONE : View.VISIBLE);
		longImgView.setVisibility(isLongImg && !isGif ? View.VISIBLE : View.GONE);
		if (isGif) {
			loadGif(picurl, progressBar, photoView);
		} else {
			loadImage(picurl, progressBar, photoView, longImgView, isLongImg);
		}

		// Tapping either image view finishes the host, so the context given to the constructor
		// must be an Activity or this cast throws.
		photoView.setOnClickListener(v -> ((Activity) context).finish());
		longImgView.setOnClickListener(v -> ((Activity) context).finish());
		// Long presses are consumed and do nothing, so no default long-press handling runs.
		photoView.setOnLongClickListener(v -> true);
		longImgView.setOnLongClickListener(v -> true);
		imageViewPlay.setOnClickListener(v -> ImageUtils.pictureVideoPlay(context, ibi.videoPath()));
		container.addView(view);
		return view;
	}

	private void showQRCodeDialog(final String imagePath) {
		DialogUtils.showOperDialog(context, R.array.identification_qr_code, position -> {
		});
	}

	/**
	 * @Description:加载图片
	 * @param picUrl
	 * @param progressBar
	 * @param photoView
	 * @param longImgView
	 * @param isLongImg
	 */
	private void loadImage(String picUrl, final ProgressBar progressBar, final PhotoView photoView,
			final SubsamplingScaleImageView longImgView, final boolean isLongImg) {
		// Caches both the source data and the decoded result on disk, unlike loadGif, which caches
		// nothing on disk.
		RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
		// SimpleTarget asks Glide for a bitmap sized 480 by 800. The bitmap then goes to the long
		// view or to the PhotoView, depending on isLongImg.
		Glide.with(context).asBitmap().load(picUrl).apply(options).into(new SimpleTarget<Bitmap>(480, 800) {
			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
				// On failure only the spinner is hidden, and the view keeps whatever it already
				// showed.
				progressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onResourceReady(Bitmap resource,
					Transition<? super Bitmap> transition) {
				progressBar.setVisibility(View.INVISIBLE);
				if (isLongImg) {
					displayLongPic(resource, longImgView);
				} else {
					photoView.setImageBitmap(resource);
				}
			}
		});
	}

	/**
	 * @Description:加载图片
	 * @param picUrl
	 * @param progressBar
	 * @param phoveView
	 */
	private void loadGif(String picUrl, final ProgressBar progressBar, final PhotoView phoveView) {
		// GIFs are requested at 480 by 800 with high priority and no disk cache, so every page
		// load fetches the GIF again.
		RequestOptions options = new RequestOptions().override(480, 800).priority(Priority.HIGH)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		Glide.with(context).asGif().apply(options).load(picUrl).listener(new RequestListener<GifDrawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
				progressBar.setVisibility(View.INVISIBLE);
				// Returning false lets Glide carry on with its default handling, so the target
				// still receives the GIF or the failure. This listener only hides the spinner.
				return false;
			}

			@Override
			public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
				progressBar.setVisibility(View.INVISIBLE);
				return false;
			}
		}).into(phoveView);
	}

	/**
	 * 显示长图片
	 *
	 * @param resource
	 * @param longImgView
	 */
	private void displayLongPic(Bitmap resource, SubsamplingScaleImageView longImgView) {
		// Enables quick scale, pinch zoom and panning, and sets a 100 ms double-tap zoom. The
		// minimum scale is centre crop, so at its smallest a tall image fills the view's width.
		longImgView.setQuickScaleEnabled(true);
		longImgView.setZoomEnabled(true);
		longImgView.setPanEnabled(true);
		longImgView.setDoubleTapZoomDuration(100);
		longImgView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
		longImgView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
		// The bitmap is passed as a cached source. The starting state is scale 0, centre (0,0) and
		// orientation 0, which anchors the first view at the image origin instead of its middle.
		longImgView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
	}

	/**
	 * 判断是否是长图
	 *
	 * @param ibi
	 * @return
	 */
	public static boolean isLongImg(ImageBrowerInterface ibi) {
		// An image counts as long when its height is more than three times its width: 300 by 901
		// qualifies, but 300 by 900 does not. A null item or a null size map gives false.
		boolean isLongImg = false;
		if (ibi != null) {
			if (ibi.widthAndHeight() != null) {
				int width = (int) ibi.widthAndHeight().get("width");
				int height = (int) ibi.widthAndHeight().get("height");
				if (height > width * 3) {
					isLongImg = true;
				}
			}
		}
		return isLongImg;
	}

}
