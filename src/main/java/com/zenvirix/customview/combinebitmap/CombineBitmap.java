/*
 * init makes a builder that keeps the application context, and each setter stores one setting and
 * returns this for chaining. build reports onStart, converts dp to pixels on the calling thread,
 * and then a new thread loads each URL through Glide one after another and asks the layout manager
 * to combine the pictures. The result, or null, is posted to the main looper and handed to
 * onComplete. The layout manager must be set before build; if it is not, the failure is caught and
 * null is reported.
 */
package com.zenvirix.customview.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenvirix.customview.combinebitmap.layout.ILayoutManager;
import com.zenvirix.customview.combinebitmap.listener.OnProgressListener;

/**
 * Loads pictures by their URLs and draws them into one square bitmap, in the layout that the
 * layout manager gives. A picture that cannot be loaded is replaced by the placeholder. Built with
 * {@link #init(Context)} and the setters, started by {@link #build()}; the listener gets the result
 * on the main thread.
 */
public class CombineBitmap {
    private final Context context;
    private ILayoutManager layoutManager;
    private int size;
    private int gap;
    private int gapColor;
    private int placeholder;
    /**
     * Empty by default, so build without setUrls passes an empty array to the layout manager.
     */
    private String[] urls = new String[0];
    private OnProgressListener onProgressListener;

    private CombineBitmap(Context context) {
        // Only the application context is kept, so the background thread holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static CombineBitmap init(Context context) {
        return new CombineBitmap(context);
    }

    public CombineBitmap setLayoutManager(ILayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * Side of the combined bitmap, in dp.
     */
    public CombineBitmap setSize(int size) {
        this.size = size;
        return this;
    }

    /**
     * Space between the pictures and around them, in dp.
     */
    public CombineBitmap setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public CombineBitmap setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    /**
     * Drawable resource shown in place of a picture that fails to load.
     */
    public CombineBitmap setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public CombineBitmap setUrls(String... urls) {
        this.urls = urls;
        return this;
    }

    public CombineBitmap setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Starts loading and combining in the background.
     */
    public void build() {
        if (onProgressListener != null) {
            onProgressListener.onStart();
        }
        final float density = context.getResources().getDisplayMetrics().density;
        // dp become pixels rounded to the nearest: size 50 at density 3 gives 150 px, gap 2 at
        // density 1.5 gives 3 px.
        final int sizePx = (int) (size * density + 0.5f);
        final int gapPx = (int) (gap * density + 0.5f);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Every build starts its own thread; the pictures load in turn, so the total time is the
        // sum of the loads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result;
                try {
                    Bitmap[] bitmaps = new Bitmap[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        // When a load fails and there is no placeholder, loadBitmap returns null,
                        // and that null goes into the array as it is.
                        bitmaps[i] = loadBitmap(urls[i], sizePx);
                    }
                    result = layoutManager.combineBitmap(sizePx, gapPx, gapColor, bitmaps);
                } catch (RuntimeException | OutOfMemoryError e) {
                    result = null;
                }
                final Bitmap bitmap = result;
                // Posting to the main looper makes onComplete run on the UI thread; the listener
                // field is read only then.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onProgressListener != null) {
                            onProgressListener.onComplete(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The picture at url, or the placeholder when it cannot be loaded.
     */
    private Bitmap loadBitmap(String url, int sizePx) {
        try {
            // get blocks this background thread until Glide finishes; the request asks for a
            // sizePx by sizePx picture.
            return Glide.with(context).asBitmap().load(url).submit(sizePx, sizePx).get();
        } catch (Exception e) {
            // Any load failure, interruption included, comes here; placeholder 0 means none is
            // set, and then null is returned.
            Drawable drawable = placeholder == 0 ? null : ContextCompat.getDrawable(context, placeholder);
            if (drawable == null) {
                return null;
            }
            // The placeholder is drawn stretched over a new sizePx square, the same size as a
            // loaded picture.
            Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, sizePx, sizePx);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
