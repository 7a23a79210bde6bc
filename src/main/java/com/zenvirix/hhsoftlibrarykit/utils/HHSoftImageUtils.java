/*
 * Puts pictures into ImageViews through Glide in three shapes (as-is, cropped with rounded
 * corners, and circle), all sharing one resource for the placeholder and error image. It also
 * measures and clears Glide's caches and asks the gallery to index saved images. Each loader
 * builds a fresh RequestOptions and lets Glide tie the request to the context it is given.
 * cacheSize measures Glide's disk-cache folder with HHSoftFileUtils.fileSize.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide: the default image shows while loading and when loading fails.
 */
public class HHSoftImageUtils {

    /**
     * Radius of the corners loadRoundImage cuts, in dp.
     */
    private static final int ROUND_RADIUS_DP = 5;

    /**
     * Loads the address or local path into the view as it is.
     */
    public static void loadImage(Context context, int defaultResId, String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultResId)
                .error(defaultResId);
        // The path goes to Glide unchanged, so a local path and an http address use the same call.
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Loads the image cropped to the view with rounded corners. The crop runs before the rounding
     * so the corners are cut on the final edges.
     */
    public static void loadRoundImage(Context context, int defaultResId, String path, ImageView imageView) {
        // The corner radius is converted from ROUND_RADIUS_DP to pixels for the context's screen
        // on every call.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultResId)
                .error(defaultResId)
                .transform(new CenterCrop(), new RoundedCorners(HHSoftDensityUtils.dip2px(context, ROUND_RADIUS_DP)));
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Loads the image cropped to a circle.
     */
    public static void loadCircleImage(Context context, int defaultResId, String path, ImageView imageView) {
        // circleCrop crops and masks in one step, so no CenterCrop is added here.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(defaultResId)
                .error(defaultResId);
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Bytes held in Glide's disk cache.
     */
    public static long cacheSize(Context context) {
        File cacheDir = Glide.getPhotoCacheDir(context);
        // getPhotoCacheDir can return null when there is no cache folder; that case counts as 0
        // bytes.
        return cacheDir == null ? 0 : HHSoftFileUtils.fileSize(cacheDir.getAbsolutePath());
    }

    /**
     * Empties Glide's memory cache at once (call on the main thread) and its disk cache on a
     * background thread, as Glide requires.
     */
    public static void clearImageAllCache(Context context) {
        // The application context outlives the caller and is what the background thread holds on
        // to.
        Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        // Glide refuses clearDiskCache on the main thread because it does disk I/O, hence the new
        // thread. Nothing reports when the clearing finishes.
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
    }

    /**
     * Asks the media scanner to index the saved image so the gallery shows it. An empty path does
     * nothing.
     */
    public static void updateImageForAlbum(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            // No mime type or callback is passed, so the scan result is never awaited.
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }
}
