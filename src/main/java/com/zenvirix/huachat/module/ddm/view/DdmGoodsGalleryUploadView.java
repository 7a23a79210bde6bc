/*
 * Shows goods gallery images and an optional video as a grid of tiles, rebuilt as rows of
 * horizontal LinearLayouts from mList after every change. init stores the Builder, sizes the tiles
 * from its width, padding and per-row count, seeds the add placeholders and draws them; every
 * other method reads builder, so init must come first. mList holds real images, then the image add
 * placeholder while below the limit, then in IMAGE_AND_VIDEO mode one last slot for the video or
 * its placeholder. Taps, deletes and thumbnail loading go to the builder's listener, and the host
 * changes the list through the add and delete methods.
 */
package com.zenvirix.huachat.module.ddm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsGalleryEditInfo;
import com.zenvirix.huachat.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片选择器-添加图片布局控件
 */
public class DdmGoodsGalleryUploadView extends LinearLayout {

    /**
     * Configuration read by nearly every method; it stays null until init runs.
     */
    private com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder builder;

    /**
     * Gap in pixels copied from the builder, used as each row's bottom margin and as the right
     * margin of every tile except a full row's last one.
     */
    private int pxPadding = 0;
    /**
     * 每行布局参数
     */
    private LinearLayout.LayoutParams rowParams;
    /**
     * 单个图片显示框 参数
     **/
    private LinearLayout.LayoutParams itemLayoutParams;
    private LinearLayout.LayoutParams itemLastLayoutParams;// 每行最后一个图片不带margin_right
    /**
     * item中图片控件 根据传入的总宽度和padding
     * 计算出来的参数
     **/
    private FrameLayout.LayoutParams itemImageParams;
    private int itemImageWidth;
    /**
     * Tile height, always 3/2 of the tile width.
     */
    private int itemImageHeight;

    /**
     * Backing list in display order; entries whose thumb image is "add" are placeholder buttons,
     * with type "1" for the image one and "2" for the video one.
     */
    private List<DdmShopGoodsGalleryEditInfo> mList = new ArrayList<>();

    /**
     * IMAGE_AND_VIDEO reserves the final list slot for one video, which shifts every image add
     * button check from index size - 1 to size - 2.
     */
    public enum MediaType {//选择的图片类型
        /**
         * 仅图片
         */
        IMAGE,
        /**
         * 图片+视频
         */
        IMAGE_AND_VIDEO,
    }

    /**
     * 图片上传控件 回调接口
     * <p>
     * onLoadImage : 加载图片
     * onDeleteImage : 删除本地图片
     * onDeleteVideo ：删除本地小视频
     * onChooseImage : 添加本地图片（根据传入最大张数减去当前已存在张数，获取照片选择器里的最大值）
     * onChooseVideo ：添加本地小视频
     * onVideoPlay ： 播放小视频
     * onBrowerImage : 浏览图片
     */
    public interface IGalleryUploadImageListener {
        /**
         * Called for every non-placeholder tile while drawing, without a null check, so the
         * listener must be set before real entries are drawn.
         */
        void onLoadImage(String photoUrl, ImageView imageView);

        /**
         * Fired by a tile's delete button with its mList index; the entry leaves the list only
         * when deleteImage is called.
         */
        void onDeleteImage(int position, DdmShopGoodsGalleryEditInfo imageModel);

        /**
         * As with images, the entry is removed only when deleteVedio is called.
         */
        void onDeleteVideo(int position, DdmShopGoodsGalleryEditInfo imageModel);

        /**
         * count is the remaining room, maxCount minus getChooseImageSize, e.g. 16 - 3 = 13.
         */
        void onChooseImage(int count);

        void onChooseVideo();

        void onVideoPlay(String videoPath);

        /**
         * position is the tapped tile's index in mList; images sit at the front of mList, so it
         * lines up with the list from getImageList.
         */
        void onBrowerImage(int position, List<DdmShopGoodsGalleryEditInfo> mList);
    }

    public DdmGoodsGalleryUploadView(Context context) {
        super(context);
    }

    public DdmGoodsGalleryUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once: initView appends placeholders without clearing mList, so a second call would seed
     * a second set.
     */
    public void init(com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder b) {
        this.builder = b;
        initVariable();
        initView();
    }

