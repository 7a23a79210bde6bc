/*
 * Lays out upload tiles in rows of rowMaxCount, each tile a square whose width comes from the
 * total width minus the gaps. mList holds the chosen models followed by placeholders whose
 * thumbnail is "add": in IMAGE mode the image placeholder is last; in IMAGE_AND_VIDEO mode the
 * image placeholder is second to last and the video slot is last. Every add or delete changes
 * mList so that this order holds, then rebuilds all child views through addItemsView. Taps on
 * tiles go to the builder's listener for picking, browsing, playing or, in edit mode, deleting.
 * init(Builder) must run before any other public method, since they all read builder.
 */
package com.zenvirix.huachat.view.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传的布局
 */
public class BaseUploadImageVideoView extends LinearLayout {

    /**
     * 总宽度，每个View的宽度，要自己填充进去
     * 一共多少个行，每行有几列，有没有填充的宽度
     */
    private int pxPadding = 0;
    /**
     * The bottom margin on each row gives the vertical gap between rows, equal to the horizontal
     * gap.
     */
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout.LayoutParams itemLayoutParams;
    private LinearLayout.LayoutParams itemLastLayoutParams;
    private FrameLayout.LayoutParams itemImageParams;
    private List<BaseUploadImageVideoModel> mList = new ArrayList<>();
    private Builder builder;
    /**
     * Tile side in layout pixels; with total 700, gap 10 and 4 per row, (700 - 30) / 4 = 167 after
     * integer division.
     */
    private int itemImageWidth;

    public BaseUploadImageVideoView(Context context) {
        super(context);
    }

