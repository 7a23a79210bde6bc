/*
 * Renders an image chat message: it picks the send or receive layout by direction, then onSetValue
 * shows either the GIF view or the rounded static image and sizes that view before loading into
 * it. A local file is measured by decoding only its bounds and swapping them for 90° or 270° EXIF
 * rotation. For a remote image, the thumbnail URL is what gets loaded, but the size comes from a
 * trailing "WxH" token in the source URL's file name. onSetValue relies on the views that
 * onFindViewById looks up.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.browser.ChatPictureBrowserActivity;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMImageMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 基本的图片消息
 */
public class BaseChatRowImage extends BaseChatRow {

    /**
     * Static image target; setImageParam resizes its layout params object and also hands that
     * object to gifImageView for GIFs.
     */
    private ImageView imageView;
    private ImageView gifImageView;
    private HMImageMessageBody imageBody;
    /**
     * Container that initLayout toggles against gifImageView, so only one of the two is visible.
     */
    private LinearLayout linearLayout;
    // 是否显示GIF
    private boolean isLoadGif = true;

    public BaseChatRowImage(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {
        // Only RECEIVE uses the receive layout; any other direction uses the send layout.
        mInflater.inflate(hmMessage.getDirect() == HMMessage.Direction.RECEIVE ? R.layout.item_base_chat_receive_image
                : R.layout.item_base_chat_send_image, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = findViewById(R.id.iv_chat_image);
        linearLayout = findViewById(R.id.ll_chat_image);
        gifImageView = findViewById(R.id.iv_chat_image_gif);
    }

    @Override
    protected void onSetValue() {
        // The cast assumes this row is only built for messages whose body is an
        // HMImageMessageBody.
        imageBody = (HMImageMessageBody) hmMessage.getBody();
        // A local message is judged by the data at its local path; a remote one is judged by its
        // thumbnail URL.
        if (imageBody.isLocal()) {
            String localPath = imageBody.getLocalPath();
            if (isLoadGif) {
                if (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(localPath)) {// 显示本地图片
                    initLayout(true);
                    setImageSize(localPath, true, true);
                    loadGifImage(localPath);
                } else {
                    // A non-GIF file goes to the rounded static view, as does every image when
                    // isLoadGif is false.
                    initLayout(false);
                    setImageSize(localPath, true, false);
                    loadImage(localPath);
                }
            } else {
                initLayout(false);
                setImageSize(localPath, true, false);
                loadImage(localPath);
            }
        } else {
            String thumbnail = imageBody.getThumb_img_url();
            if (isLoadGif) {
                if (ImageUtils.isGif(thumbnail)) {
                    initLayout(true);
                    // The size is taken from the source URL rather than the thumbnail, because
                    // setNetImageSize reads the dimensions from that file name.
                    setImageSize(imageBody.getSource_img_url(), false, true);
                    loadGifImage(thumbnail);
                } else {
                    initLayout(false);
                    setImageSize(imageBody.getSource_img_url(), false, false);
                    loadImage(thumbnail);
                }
            } else {
                initLayout(false);
                setImageSize(imageBody.getSource_img_url(), false, false);
                loadImage(thumbnail);
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(mContext, ChatPictureBrowserActivity.class);
        intent.putExtra("model", hmMessage);
        mContext.startActivity(intent);
    }

    @Override
    protected void onBubbleLongClick() {
        // mLinearLayout is the base row's bubble, not this class's linearLayout.
        new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);

    }

    private void loadGifImage(String path) {
        ImageUtils.loadGifImage(mContext, path, gifImageView);
    }

    private void loadImage(String path) {
        // The path is passed along with default_img_round, so a failed remote load still leaves a
        // rounded image.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, path, imageView);
    }

    /**
     * 初始化布局
     *
     * @param isGif
     */
    private void initLayout(boolean isGif) {
        if (isGif) {
            linearLayout.setVisibility(GONE);
            gifImageView.setVisibility(VISIBLE);
        } else {
            linearLayout.setVisibility(VISIBLE);
            gifImageView.setVisibility(GONE);
        }
    }

    /**
     * 设置图片宽高
     *
     * @param path
     * @return
     */
    private Map<String, Integer> setImageSize(String path, boolean isLocal, boolean isGif) {
        // Callers ignore the returned map, because resizing the view is done inside setImageParam;
        // a null result from the local branch means the view was left unchanged.
        Map<String, Integer> size;
        if (isLocal) {
            size = setLocalImageSize(path, isGif);
        } else {
            size = setNetImageSize(path, isGif);
        }
        return size;
    }

    /**
     * 设置网络图片宽高，宽高取自文件名末尾的“宽x高”
     *
     * @param path
     * @return
     */
    private Map<String, Integer> setNetImageSize(String path, boolean isGif) {
        int imageWidth = 0;
        int imageHeight = 0;
        int phoneWidth = HHSoftScreenUtils.screenWidth(mContext) / 4;
        int phoneHeight = HHSoftScreenUtils.screenHeight(mContext) / 6;
        // Example: ".../p_300x600.jpg" gives the last "_" part "300x600.jpg", then "300x600", then
        // width 300 and height 600. A name without exactly one dot in its last part, or without an
        // "x" pair, keeps both at 0.
        String[] paths = path.split("_");
        if (paths.length > 0) {
            String[] fileNameNetLists = paths[paths.length - 1].split("\\.");
            if (fileNameNetLists.length == 2) {
                String fileParam = fileNameNetLists[0];
                String[] params = fileParam.split("x");
                if (params.length == 2) {
                    // A non-numeric part resets both values to 0, so the default box is used
                    // rather than a half-known ratio.
                    try {
                        if (!TextUtils.isEmpty(params[0])) {
                            imageWidth = Integer.valueOf(params[0]);
                        }
                        if (!TextUtils.isEmpty(params[1])) {
                            imageHeight = Integer.valueOf(params[1]);
                        }
                    } catch (NumberFormatException e) {
                        imageWidth = 0;
                        imageHeight = 0;
                    }
                }
            }
        }
        return setImageParam(imageWidth, imageHeight, isGif);
    }

    /**
     * 设置本地图片宽高
     *
     * @param path
     * @return
     */
    private Map<String, Integer> setLocalImageSize(String path, boolean isGif) {
        // readPictureDegree returns 0 when the EXIF data can't be read, so no swap happens.
        int degree = readPictureDegree(path);
        File file = new File(path);
        if (file.exists()) {
            int imageWidth;
            int imageHeight;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
            // Example: a 4000x3000 file tagged ROTATE_90 is sized as a 3000x4000 portrait image.
            if (90 == degree || 270 == degree) {
                imageWidth = options.outHeight;
                imageHeight = options.outWidth;
            }
            return setImageParam(imageWidth, imageHeight, isGif);
        }
        // A missing file leaves the view's layout params as they were.
        return null;
    }

    /**
     * 设置图片宽高
     *
     * @param imageWidth
     * @param imageHeight
     * @return
     */
    private Map<String, Integer> setImageParam(int imageWidth, int imageHeight, boolean isGif) {
        // Sizes the view so it fits a box based on the screen. Wide images get width (screen −
        // 60dp)/2. Tall images get height (screen − 48dp)/4. The other side follows the aspect
        // ratio, clamped at 2:1. Unknown (0) dimensions use both box sides.
        Map<String, Integer> map = new HashMap<>();
        int phoneWidth = HHSoftScreenUtils.screenWidth(mContext);
        int phoneHeight = HHSoftScreenUtils.screenHeight(mContext);
        int width;
        int height;
        LinearLayout.LayoutParams packetParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (imageWidth == 0 || imageHeight == 0) {
            width = (phoneWidth - HHSoftDensityUtils.dip2px(mContext, 60)) / 2;
            height = (phoneHeight - HHSoftDensityUtils.dip2px(mContext, 48)) / 4;
        } else {
            if (imageWidth >= imageHeight) {
                width = (phoneWidth - HHSoftDensityUtils.dip2px(mContext, 60)) / 2;
                // Example: with a 450px box width, an 800x400 image gets height 225, and a
                // 1200x300 image (ratio 4) is also clamped to 225.
                float scale = imageWidth * 1f / imageHeight;
                if (scale > 2) {
                    height = (int) (width / 2f);
                } else {
                    height = (int) (width / (imageWidth * 1f / imageHeight));
                }
            } else {
                // Both checks must hold: an image taller than twice the screen with ratio above 2.
                // A 1000x5000 image on a 2340px screen qualifies; a 1000x1800 image does not.
                if (imageHeight > phoneHeight * 2 && imageHeight * 1f / imageWidth > 2) {
                    // 对于特别长的图片，进行压缩操作
                    width = phoneWidth / 5;
                    // The integer division comes first: 2340 / 10 * 3 = 702.
                    height = phoneHeight / 10 * 3;
                } else {
                    height = (phoneHeight - HHSoftDensityUtils.dip2px(mContext, 48)) / 4;
                    float scale = imageHeight * 1f / imageWidth;
                    if (scale > 2) {
                        width = (int) (height / 2f);
                    } else {
                        // Example: with height 500, a 400x600 image (ratio 1.5) gets width 333.
                        width = (int) (height / (imageHeight * 1f / imageWidth));
                    }
                }
            }
        }
        packetParams.width = width;
        packetParams.height = height;
        map.put("width", width);
        map.put("height", height);
        // GIF margins mirror by direction: sent GIFs get 5dp left and 10dp right, received ones
        // the reverse, with 3dp on top in both cases.
        if (isGif) {
            if (HMMessage.Direction.SEND == hmMessage.getDirect()) {
                packetParams.setMargins(HHSoftDensityUtils.dip2px(mContext, 5),
                        HHSoftDensityUtils.dip2px(mContext, 3), HHSoftDensityUtils.dip2px(mContext, 10), 0);
            } else {
                packetParams.setMargins(HHSoftDensityUtils.dip2px(mContext, 10),
                        HHSoftDensityUtils.dip2px(mContext, 3), HHSoftDensityUtils.dip2px(mContext, 5), 0);
            }
            // setLayoutParams is needed so gifImageView adopts the resized params object taken
            // from imageView.
            gifImageView.setLayoutParams(packetParams);
            gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setLayoutParams(packetParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return map;
    }

    /**
     * 读取图片旋转角度 默认上左下右，需要根据角度旋转时候进行转换
     *
     * @param path 图片路径
     * @return 图片旋转角度
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation to clockwise degrees. An IOException while reading is printed
        // and yields 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // An image without an orientation tag reads as ORIENTATION_NORMAL, so it maps to 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION
                    , ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:// 上
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:// 右
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:// 下
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:// 左
                    degree = 270;
                    break;
                // Flipped, transposed and unknown orientations stay at 0, so the caller does not
                // swap width and height for them.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