    private void initVariable() {
        pxPadding = builder.mPaddingWidth;

        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin separates rows by the same gap used between tiles.
        rowParams.setMargins(0, 0, 0, pxPadding);

        // One padding per gap between tiles is taken off before dividing, e.g. 1000px wide,
        // padding 10 and 4 per row give (1000 - 30) / 4 = 242 by integer division.
        itemImageWidth = (builder.mTotalWidth - (pxPadding * (builder.mRowMaxCount - 1))) / builder.mRowMaxCount;
        // Tiles are 2:3 portrait, e.g. 3 * 242 / 2 = 363.
        itemImageHeight = 3 * itemImageWidth / 2;

        itemLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageHeight);
        itemLayoutParams.setMargins(0, 0, pxPadding, 0);

        // Same size but no margin, so a full row needs 4 * 242 + 3 * 10 = 998px and fits within
        // the 1000px width.
        itemLastLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageHeight);
        // The image fills its tile frame.
        itemImageParams = new FrameLayout.LayoutParams(itemImageWidth, itemImageHeight);

    }

    private void initView() {
        //各行纵向排列
        this.setOrientation(LinearLayout.VERTICAL);

        //添加一个照片选项
        DdmShopGoodsGalleryEditInfo defaultImageModel = new DdmShopGoodsGalleryEditInfo("1", "add");
        // At init the list holds only the image add placeholder.
        mList.add(defaultImageModel);

        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            //添加一个视频选项
            DdmShopGoodsGalleryEditInfo defaultVideoModel = new DdmShopGoodsGalleryEditInfo("2", "add");
            // The video placeholder goes after the image one and keeps the last slot.
            mList.add(defaultVideoModel);
        }

        addItemsView(mList);
    }

    /**
     * 根据String 类型的路径来添加控件
     **/
    public void addItemsForStringArray(List<String> list) {
        // Null or empty input leaves the list and the views unchanged.
        if (list == null || list.size() == 0) {
            return;// 空判断
        }

        for (int i = 0; i < list.size(); i++) {
            // Each path becomes an image entry of type "1".
            DdmShopGoodsGalleryEditInfo uploadEditModelModel = new DdmShopGoodsGalleryEditInfo("1", list.get(i));

            if (mList.size() == 0) {
                //如果数据为空，直接添加
                mList.add(uploadEditModelModel);
            } else {
                if (MediaType.IMAGE == builder.mMediaType) {
                    //在最后一条（图片选项按钮）的前面添加数据
                    mList.add(mList.size() - 1, uploadEditModelModel);
                } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                    //在倒数第二条（图片选项按钮）的前面添加数据
                    mList.add(mList.size() - 2, uploadEditModelModel);
                }
            }
        }

        if (MediaType.IMAGE == builder.mMediaType) {
            // Only the exact count triggers removal: with maxCount 16, fifteen images plus the
            // button make 16, one more makes 17 = maxCount + 1, and the button is dropped.
            if (mList.size() == builder.mMaxCount + 1) {//如果当前的照片已经是最大值了，移除图片选择按钮元素
                mList.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // Here the image add button is second to last, because the video slot stays last.
            if (mList.size() == builder.mMaxCount + 2) {//如果当前的照片已经是最大值了，移除图片选择按钮元素
                mList.remove(mList.size() - 2);
            }
        }
        // Redraws every row from scratch.
        addItemsView(mList);
    }

    /**
     * 根据model的路径来添加控件
     **/
    public void addItemsForModelArray(List<DdmShopGoodsGalleryEditInfo> list) {
        if (list == null || list.size() == 0) {
            return; // 空判断
        }

        for (int i = 0; i < list.size(); i++) {
            // The caller's objects are stored as they are, so later changes to them, such as the
            // watermark toggle, show in the caller's models too.
            DdmShopGoodsGalleryEditInfo uploadEditModelModel = list.get(i);

            if (mList.size() == 0) {
                //如果数据为空，直接添加
                mList.add(uploadEditModelModel);
            } else {
                if (MediaType.IMAGE == builder.mMediaType) {
                    //在最后一条（图片选项按钮）的前面添加数据
                    mList.add(mList.size() - 1, uploadEditModelModel);
                } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {

                    // Type "1" is an image; any other type counts as the video and replaces
                    // whatever holds the last slot, placeholder or earlier video.
                    if ("1".equals(uploadEditModelModel.getType())) {
                        //在倒数第二条（图片选项按钮）的前面添加数据
                        mList.add(mList.size() - 2, uploadEditModelModel);
                    } else {
                        //移除视频选择按钮
                        mList.remove(mList.size() - 1);
                        //视频
                        mList.add(uploadEditModelModel);
                    }
                }
            }
        }

        if (MediaType.IMAGE == builder.mMediaType) {
            if (mList.size() == builder.mMaxCount + 1) {//如果当前的照片已经是最大值了，移除图片选择按钮元素
                mList.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // Same limit check as in addItemsForStringArray.
            if (mList.size() == builder.mMaxCount + 2) {//如果当前的照片已经是最大值了，移除图片选择按钮元素
                mList.remove(mList.size() - 2);
            }
        }
        addItemsView(mList);
    }

    /***************************************对外访问接口区***************************************/

    /**
     * 获取当前已选择的本地图片数量
     * 图片选择按钮存在时不计入数量
     **/
    public int getChooseImageSize() {
        // An empty list counts as no images and returns before builder is read.
        if (mList == null || mList.size() == 0) {
            return 0;
        }

        if (MediaType.IMAGE == builder.mMediaType) {
            // A trailing add button means every entry before it is an image, e.g. three images
            // plus the button give size 4 and a count of 3; without the button the list is full,
            // so maxCount is returned.
            if ("add".equals(mList.get(mList.size() - 1).getThumbImage())) {
                return mList.size() - 1;
            } else {
                return builder.mMaxCount;
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // The add button sits before the video slot here, so two entries are subtracted.
            if ("add".equals(mList.get(mList.size() - 2).getThumbImage())) {
                return mList.size() - 2;
            } else {
                return builder.mMaxCount;
            }
        }

        // Reached only when the media type is neither enum value.
        return builder.mMaxCount;
    }

    /**
     * 获取当前被选中的本地图片
     **/
    public List<DdmShopGoodsGalleryEditInfo> getChooseImageList() {
        List<DdmShopGoodsGalleryEditInfo> imageList = new ArrayList<>();
        // Edit mode returns only newly picked local images: not a placeholder, gallery id "0",
        // type "1" and marked local.
        if (builder.mIsEdit) {
            for (DdmShopGoodsGalleryEditInfo model : mList) {
                if (!"add".equals(model.getThumbImage()) && "0".equals(model.getGalleryId()) && "1".equals(model.getType()) && model.isLocal()) {
                    imageList.add(model);
                }
            }
        } else {
            // Outside edit mode the whole list is copied and placeholders are stripped from its
            // end.
            imageList.addAll(mList);
            if (MediaType.IMAGE == builder.mMediaType) {
                if ("add".equals(imageList.get(mList.size() - 1).getThumbImage())) {
                    imageList.remove(mList.size() - 1);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                // The video slot is dropped whether it holds a video or its placeholder; after
                // that, index mList.size() - 2 is the copy's last entry, which is the image add
                // button if one is present.
                imageList.remove(mList.size() - 1);
                if ("add".equals(imageList.get(mList.size() - 2).getThumbImage())) {
                    imageList.remove(mList.size() - 2);
                }
            }
        }

        return imageList;
    }

    /**
     * 获取当前被选中的图片
     **/
    public List<DdmShopGoodsGalleryEditInfo> getImageList() {
        List<DdmShopGoodsGalleryEditInfo> imageList = new ArrayList<>();
        // Unlike getChooseImageList, edit mode here keeps every real image, local or not.
        if (builder.mIsEdit) {
            for (DdmShopGoodsGalleryEditInfo model : mList) {
                if (!"add".equals(model.getThumbImage()) && "1".equals(model.getType())) {
                    imageList.add(model);
                }
            }
        } else {
            // Placeholders are stripped the same way as in getChooseImageList.
            imageList.addAll(mList);
            if (MediaType.IMAGE == builder.mMediaType) {
                if ("add".equals(imageList.get(mList.size() - 1).getThumbImage())) {
                    imageList.remove(mList.size() - 1);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                imageList.remove(mList.size() - 1);
                if ("add".equals(imageList.get(mList.size() - 2).getThumbImage())) {
                    imageList.remove(mList.size() - 2);
                }
            }
        }

        return imageList;
    }

    /**
     * 获取当前选择的视频本地地址
     **/
    public String getChooseVideoPath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // In this mode the video slot is always the last entry.
            DdmShopGoodsGalleryEditInfo videoModel = mList.get(mList.size() - 1);
            if (videoModel.isLocal()) {
                // Only a local video yields a path; any other entry gives the empty string.
                return videoModel.getVideoPath();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取当前选择的视频所截的图片本地地址
     **/
    public String getChooseVideoImagePath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            DdmShopGoodsGalleryEditInfo videoModel = mList.get(mList.size() - 1);
            if (videoModel.isLocal()) {
                // Same rule as getChooseVideoPath, but the thumb image is returned.
                return videoModel.getThumbImage();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 删除本地图片
     **/
    public void deleteImage(int position) {
        //删除选中的图片
        mList.remove(position);

        //判断删除后，是否需要增加一个图片添加按钮
        if (MediaType.IMAGE == builder.mMediaType) {
            int size = mList.size();
            // Restores the button when the list had been full and so lacked one, or when it ended
            // up empty; otherwise the button is already last.
            if (size == 0 || !"add".equals(mList.get(size - 1).getThumbImage())) {
                DdmShopGoodsGalleryEditInfo imageModel = new DdmShopGoodsGalleryEditInfo("1", "add");
                mList.add(imageModel);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            int size = mList.size();

            // The entry before the video slot is checked; if it is not the add button, the list
            // was full. With maxCount 2, [img, img, video] minus index 0 gives [img, video]; index
            // 0 is an image, so the button is inserted at index 1: [img, add, video].
            if (!"add".equals(mList.get(size - 1 - 1).getThumbImage())) {
                DdmShopGoodsGalleryEditInfo imageModel = new DdmShopGoodsGalleryEditInfo("1", "add");
                mList.add(size - 1, imageModel);
            }
        }

        addItemsView(mList);
    }

    /**
     * 删除本地视频
     **/
    public void deleteVedio(int position) {
        //删除选中的视频
        mList.remove(position);

        // The video placeholder is appended, so it lands back in the last slot only when position
        // was that slot.
        DdmShopGoodsGalleryEditInfo imageModel = new DdmShopGoodsGalleryEditInfo("2", "add");
        mList.add(imageModel);

        addItemsView(mList);
    }

    /***************************************添加控件***************************************/
    private void addItemsView(List<DdmShopGoodsGalleryEditInfo> list) {
        // 先removeAllViews 根据最新数据显示
        this.removeAllViews();

        // The row count is total / per-row rounded up: 6 entries at 4 per row give 1 full row and
        // left 2, so 2 rows.
        int total = list.size();

        int row = total / builder.mRowMaxCount;
        int left = total % builder.mRowMaxCount;
        if (left > 0) {
            row += 1;
        }

        for (int i = 0; i < row; i++) {
            LinearLayout linearLayout = new LinearLayout(this.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(rowParams);
            this.addView(linearLayout);

            int rowCount = builder.mRowMaxCount;
            // Only the last row of an uneven total is short, holding left entries.
            if (left != 0) { // 计算 最后一行控件数量
                if (i == row - 1) { // 当前为最后一行
                    rowCount = left;
                }
            }

            for (int m = 0; m < rowCount; m++) {
                DdmShopGoodsGalleryEditInfo itemModel = list.get(i * builder.mRowMaxCount + m);
                // initItemView reads mList by this index, which matches list because every caller
                // passes mList; the column m picks the margins.
                linearLayout.addView(initItemView(i * builder.mRowMaxCount + m, m));
            }
        }
    }

    /**
     * 初始化item布局
     **/
    private View initItemView(int position, int left) {
        // Click handlers below capture this index and model, and each redraw replaces them with
        // fresh ones.
        final DdmShopGoodsGalleryEditInfo model = mList.get(position);
        final int positionag = position;

        View view = View.inflate(this.getContext(), R.layout.view_item_upload_image_list, null);

        FrameLayout itemLayout = (FrameLayout) view.findViewById(R.id.fl_gallery_upload_item);

        // 初始化组件
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_gallery_upload_image);
        final ImageView deleteView = (ImageView) view.findViewById(R.id.iv_gallery_upload_delete);
        final ImageView videoView = (ImageView) view.findViewById(R.id.iv_gallery_upload_video);

        // 设置样式，每行最后一列不带右边距
        if (left == builder.mRowMaxCount - 1) {
            itemLayout.setLayoutParams(itemLastLayoutParams);
        } else {
            itemLayout.setLayoutParams(itemLayoutParams);
        }

        imageView.setLayoutParams(itemImageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //图片或视频点击事件
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without a listener.
                if (builder.mListener != null) {
                    // Type "2" is the video slot: its placeholder opens the video chooser and a
                    // real video is played.
                    if ("2".equals(model.getType())) {//视频

                        if ("add".equals(model.getThumbImage())) {
                            builder.mListener.onChooseVideo();
                        } else {
                            builder.mListener.onVideoPlay(model.getVideoPath());
                        }

                    } else {//图片

                        if ("add".equals(model.getThumbImage())) {
                            // Asks only for the remaining room, e.g. 16 - 3 = 13.
                            builder.mListener.onChooseImage(builder.mMaxCount - getChooseImageSize());
                        } else {//仅图片有点击浏览图片效果
                            builder.mListener.onBrowerImage(positionag, getImageList());
                        }
                    }
                }
            }
        });

        //图片长按点击事件
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Placeholders ignore long presses; real entries get a dialog to toggle the
                // watermark flag.
                if (!"add".equals(model.getThumbImage())) {

                    String isWaterMake = model.getIsWaterMake();

                    // Flag "1" picks the first prompt and any other value picks the second.
                    int stringId = "1".equals(isWaterMake) ? R.string.is_del_water_mark : R.string.is_water_mark;

                    final String finalIsWaterMake = isWaterMake;
                    DialogUtils.showOptionDialog(getContext(), getContext().getString(stringId), new HHSoftDialog.MaterialDialogListener() {
                        @Override
                        public void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum which) {
                            if (HHSoftDialogActionEnum.POSITIVE == which) {
                                dialog.dismiss();
                                // Turns "1" into "0" and any other value into "1"; only the model
                                // changes and the tile is not redrawn.
                                model.setIsWaterMake("1".equals(finalIsWaterMake) ? "0" : "1");
                            }
                        }
                    });
                }
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });

        // 数据 加载
        if ("add".equals(model.getThumbImage())) {
            // The placeholder drawable depends on slot type, and the delete button and video badge
            // are hidden.
            if ("2".equals(model.getType())) {
                imageView.setImageResource(R.drawable.ddmshop_default_video_add);
            } else {
                imageView.setImageResource(R.drawable.ddmshop_default_gallery_add);
            }

            deleteView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        } else {
            // 加载图片 回调
            builder.mListener.onLoadImage(model.getThumbImage(), imageView);

            // The video badge shows for any type other than "1".
            if ("1".equals(model.getType())) {
                //图片
                videoView.setVisibility(View.GONE);
            } else {
                //视频
                videoView.setVisibility(View.VISIBLE);
            }

            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type "2" is reported as a video delete; every other type goes to
                    // onDeleteImage.
                    if ("2".equals(model.getType())) {
                        // 监听此删除按钮 删除本地小视频 回调
                        if (builder.mListener != null) {
                            // The entry is read from mList at click time, not taken from the
                            // captured model.
                            builder.mListener.onDeleteVideo(position, mList.get(position));
                        }
                    } else {
                        // 监听此删除按钮 删除本地图片 回调
                        if (builder.mListener != null) {
                            builder.mListener.onDeleteImage(position, mList.get(position));
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * 获取默认图片
     */
    private int getDefaultImage() {
        // -1 means no default image was set in the builder.
        if (-1 == builder.mDefaultImageRes) {
            return R.drawable.hh_default_image;
        } else {
            return builder.mDefaultImageRes;
        }
    }

    /**
     * Collects the settings for init; the outer view reads its fields directly, and each setter
     * returns this for chaining.
     */
    public static class Builder {
        private Context mContext;
        private com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.IGalleryUploadImageListener mListener;
        private Class mBrowerClazz;

        private boolean mIsLoadGif = false;//是否加载Gif动画，默认不加载
        /**
         * Starts at 0 and has to be set, since the tile width is derived from it.
         */
        private int mTotalWidth;//总宽度
        private int mPaddingWidth = 10; // item间的padding，默认10
        private int mMaxCount = 16; // 图片最大数量
        /**
         * Must be above zero, because it divides both the total width and the entry count.
         */
        private int mRowMaxCount = 4; // 每行图片最大数量
        private int mDefaultImageRes = -1;
        private int mDefaultAddRes = -1;
        /**
         * Switches getChooseImageList and getImageList from stripping placeholders to filtering
         * entries.
         */
        private boolean mIsEdit = false;
        /**
         * The default IMAGE means no video slot is kept.
         */
        private MediaType mMediaType = MediaType.IMAGE;

        public Builder(Context context) {
            mContext = context;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder mediaType(MediaType val) {
            mMediaType = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder isLoadGif(boolean val) {
            mIsLoadGif = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder maxCount(int val) {
            mMaxCount = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder totalWidth(int val) {
            mTotalWidth = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder rowMaxCount(int val) {
            mRowMaxCount = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder paddingWidth(int val) {
            mPaddingWidth = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder defaultImage(int val) {
            mDefaultImageRes = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder browerClazz(Class val) {
            mBrowerClazz = val;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder uploadImageListener(com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.IGalleryUploadImageListener listener) {
            mListener = listener;
            return this;
        }

        public com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView.Builder isEdit(boolean val) {
            mIsEdit = val;
            return this;
        }
    }
}
