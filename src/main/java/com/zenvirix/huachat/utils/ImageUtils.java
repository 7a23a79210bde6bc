/*
 * Gathers the app's media helpers. They open the picture browser, the video player and the gallery
 * chooser screens, build head-image URLs and load them through Glide, save a video thumbnail, read
 * image sizes from files or URL names, detect an image type from a file's leading bytes, and name
 * cache and download paths. The user and group head loaders share one cache signature held in
 * SmackContext. The save methods pass a fresh millisecond stamp to updateSignatureTime, and the
 * load methods read signatureTime back as a Glide ObjectKey, so the stored stamp decides which
 * cached copy can be reused. Glide work is skipped off the main thread, and exceptions in the
 * loaders are printed and swallowed rather than thrown to the caller.
 */
package com.zenvirix.huachat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;
import com.zenvirix.hhsoftlibrarykit.picture.HHSoftPictureVideoPlayActivity;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.module.picture.activity.PictureBrowserActivity;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.smack.imlib.SmackContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Starts PictureBrowserActivity with the start index and the list stored as extras, so the
     * receiving screen has to look them up by these same key strings. The list is cast to
     * Serializable, so the List implementation passed in must be serializable, or the cast throws
     * ClassCastException before anything starts.
     */
    public static void pictureBrowser(Context mContext, int imagePosition,
                                      List<? extends ImageBrowerInterface> urlList) {
        Intent intent = new Intent(mContext, PictureBrowserActivity.class);
        intent.putExtra("flag_image_position", imagePosition);
        intent.putExtra("flag_image_list", (Serializable) urlList);
        mContext.startActivity(intent);
    }

    /**
     * Hands the path to the library's player activity unchecked, so a null or empty path is passed
     * through as is.
     */
    public static void pictureVideoPlay(Context mContext, String videoPath) {
        Intent intent = new Intent(mContext, HHSoftPictureVideoPlayActivity.class);
        intent.putExtra("video_path", videoPath);
        mContext.startActivity(intent);
    }

    /**
     * Opens the multi-select gallery for moments posts: from 1 to maxSelectCount items, a camera
     * tile, previews off, the image editor on, GIFs allowed and videos limited to 1 to 15 seconds.
     * When compress is true, compressed files go to IMAGE_SAVE_CACHE, which is created first. The
     * context is cast to Activity, so any other context throws ClassCastException, and the caller
     * must match PictureConfig.CHOOSE_REQUEST when the result comes back.
     */
    public static void pictureChooseForMoments(Context mContext, int limitType, int maxSelectCount, boolean compress) {
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        PictureSelector.create((Activity) mContext)
                .openGallery(limitType)
                .theme(R.style.app_picture_style)
                .maxSelectNum(maxSelectCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(false)
                .setOutputCameraDir("com.albetia.business.im")
                .enableCrop(false)
                .compress(compress)
                .enableEditImage(true)
                .original(false)
                .synOrAsy(false)
                .compressSavePath(ConstantParam.IMAGE_SAVE_CACHE)
                .minimumCompressSize(200)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .openClickSound(false)
                .videoMaxSecond(15)
                .videoMinSecond(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same selection rules as the moments chooser, but without the image editor and without an
     * explicit compressSavePath, and with a different camera output folder name. The image cache
     * directory is still created up front.
     */
    public static void pictureChoose(Context mContext, int limitType, int maxSelectCount, boolean compress) {
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        PictureSelector.create((Activity) mContext)
                .openGallery(limitType)
                .theme(R.style.app_picture_style)
                .maxSelectNum(maxSelectCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(false)
                .setOutputCameraDir("businessim")
                .enableCrop(false)
                .compress(compress)
                .original(false)
                .synOrAsy(false)
                .minimumCompressSize(200)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .openClickSound(false)
                .videoMaxSecond(15)
                .videoMinSecond(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Fragment form of the chooser, with no Activity cast: the result returns to this fragment
     * under PictureConfig.CHOOSE_REQUEST, and compressed files are written to IMAGE_SAVE_CACHE.
     */
    public static void pictureChoose(Fragment fragment, int limitType, int maxSelectCount, boolean compress) {
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        PictureSelector.create(fragment)
                .openGallery(limitType)
                .theme(R.style.app_picture_style)
                .maxSelectNum(maxSelectCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(false)
                .setOutputCameraDir("com.albetia.business.im")
                .enableCrop(false)
                .compress(compress)
                .original(false)
                .synOrAsy(false)
                .compressSavePath(ConstantParam.IMAGE_SAVE_CACHE)
                .minimumCompressSize(200)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .openClickSound(false)
                .videoMaxSecond(15)
                .videoMinSecond(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Takes one frame of a local video, writes it as a JPEG at quality 90 into IMAGE_SAVE_CACHE
     * and returns that file's path. A null or empty path, a source that cannot be opened, a
     * missing frame or a failed encode all give "".
     */
    public static String videoThumbImage(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // If the source cannot be opened, the retriever is released here because the
                // method returns before reaching the shared release further down.
                mmr.setDataSource(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    mmr.release();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
                return "";
            }
            boolean flag = false;
            // The file name is a timestamp down to the millisecond, so two calls within the same
            // millisecond target the same file.
            String path = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
            // type 1: jpg file
            File imageFile = getOutputMediaFile(path, 1);
            // With no time argument the retriever picks the frame itself. The result can be null,
            // and then flag stays false and "" is returned.
            Bitmap bitmap = mmr.getFrameAtTime();
            if (bitmap != null) {
                FileOutputStream fos = null;
                boolean isSuccess;
                try {
                    fos = new FileOutputStream(imageFile);
                    // isSuccess holds compress's own return value, so a path is handed back only
                    // when the bitmap was fully encoded into the stream.
                    isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                    HHSoftLogUtils.i("mika", "getThumbImage==error==" + Log.getStackTraceString(e));
                }
                if (isSuccess) {
                    // a failed flush or close still keeps the written thumbnail
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        HHSoftLogUtils.i("mika", "getThumbImage==error==" + Log.getStackTraceString(e));
                    }
                }
                // flag stays false when there is no frame, so only a successful encode leads to
                // the path being returned.
                flag = isSuccess;
            }

            try {
                // Every path that opened the source reaches this release, whether or not a frame
                // was written.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flag) {
                return imageFile.getPath();
            }
        }
        return "";
    }

    /**
     * Create a File for saving an image or video
     */
    public static File getOutputMediaFile(String metaFileName, int type) {
        // Builds the target File without creating it. Type 1 gives "<name>.jpg", type 2 gives
        // "<name>.mp4", and any other type returns null. It also returns null when the directory
        // is missing and mkdirs fails.
        File mediaStorageDir = new File(ConstantParam.IMAGE_SAVE_CACHE);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                HHSoftLogUtils.i("mika", "failed to create directory");
                return null;
            }
        }
        File mediaFile;
        // Create a media file name
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath()
                    + File.separator
                    + metaFileName + ".jpg");

        } else if (type == 2) {
            mediaFile = new File(mediaStorageDir.getPath()
                    + File.separator
                    + metaFileName + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Shows a placeholder by sex first ("1" gives the girl circle, anything else the boy circle).
     * On the main thread it then runs the normal rounded load with the stored signature and issues
     * a second request keyed by a new current-time stamp, so Glide cannot serve the earlier cached
     * head. Only after that is the stamp stored with updateSignatureTime, so later load calls for
     * users and groups use the new key.
     */
    public static void saveRoundImageForUser(final Context context, final String userId,
                                             final String userSex, final ImageView imageView) {
        try {
            if (TextUtils.equals("1", userSex)) {
                imageView.setImageResource(R.drawable.default_user_girl_circle);
            } else {
                imageView.setImageResource(R.drawable.default_user_boy_circle);
            }
            // 保存再更新
            if (Util.isOnMainThread()) {
                loadRoundImageForUser(context, userId, userSex, imageView);

                String signatureTime = System.currentTimeMillis() + "";
                int defaultResource = R.drawable.c_b;
                // The fallback for the fresh request uses "0" for c_b and any other value, null
                // included, for c_g. This test differs from the "1" check used for the placeholder
                // above.
                if (!TextUtils.equals("0", userSex)) {
                    defaultResource = R.drawable.c_g;
                }
                // 5 dp is converted to pixels for the corner radius. CenterCrop comes first so
                // that the corners are rounded on the cropped bitmap.
                RoundedCorners roundedCorners = new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
                // make centerCrop as the main transformation.
                RequestOptions options = new RequestOptions()
                        .placeholder(defaultResource)
                        .error(defaultResource)
                        .signature(new ObjectKey(signatureTime))
                        .transform(new CenterCrop(), roundedCorners);

                Glide.with(context).asBitmap().load(getUserHead64(userId)).apply(options).into(imageView);
                // The stamp is stored after the request is issued, so the loadRoundImageForUser
                // call above still used the previous key.
                SmackContext.getInstance().updateSignatureTime(signatureTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("rowan", "Exception==" + Log.getStackTraceString(e));
        }
    }

    /**
     * Loads the user's _64 head center-cropped. With no stored signature it hands off to
     * HHSoftImageUtils.loadImage. Otherwise the stored stamp becomes the ObjectKey, so saving a
     * newer stamp makes Glide skip copies cached under the old one. "0" selects c_b; any other
     * value, null included, selects c_g.
     */
    public static void loadImageForUser(final Context context, final String userId,
                                        final String userSex, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                String signatureTime = SmackContext.getInstance().signatureTime();
                int defaultResource;
                if ("0".equals(userSex)) {
                    defaultResource = R.drawable.c_b;
                } else {
                    defaultResource = R.drawable.c_g;
                }

                if (TextUtils.isEmpty(signatureTime)) {
                    // 如果没保存
                    HHSoftImageUtils.loadImage(context, defaultResource, getUserHead64(userId), imageView);
                } else {
                    // make centerCrop as the main transformation.
                    RequestOptions options = new RequestOptions()
                            .placeholder(defaultResource)
                            .error(defaultResource)
                            .centerCrop()
                            .signature(new ObjectKey(signatureTime));
                    Glide.with(context).asBitmap().load(getUserHead64(userId)).apply(options).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-branch logic as loadImageForUser, but with the 5 dp rounded-corner transform
     * applied after CenterCrop. The default_user_boy or default_user_girl drawable serves as both
     * placeholder and error image.
     */
    public static void loadRoundImageForUser(final Context context, final String userId,
                                             final String userSex, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                // 这里通过 SignatureTime 来保存时间判断是否要改变图片
                String signatureTime = SmackContext.getInstance().signatureTime();
                int defaultResource;
                if ("0".equals(userSex)) {
                    defaultResource = R.drawable.default_user_boy;
                } else {
                    defaultResource = R.drawable.default_user_girl;
                }

                if (TextUtils.isEmpty(signatureTime)) {
                    // 如果没保存
                    HHSoftImageUtils.loadRoundImage(context, defaultResource, getUserHead64(userId), imageView);
                } else {
                    RoundedCorners roundedCorners = new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
                    // make centerCrop as the main transformation.
                    RequestOptions options = new RequestOptions()
                            .placeholder(defaultResource)
                            .error(defaultResource)
                            .signature(new ObjectKey(signatureTime))
                            .transform(new CenterCrop(), roundedCorners);
                    Glide.with(context).asBitmap().load(getUserHead64(userId)).apply(options).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Circle-cropped variant of the user head. "0" selects the boy circle drawable and anything
     * else the girl one, and the stored signature decides between the helper and a direct keyed
     * Glide request.
     */
    public static void loadCircleImageForUser(final Context context, final String userId,
                                              final String userSex, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                // 这里通过 SignatureTime 来保存时间判断是否要改变图片
                String signatureTime = SmackContext.getInstance().signatureTime();
                int defaultResource;
                if ("0".equals(userSex)) {
                    defaultResource = R.drawable.default_user_boy_circle;
                } else {
                    defaultResource = R.drawable.default_user_girl_circle;
                }

                if (TextUtils.isEmpty(signatureTime)) {
                    // 如果没保存
                    HHSoftImageUtils.loadCircleImage(context, defaultResource, getUserHead64(userId), imageView);
                } else {
                    RequestOptions options = new RequestOptions()
                            .circleCrop()
                            .placeholder(defaultResource)
                            .error(defaultResource)
                            .signature(new ObjectKey(signatureTime));
                    Glide.with(context).asBitmap().load(getUserHead64(userId)).apply(options).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("rowan", "loadCircleImageForUser==" + Log.getStackTraceString(e));
        }
    }

    /**
     * Group counterpart of saveRoundImageForUser, with no placeholder set beforehand. It loads
     * with the stored key, re-requests under a new stamp with default_group_round as fallback, and
     * then stores that stamp.
     */
    public static void saveRoundImageForGroup(final Context context, final String groupId,
                                              final ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                loadRoundImageForGroup(context, groupId, imageView);

                String signatureTime = System.currentTimeMillis() + "";
                RoundedCorners roundedCorners = new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
                // make centerCrop as the main transformation.
                int defaultResource = R.drawable.default_group_round;
                RequestOptions options = new RequestOptions()
                        .placeholder(defaultResource)
                        .error(defaultResource)
                        .signature(new ObjectKey(signatureTime))
                        .transform(new CenterCrop(), roundedCorners);
                Glide.with(context).asBitmap().load(getGroupHead64(groupId)).apply(options).into(imageView);
                SmackContext.getInstance().updateSignatureTime(signatureTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Center-cropped group head, with default_group_round as placeholder and error image. An empty
     * stored signature hands the request to HHSoftImageUtils.loadImage.
     */
    public static void loadImageForGroup(Context context, final String groupId,
                                         final ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                String signatureTime = SmackContext.getInstance().signatureTime();
                if (TextUtils.isEmpty(signatureTime)) {
                    HHSoftImageUtils.loadImage(context, R.drawable.default_group_round, getGroupHead64(groupId), imageView);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.default_group_round)
                            .error(R.drawable.default_group_round)
                            .centerCrop()
                            .signature(new ObjectKey(signatureTime));
                    Glide.with(context).asBitmap().load(getGroupHead64(groupId)).apply(options).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounded group head, using the same stored-signature choice as the user version and
     * default_group_round for every fallback state.
     */
    public static void loadRoundImageForGroup(Context context, final String groupId,
                                              final ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                String signatureTime = SmackContext.getInstance().signatureTime();
                if (TextUtils.isEmpty(signatureTime)) {
                    HHSoftImageUtils.loadRoundImage(context, R.drawable.default_group_round, getGroupHead64(groupId), imageView);
                } else {
                    RoundedCorners roundedCorners = new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
                    int defaultResource = R.drawable.default_group_round;
                    // make centerCrop as the main transformation.
                    RequestOptions options = new RequestOptions()
                            .placeholder(defaultResource)
                            .error(defaultResource)
                            .signature(new ObjectKey(signatureTime))
                            .transform(new CenterCrop(), roundedCorners);
                    Glide.with(context).asBitmap().load(getGroupHead64(groupId)).apply(options).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircleImageForGroup(Context context, final String groupId,
                                               final ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                // signatureTime is fixed to "" here, so every call goes to
                // HHSoftImageUtils.loadCircleImage with default_group_circle, and the stored
                // SmackContext signature is not read.
                String signatureTime = "";
                if (TextUtils.isEmpty(signatureTime)) {
                    HHSoftImageUtils.loadCircleImage(context, R.drawable.default_group_circle, getGroupHead64(groupId), imageView);
                } else {
                    RequestOptions options = RequestOptions.centerCropTransform()
                            .placeholder(R.drawable.default_group_circle)
                            .error(R.drawable.default_group_circle)
                            .signature(new ObjectKey(signatureTime));

                    Glide.with(context).asBitmap().load(getGroupHead64(groupId)).apply(options).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserHead64(String userId) {
        // The head URL uses "hxu_" + userId as both folder and Base64 input. For example, userId
        // "42" gives folder hxu_42 and the file "<Base64 of hxu_42>_64.jpg". The encoding comes
        // from HHSoftEncodeUtils, and the built URL is also logged.
        String id = "hxu_" + userId;
        String url = "https://images.example/app/userhead/" + id + "/" + HHSoftEncodeUtils.encodeBase64(id)
                + "_64.jpg";
        Log.i(TAG, "getUserHead64==" + url);
        return url;
    }

    public static String getUserHead128(String userId) {
        // Same user URL scheme with the _128 suffix, without logging.
        String id = "hxu_" + userId;
        return "https://images.example/app/userhead/" + id + "/" + HHSoftEncodeUtils.encodeBase64(id)
                + "_128.jpg";
    }

    public static String getGroupHead64(String groupId) {
        // Group heads use the "hxg_" prefix and the grouphead folder, built the same way as user
        // heads.
        String id = "hxg_" + groupId;
        return "https://images.example/app/grouphead/" + id + "/" + HHSoftEncodeUtils.encodeBase64(id)
                + "_64.jpg";
    }

    public static String getGroupHead128(String groupId) {
        // Same group URL scheme with the _128 suffix.
        String id = "hxg_" + groupId;
        return "https://images.example/app/grouphead/" + id + "/" + HHSoftEncodeUtils.encodeBase64(id)
                + "_128.jpg";
    }

    /**
     * Loads a drawable resource with CenterCrop followed by 5 dp rounded corners. The same
     * resource doubles as placeholder and error image.
     */
    public static void loadRoundImage(Context context, int srcResId, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                RoundedCorners roundedCorners = new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
                RequestOptions options = new RequestOptions()
                        .placeholder(srcResId)
                        .error(srcResId)
                        .transform(new CenterCrop(), roundedCorners);
                Glide.with(context).asBitmap().load(srcResId).apply(options).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadGifImage(final Context activityContext, String path, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                // asGif decodes the path as an animated GIF. DiskCacheStrategy.RESOURCE stores the
                // decoded resource on disk rather than the source data, and default_img shows
                // until it loads.
                Glide.with(activityContext).asGif()
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.default_img)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The suffix test is case sensitive, so "a.GIF" gives false, and a null path throws
     * NullPointerException.
     */
    public static boolean isGif(String path) {
        boolean result = false;
        if (path.endsWith(".gif")) {
            result = true;
        }
        return result;
    }

    /**
     * Reads only the image header: inJustDecodeBounds makes decodeFile fill outWidth and outHeight
     * without allocating pixels. It returns null when the file is missing. For an existing file
     * that cannot be decoded, the map holds whatever size values BitmapFactory reported.
     */
    public static Map<String, Integer> setLocalImageSize(String forwardImagePath) {
        File imageFile = new File(forwardImagePath);
        if (imageFile.exists()) {
            Map<String, Integer> map = new HashMap<>();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(forwardImagePath, options);
            map.put("width", options.outWidth);
            map.put("height", options.outHeight);
            return map;
        } else {
            return null;
        }
    }

    /**
     * Reads the size from the file name. The text after the last "_" must be "<w>x<h>.<ext>" with
     * exactly one dot. For "photo_300x400.jpg" the tail is "300x400.jpg", which splits into
     * "300x400" and "jpg", giving width 300 and height 400. A name with no "_" is treated as one
     * whole tail, and any other shape returns null.
     */
    public static Map<String, Integer> setNetImageSize(String forwardImagePath) {
        String[] urls = forwardImagePath.split("_");
        if (urls != null && (urls.length > 0)) {
            String[] widthAndHeight = urls[urls.length - 1].split("\\.");
            if (widthAndHeight != null && (widthAndHeight.length == 2)) {
                String[] sizes = widthAndHeight[0].split("x");
                if (sizes != null && (sizes.length == 2)) {
                    Map<String, Integer> map = new HashMap<>();
                    // An empty side is left out, so "x400" gives only a height. Non-numeric sides
                    // give null.
                    try {
                        if (!TextUtils.isEmpty(sizes[0])) {
                            map.put("width", Integer.valueOf(sizes[0]));
                        }
                        if (!TextUtils.isEmpty(sizes[1])) {
                            map.put("height", Integer.valueOf(sizes[1]));
                        }
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * 图片下载位置
     */
    public static String createDownloadPath(String pathType) {
        // The directory is created before the type is checked. "1" gives a millisecond-stamped
        // .jpg, "2" a .mp4, and any other type returns "" with the directory already made.
        HHSoftFileUtils.createDirectory(ConstantParam.DOWNLOAD_SAVE_CACHE);
        if ("1".equals(pathType)) {
            return ConstantParam.DOWNLOAD_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
        }
        if ("2".equals(pathType)) {
            return ConstantParam.DOWNLOAD_SAVE_CACHE + System.currentTimeMillis() + ".mp4";
        }
        return "";
    }

    /**
     * 群文件下载位置
     */
    public static String createGroupFileDownloadPath(String groupId, String fileName) {
        // Creates the group's subfolder, then returns root + groupId/fileName only if its
        // canonical form stays under the canonical group-file root. A name such as "../../x" that
        // resolves outside it gives "".
        HHSoftFileUtils.createDirectory(ConstantParam.GROUP_FILE_DB_SAVE_CACHE + groupId + "/");
        return pathInsideFolder(ConstantParam.GROUP_FILE_DB_SAVE_CACHE, groupId + "/" + fileName);
    }

    /**
     * Joins folder and name by plain concatenation, so folder must end with a separator. Canonical
     * paths resolve ".." and symlinks. Adding a trailing separator to base stops a sibling folder
     * that shares the prefix, such as "groupFile2", from passing the test. An IOException also
     * gives "". On success the path is returned as joined, not in its canonical form.
     */
    private static String pathInsideFolder(String folder, String name) {
        String path = folder + name;
        try {
            String base = new File(folder).getCanonicalPath() + File.separator;
            if (new File(path).getCanonicalPath().startsWith(base)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 群文件复制位置
     */
    public static String createGroupFileCopyPath(String groupId, String fileName) {
        // Same containment check as the download path, rooted at BASE_CACHR_DIR + "groupFile/".
        HHSoftFileUtils.createDirectory(ConstantParam.BASE_CACHR_DIR + "groupFile/" + groupId + "/");
        return pathInsideFolder(ConstantParam.BASE_CACHR_DIR + "groupFile/", groupId + "/" + fileName);
    }

    /**
     * 默认压缩位置
     */
    public static String createDefaultCompressPath() {
        // Millisecond-stamped JPEG name in the image cache; calls within the same millisecond get
        // the same name.
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        return ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 默认录制视频位置
     */
    public static String createDefaultVideoPath() {
        // Millisecond-stamped MP4 name in the video cache, used directly for recordings and as the
        // splash fallback.
        HHSoftFileUtils.createDirectory(ConstantParam.VIDEO_SAVE_CACHE);
        return ConstantParam.VIDEO_SAVE_CACHE + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 开屏视频位置
     */
    public static String createSplashVideoPath(String splashVideoUrl) {
        // A null or empty URL falls back to a fresh timestamped name.
        if (TextUtils.isEmpty(splashVideoUrl)) {
            return createDefaultVideoPath();
        }
        HHSoftFileUtils.createDirectory(ConstantParam.VIDEO_SAVE_CACHE);
        // The name is everything after the last "/", so the same URL always maps to the same
        // cached file. A URL with no "/" is used whole.
        String videName = splashVideoUrl.substring(splashVideoUrl.lastIndexOf("/") + 1);
        return ConstantParam.VIDEO_SAVE_CACHE + videName;
    }

    public static String createCompressPath(String folder) {
        // folder must end with a separator, since the stamped name is appended directly.
        HHSoftFileUtils.createDirectory(folder);
        return folder + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 讨价还价展示
     */
    public static String createBargainShowImgPath(String folder) {
        HHSoftFileUtils.createDirectory(folder);
        // Same as createCompressPath, with "bargain" placed before the stamp.
        return folder + "bargain" + System.currentTimeMillis() + ".jpg";
    }

    public static String getFilterPath() {
        // The directory is created on every call, and the returned path is always the same
        // filter.txt inside it.
        String path = ConstantParam.FILTER_CACHE_USER;
        HHSoftFileUtils.createDirectory(path);
        path = path + "filter.txt";
        return path;
    }

    /**
     * Scales imageWidth by the source aspect ratio found in the URL, and returns imageWidth (a
     * square) when neither pattern matches.
     */
    public static int calculatePictureHeightByNetworkPath(String networkPath, int imageWidth) {
        int height = imageWidth;
        if (networkPath.contains("?")) {
            // Query form: exactly one "?" and exactly two "&"-separated parts, such as
            // "?width=300&height=400".
            if (networkPath.split("\\?").length == 2) {
                String[] heights = networkPath.split("\\?")[1].split("&");
                if (heights.length == 2) {
                    // The first six characters of the first part and the first seven of the second
                    // are dropped before parsing. A part shorter than that throws
                    // StringIndexOutOfBoundsException, which is not caught here.
                    float width = TurnsUtils.getInt(heights[0].substring(6), 0) * 1.0f;
                    int heightTemp = TurnsUtils.getInt(heights[1].substring(7), 1);
                    // height = imageWidth / (w / h), truncated. For example, imageWidth 600 with
                    // 300 and 400 gives 600 / 0.75 = 800.
                    height = (int) (imageWidth / (width / heightTemp));
                    return height;
                }
            }
        } else {
            // Name form: exactly one "_", followed by "<w>x<h>.<ext>" with one dot, as in
            // "a_300x400.jpg".
            if (networkPath.split("_").length == 2) {
                if (networkPath.split("_")[1].split("\\.").length == 2) {
                    String[] height1 = networkPath.split("_")[1].split("\\.")[0].split("x");
                    if (height1.length == 2) {
                        float width = TurnsUtils.getInt(height1[0], 0) * 1.0f;
                        int heightTemp = TurnsUtils.getInt(height1[1], 1);
                        height = (int) (imageWidth / (width / heightTemp));
                        return height;
                    }
                }
            }
        }
        return height;
    }

    /**
     * 获取文件类型
     *
     * @param filePath 文件路径
     * @return 文件类型
     */
    public static FileType fileTypeForImageData(String filePath) {
        // Reads up to four leading bytes. A failed open or read is printed, and the checks below
        // still run on the buffer as it stands.
        byte[] b = new byte[4];
        try (FileInputStream in = new FileInputStream(filePath)) {
            in.read(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hex string is compared against the known signatures in a fixed order. The first
        // match wins, and the test is contains, not startsWith. If nothing matches, the type is
        // IMAGE_UNKNOW.
        String fileHead = bytesToHexString(b).toUpperCase();
        FileType type = FileType.IMAGE_UNKNOW;
        if (fileHead.contains("FFD8FF")) {
            type = FileType.IMAGE_JPEG;
        } else if (fileHead.contains("89504E47")) {
            type = FileType.IMAGE_PNG;
        } else if (fileHead.contains("47494638")) {
            type = FileType.IMAGE_GIF;
        } else if (fileHead.contains("49492A00")) {
            type = FileType.IMAGE_TIFF;
        } else if (fileHead.contains("424D")) {
            type = FileType.IMAGE_BMP;
        } else if (fileHead.contains("52494646")) {
            type = FileType.IMAGE_WEBP;
        }
        return type;
    }

    /**
     * Each byte is masked with 0xFF so that negative values become 0 to 255. Single-digit values
     * get a leading zero, so 0x0A becomes "0A" and each byte always adds two characters. It
     * returns null for a null or empty array.
     */
    private static String bytesToHexString(byte b[]) {
        if (b == null || b.length <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte aB : b) {
            int v = aB & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }

    //图片类型
    public enum FileType {
        /**
         * 未知
         */
        IMAGE_UNKNOW,
        //jpg/jpeg
        IMAGE_JPEG,
        //png
        IMAGE_PNG,
        //gif
        IMAGE_GIF,
        //tiff
        IMAGE_TIFF,
        //webp
        IMAGE_WEBP,
        //bmp
        IMAGE_BMP
    }
}