    public BaseUploadImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Builder builder) {
        this.builder = builder;
        initVariable();
        initView();
    }

    private void initVariable() {
        pxPadding = builder.mPaddingWidth;
        rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, pxPadding);
        itemImageWidth = (builder.mTotalWidth - pxPadding * (builder.mRowMaxCount - 1)) / builder.mRowMaxCount;
        //每个item的布局是有点不一样的，只有图片的地方比较平均，最后一列不能加padding
        itemLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth);
        // Only non-last columns get a right margin, so a full row takes n * width + (n - 1) * gap,
        // which is no more than the total width.
        itemLayoutParams.setMargins(0, 0, pxPadding, 0);
        itemLastLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth);
        itemImageParams = new FrameLayout.LayoutParams(itemImageWidth, itemImageWidth);
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        //这是默认从相册中选取的
        BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("1", "add");
        mList.add(model);
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            BaseUploadImageVideoModel videoModel = new BaseUploadImageVideoModel("2", "add");
            mList.add(videoModel);
        }
        addItemsView(mList);
    }

    /**
     * 添加字符串数组图片
     *
     * @param imageList 拍照或者选择的组图
     */
    public void addItemsForStringArray(List<String> imageList) {
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        // New images go in front of the placeholders: at size-1 in IMAGE mode, at size-2 in
        // IMAGE_AND_VIDEO mode, so [add, videoAdd] plus "a" becomes [a, add, videoAdd].
        for (int i = 0; i < imageList.size(); i++) {
            BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("1", imageList.get(i));
            if (mList.size() == 0) {
                mList.add(model);
            } else {
                if (MediaType.IMAGE == builder.mMediaType) {
                    mList.add(mList.size() - 1, model);
                } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                    mList.add(mList.size() - 2, model);
                }
            }
        }
        // Once the image count reaches maxCount the image placeholder is dropped; with max 9 in
        // IMAGE mode, 9 images plus "add" gives 10 = 9 + 1 and the last entry goes. In
        // IMAGE_AND_VIDEO mode the entry at size-2 is the image placeholder, so the video slot
        // stays last.
        if (MediaType.IMAGE == builder.mMediaType) {
            if (mList.size() == builder.mMaxCount + 1) {
                mList.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            if (mList.size() == builder.mMaxCount + 2) {
                mList.remove(mList.size() - 2);
            }
        }
        addItemsView(mList);
    }

    /**
     * 添加Model数组
     *
     * @param modelList 拍照或者选择的组图
     */
    public void addItemsForModelArray(List<BaseUploadImageVideoModel> modelList) {
        if (modelList == null || modelList.size() == 0) {
            return;
        }
        for (int i = 0; i < modelList.size(); i++) {
            BaseUploadImageVideoModel model = modelList.get(i);
            if (mList.size() == 0) {
                mList.add(model);
            } else {
                if (MediaType.IMAGE == builder.mMediaType) {
                    mList.add(mList.size() - 1, model);
                } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                    // Images are inserted before both placeholders; a video model replaces
                    // whatever sits in the last, video, slot.
                    if ("1".equals(model.getType())) {
                        mList.add(mList.size() - 2, model);
                    } else {
                        mList.remove(mList.size() - 1);
                        mList.add(model);
                    }
                }
            }
        }
        if (MediaType.IMAGE == builder.mMediaType) {
            if (mList.size() == builder.mMaxCount + 1) {
                mList.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            if (mList.size() == builder.mMaxCount + 2) {
                mList.remove(mList.size() - 2);
            }
        }
        addItemsView(mList);
    }

    //得到已选择了几张图片
    public int getChooseImageSize() {
        if (mList == null || mList.size() == 0) {
            return 0;
        }
        // The count is read from where the image placeholder sits, for example [a, b, add] gives
        // 2. When no placeholder is found the grid is full and maxCount is returned.
        if (MediaType.IMAGE == builder.mMediaType) {
            if ("add".equals(mList.get(mList.size() - 1).getThumbImage())) {
                return mList.size() - 1;
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            if ("add".equals(mList.get(mList.size() - 2).getThumbImage())) {
                return mList.size() - 2;
            }
        }
        return builder.mMaxCount;
    }

    public List<BaseUploadImageVideoModel> getChooseImageList() {
        List<BaseUploadImageVideoModel> list = new ArrayList<>();
        // In edit mode only new local images are returned: not a placeholder, gallery id "0" and
        // type "1", so stored images and the video are left out.
        if (builder.mIsEdit) {
            for (BaseUploadImageVideoModel model : mList) {
                if (!"add".equals(model.getThumbImage()) && "0".equals(model.getGalleryId()) && "1".equals(model.getType())) {
                    list.add(model);
                }
            }
            return list;
        }
        // Outside edit mode a copy is stripped of its trailing entries. In IMAGE_AND_VIDEO mode
        // the video slot is always removed, even when it holds a video, and then the image
        // placeholder if it is now last.
        list.addAll(mList);
        if (MediaType.IMAGE == builder.mMediaType) {
            if ("add".equals(list.get(mList.size() - 1).getThumbImage())) {
                list.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            list.remove(mList.size() - 1);
            if ("add".equals(list.get(mList.size() - 2).getThumbImage())) {
                list.remove(mList.size() - 2);
            }
        }
        return list;
    }

    /**
     * Same as getChooseImageList, except that edit mode keeps stored images too, because there is
     * no gallery id filter.
     */
    public List<BaseUploadImageVideoModel> getBrowserImageList() {
        List<BaseUploadImageVideoModel> list = new ArrayList<>();
        if (builder.mIsEdit) {
            for (BaseUploadImageVideoModel model : mList) {
                if (!"add".equals(model.getThumbImage()) && "1".equals(model.getType())) {
                    list.add(model);
                }
            }
            return list;
        }
        list.addAll(mList);
        if (MediaType.IMAGE == builder.mMediaType) {
            if ("add".equals(list.get(mList.size() - 1).getThumbImage())) {
                list.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            list.remove(mList.size() - 1);
            if ("add".equals(list.get(mList.size() - 2).getThumbImage())) {
                list.remove(mList.size() - 2);
            }
        }
        return list;
    }

    public String getChooseVideoPath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // The video slot is always last; while it is still a placeholder its videoPath is
            // empty.
            return mList.get(mList.size() - 1).getVideoPath();
        }
        return "";
    }

    //单独取出本地视频的路径
    public String getLocalVideoPath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // Returns the path only when TurnsUtils.getInt turns the slot's gallery id into 0,
            // meaning the video was picked locally and not loaded from a record.
            if (TurnsUtils.getInt(mList.get(mList.size() - 1).getGalleryId(), 0) == 0) {
                return mList.get(mList.size() - 1).getVideoPath();
            }
        }
        return "";
    }

    //看是否有选择的视频图片
    public String getChooseVideoImagePath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // Returns "add" when no video has been chosen yet, because that is the placeholder's
            // thumbnail.
            return mList.get(mList.size() - 1).getThumbImage();
        }
        return "";
    }

    //单独取出本地视频的图片
    public String getLocalVideoImagePath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            if (TurnsUtils.getInt(mList.get(mList.size() - 1).getGalleryId(), 0) == 0) {
                return mList.get(mList.size() - 1).getThumbImage();
            }
        }
        return "";
    }

    /**
     * After removing an image, the image placeholder is put back if it is missing.
     */
    public void deleteImage(int position) {
        mList.remove(position);
        if (MediaType.IMAGE == builder.mMediaType) {
            int size = mList.size();
            if (!"add".equals(mList.get(size - 1).getThumbImage())) {
                BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("1", "add");
                mList.add(model);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // Here size is the index of the video slot. If the entry before it is not "add", the
            // placeholder is inserted at that index, pushing the video slot to the end; with 9
            // images plus a video, deleting one leaves [8 images, add, video].
            int size = mList.size() - 1;
            if (!"add".equals(mList.get(size - 1).getThumbImage())) {
                BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("1", "add");
                mList.add(size, model);
            }
        }
        addItemsView(mList);
    }

    public void deleteVedio(int position) {
        mList.remove(position);
        // A fresh video placeholder is appended after removal, so the position passed is expected
        // to be the last, video, slot.
        BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("2", "add");
        mList.add(model);
        addItemsView(mList);
    }

    /**
     * 添加布局
     */
    private void addItemsView(List<BaseUploadImageVideoModel> mList) {
        // The whole grid is rebuilt from the list each time, with no reuse of old views.
        this.removeAllViews();
        int size = mList.size();
        int max = builder.mRowMaxCount;
        // Rows round up; 6 items with 4 per row give 1 full row plus a remainder of 2, so 2 rows,
        // the last holding 2. When 8 items leave no remainder, every row is full.
        int rowCount = size / max;
        int lastColumn = size % max;
        rowCount = rowCount + (lastColumn > 0 ? 1 : 0);
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            this.addView(rowLayout);
            int columnCount = lastColumn == 0 ? max : lastColumn;
            if (i != rowCount - 1) {
                columnCount = max;
            }
            int baseCount = i * max;
            for (int j = 0; j < columnCount; j++) {
                int index = j + baseCount;
                BaseUploadImageVideoModel model = mList.get(index);
                // The absolute list index is passed for clicks and deletion, and the column index
                // decides the margin.
                View child = initItemView(index, j);
                rowLayout.addView(child);
            }
        }
    }

    private View initItemView(int position, int count) {
        BaseUploadImageVideoModel model = mList.get(position);
        View view = View.inflate(getContext(), R.layout.view_item_upload_image_list, null);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.fl_gallery_upload_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_gallery_upload_image);
        ImageView deleteView = (ImageView) view.findViewById(R.id.iv_gallery_upload_delete);
        ImageView videoView = (ImageView) view.findViewById(R.id.iv_gallery_upload_video);
        TextView gifView = (TextView) view.findViewById(R.id.tv_gallery_upload_gif);
        // The last column uses the margin-free params so the row fits the total width.
        if (count == builder.mRowMaxCount - 1) {
            layout.setLayoutParams(itemLastLayoutParams);
        } else {
            layout.setLayoutParams(itemLayoutParams);
        }
        imageView.setLayoutParams(itemImageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A video tile opens the picker or plays the video; the image placeholder asks for
                // more images; a real image opens the browser at its list index.
                if (null != builder.mListener) {
                    if ("2".equals(model.getType())) {
                        if ("add".equals(model.getThumbImage())) {
                            builder.mListener.onChooseVideo();
                        } else {
                            builder.mListener.onVideoPlay(model.getVideoPath());
                        }
                        return;
                    }
                    if ("add".equals(model.getThumbImage())) {
                        // The listener gets the number of free slots, for example 9 - 3 = 6.
                        int remainSize = builder.mMaxCount - getChooseImageSize();
                        builder.mListener.onChooseImage(remainSize);
                    } else {
                        List<BaseUploadImageVideoModel> list = BaseUploadImageVideoView.this.getBrowserImageList();
                        builder.mListener.onBrowerImage(position, list);
                    }
                }
            }
        });
        if ("add".equals(model.getThumbImage())) {
            if ("2".equals(model.getType())) {
                imageView.setImageResource(R.drawable.default_video_add);
            } else {
                imageView.setImageResource(R.drawable.default_gallery_add);
            }
            deleteView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        } else {
            // The listener is called here without a null check, so one must be set before any real
            // tile is shown.
            builder.mListener.onLoadImage(model.getThumbImage(), imageView);
            if ("1".equals(model.getType())) {
                videoView.setVisibility(View.GONE);
                // The GIF badge is shown only when the thumbnail content is detected as a GIF.
                HHSoftFileUtils.FileType fileType = HHSoftFileUtils.fileTypeForImageData(model.getThumbImage());
                if (HHSoftFileUtils.FileType.IMAGE_GIF == fileType) {
                    gifView.setVisibility(View.VISIBLE);
                } else {
                    gifView.setVisibility(GONE);
                }
            } else {
                videoView.setVisibility(View.VISIBLE);
            }
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode mList is left unchanged and the listener receives the index and
                    // gallery id; otherwise the tile is removed locally and the grid redrawn.
                    if (builder.mIsEdit) {
                        if (null != builder.mListener) {
                            builder.mListener.onDeleteImage(position, BaseUploadImageVideoView.this.mList.get(position).getGalleryId());
                        }
                    } else {
                        if ("2".equals(model.getType())) {
                            deleteVedio(position);
                        } else {
                            deleteImage(position);
                        }
                    }
                }
            });

        }
        return view;
    }

    private int getDefaultImage() {
        return builder.mDefaultImageRes == -1 ? R.drawable.hh_default_image : builder.mDefaultImageRes;
    }

    public interface IGalleryUploadImageListener {

        /**
         * 加载图片
         *
         * @param imageUrl  图片路径，可能是文件地址，也可能是网络地址
         * @param imageView 承载图片的View
         */
        void onLoadImage(String imageUrl, ImageView imageView);

        /**
         * The value passed is the number of remaining free slots, not the configured maximum.
         */
        void onChooseImage(int maxCount);

        void onChooseVideo();

        void onVideoPlay(String videoPath);

        void onBrowerImage(int position, List<BaseUploadImageVideoModel> list);

        /**
         * Called only in edit mode, in place of removing the tile locally.
         */
        void onDeleteImage(int position, String galleryID);

    }

    /**
     * Picks the placeholder layout: IMAGE keeps one trailing image placeholder, IMAGE_AND_VIDEO
     * also keeps a video slot at the very end.
     */
    public enum MediaType {
        IMAGE,
        IMAGE_AND_VIDEO
    }

    public static class Builder {
        private Context mContext;
        private MediaType mMediaType;
        private boolean mIsLoadGif;
        private int mTotalWidth;
        private int mRowMaxCount;//每行多少个
        private int mMaxCount;//一共填充多少个
        private int mPaddingWidth;//每行item之间的空隙
        /**
         * 默认背景的id
         */
        private int mDefaultImageRes;
        private int mDefaultAddRes;
        private Class mBrowerClazz;
        /**
         * Receives image loading, picking, browsing, playback and edit-mode delete callbacks.
         */
        private IGalleryUploadImageListener mListener;
        /**
         * Switches which items the list getters return and whether delete acts locally or goes to
         * the listener.
         */
        private boolean mIsEdit;

        /**
         * Defaults give image-only, not-edit, 9 items, 4 per row and gap 10; totalWidth has no
         * default and stays 0 unless set, though the tile width depends on it.
         */
        public Builder(Context context) {
            mIsLoadGif = false;
            mContext = context;
            mMaxCount = 9;//默认最大展示9个图片
            mRowMaxCount = 4;//默认每行最大展示4个图片
            mPaddingWidth = 10;//默认每行之间的空隙是10
            mDefaultImageRes = -1;
            mDefaultAddRes = -1;
            mIsEdit = false;
            mMediaType = MediaType.IMAGE;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mMediaType = mediaType;
            return this;
        }

        public Builder isLoadGif(boolean isLoadGif) {
            this.mIsLoadGif = isLoadGif;
            return this;
        }

        public Builder maxCount(int value) {
            this.mMaxCount = value;
            return this;
        }

        public Builder totalWidth(int value) {
            this.mTotalWidth = value;
            return this;
        }

        public Builder rowMaxCount(int value) {
            this.mRowMaxCount = value;
            return this;
        }

        public Builder paddingWidth(int value) {
            this.mPaddingWidth = value;
            return this;
        }

        public Builder defaultImage(int defaultImage) {
            this.mDefaultImageRes = defaultImage;
            return this;
        }

        public Builder browerClazz(Class clazz) {
            this.mBrowerClazz = clazz;
            return this;
        }

        public Builder uploadImageListener(IGalleryUploadImageListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder isEdit(boolean isEdit) {
            this.mIsEdit = isEdit;
            return this;
        }
    }
}
