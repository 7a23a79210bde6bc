/*
 * Shows a grid of upload tiles built from a list of models, where a thumb value of "add" marks a
 * placeholder tile and a type of "1" or "2" marks an image or a video. init must run first: it
 * keeps the Builder, works out tile sizes and seeds the list with an image placeholder plus, in
 * IMAGE_AND_VIDEO mode, a trailing video slot. Each method that edits mList then calls
 * addItemsView, which throws away every row and builds it again. Tile clicks, deletes and
 * thumbnail loading all go to the Builder's listener.
 */
package com.zenvirix.huachat.module.carguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import java.util.ArrayList;
import java.util.List;

public class GuideApplyUploadImageVideoView extends LinearLayout {
    /**
     * Held by reference after init. Click handlers and the list queries read it each time they
     * run, so later setter calls on the same Builder change their behaviour but not the sizes
     * already worked out in initVariable.
     */
    private Builder builder;
    private int pxPadding = 0;

    // ******************************************定义的变量以及所需的相关对象
    private LinearLayout.LayoutParams rowParams;// 整行布局参数
    private LinearLayout.LayoutParams itemLayoutParams;// Item布局参数
    private LinearLayout.LayoutParams itemLastLayoutParams;// 每行最后一个Item布局参数
    private FrameLayout.LayoutParams itemImageParams;
    /**
     * Tile width in px. The tile height is always three fifths of this value.
     */
    private int itemImageWidth;

    /**
     * Order kept by the add and delete methods: chosen images come first, then the image
     * placeholder while there is room for more. In IMAGE_AND_VIDEO mode the video slot comes last,
     * and it holds either a video placeholder or the chosen video.
     */
    private List<BaseUploadImageVideoModel> mList = new ArrayList<BaseUploadImageVideoModel>();

    public GuideApplyUploadImageVideoView(Context context) {
        super(context);
    }

    public GuideApplyUploadImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called once, before any other public method, because every method dereferences
     * builder. A second call would append another set of placeholders to mList.
     */
    public void init(Builder builder) {
        this.builder = builder;
        initVariable();
        initView();
    }

    /**
     * Example: totalWidth 1000, padding 10 and 4 per row give (1000 - 30) / 4 = 242 px wide by 242
     * * 3 / 5 = 145 px high, using integer division. mRowMaxCount must not be zero.
     */
    private void initVariable() {
        pxPadding = builder.mPaddingWidth;
        // 整行的布局参数
        rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, pxPadding);
        // 计算itemwidth
        itemImageWidth = (builder.mTotalWidth - pxPadding * (builder.mRowMaxCount - 1)) / builder.mRowMaxCount;
        // Item的布局参数
        itemLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth * 3 / 5);
        // Only tiles that are not in the last column get a right margin. That way a full row uses
        // rowMax widths plus rowMax - 1 gaps, which is what the width formula subtracts.
        itemLayoutParams.setMargins(0, 0, pxPadding, 0);
        itemLastLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth * 3 / 5);
        itemImageParams = new FrameLayout.LayoutParams(itemImageWidth, itemImageWidth * 3 / 5);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // 初始化默认列表
        BaseUploadImageVideoModel uploadImageVideoModel = new BaseUploadImageVideoModel("1", "add");
        mList.add(uploadImageVideoModel);
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            BaseUploadImageVideoModel addVideoModel = new BaseUploadImageVideoModel("2", "add");
            mList.add(addVideoModel);
        }
        addItemsView(mList);
    }

    /***
     * 添加Item的view
     */
    private void addItemsView(List<BaseUploadImageVideoModel> list) {
        // Every call rebuilds the whole grid, so the index that each tile captured for its click
        // handlers stays in step with mList.
        removeAllViews();

        // 行数
        int totalSize = list.size();
        int rowSize = builder.mRowMaxCount;
        // Row count is the ceiling of size over per-row count. For example, 6 items with 4 per row
        // give block 1 and mod 2, so 2 rows of 4 and 2. 8 items give 2 full rows, and an empty
        // list gives no rows.
        int block = totalSize / rowSize;
        int mod = totalSize % rowSize;
        int row = block + (mod > 0 ? 1 : 0);

        LinearLayout layout;
        // 添加列表View
        for (int i = 0; i < row; i++) {
            layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(rowParams);
            addView(layout);

            // 需要显示列数，最后一行显示数量
            int currentRowSize = (mod == 0) ? rowSize : mod;

            // 但不是最后一行，就设置为每行数量
            if (i != row - 1) {
                currentRowSize = rowSize;
            }

            // 开始数
            int totalCurrentSize = i * rowSize;
            for (int j = 0; j < currentRowSize; j++) {
                // 每个列表的数量
                int index = j + totalCurrentSize;
                BaseUploadImageVideoModel item = list.get(index);
                // j is the column within the row, so initItemView can tell when a tile sits in the
                // last column.
                View v = initItemView(index, j);
                layout.addView(v);
            }
        }
    }

    /***
     * 初始化Item的view
     *
     * @param index 当前总图片下标
     * @param j     当前行内图片下标
     */
    private View initItemView(final int index, int j) {
        final BaseUploadImageVideoModel item = mList.get(index);
        final View view = View.inflate(getContext(), R.layout.view_item_upload_image_list, null);
        FrameLayout flLayout = (FrameLayout) view.findViewById(R.id.fl_gallery_upload_item);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_gallery_upload_image);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_gallery_upload_delete);
        ImageView ivVideo = (ImageView) view.findViewById(R.id.iv_gallery_upload_video);
        // The test is against the configured row width, not the length of this row. In a short
        // final row, the last tile therefore keeps its right margin.
        if (j == builder.mRowMaxCount - 1) {
            // 设置ImageView的默认布局参数
            flLayout.setLayoutParams(itemLastLayoutParams);
        } else {
            // 设置ImageView的默认布局参数
            flLayout.setLayoutParams(itemLayoutParams);
        }
        ivImage.setLayoutParams(itemImageParams);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The handler routes on the tile kind. A video placeholder asks for a video and a chosen
        // video plays. An image placeholder asks for more images, and a chosen image opens the
        // browse list.
        ivImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    if ("2".equals(item.getType())) {
                        if ("add".equals(item.getThumbImage())) {
                            builder.mListener.onChooseVideo();
                        } else {
                            builder.mListener.onVideoPlay(item.getVideoPath());
                        }
                    } else {
                        if ("add".equals(item.getThumbImage())) {
                            // Remaining capacity. For example, with mMaxCount 9 and 3 images
                            // chosen, the listener is asked for up to 6.
                            int maxSize = builder.mMaxCount - getChooseImageSize();
                            builder.mListener.onChooseImage(maxSize);
                        } else {
                            // index is this tile's position in mList. Images sit at the front of
                            // mList, so for an image tile it is also its position in the browse
                            // list.
                            builder.mListener.onBrowerImage(index, getBrowerImageList());
                        }
                    }
                }
            }
        });
        // Placeholders show a fixed drawable and hide both the delete and the video badges. Any
        // other tile asks the listener to load its thumb into the ImageView.
        if ("add".equals(item.getThumbImage())) {
            if ("2".equals(item.getType())) {
                ivImage.setImageResource(R.drawable.default_video_add);
            } else {
                int defaultAddResId = getDefaultImage();
                ivImage.setImageResource(defaultAddResId);
            }

            ivDelete.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else {
            if (builder.mListener != null) {
                // With no listener set, the thumbnail stays empty.
                builder.mListener.onLoadImage(item.getThumbImage(), ivImage);
            }

            // Any type other than "1" gets the video badge.
            if ("1".equals(item.getType())) {
                ivVideo.setVisibility(View.GONE);
            } else {
                ivVideo.setVisibility(View.VISIBLE);
            }

            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the local list is not changed here. The listener gets the index
                    // and gallery id and must handle the removal itself.
                    if (builder.mIsEdit) {
                        // 删除远程图片
                        if (builder.mListener != null) {
                            builder.mListener.onDeleteImage(index, mList.get(index).getGalleryId());
                        }
                    } else {
                        // 单独删除视频处理
                        if ("2".equals(item.getType())) {
                            // Deleting a video puts a video placeholder back in its place.
                            // Deleting an image may bring the image placeholder back.
                            deleteVedio(index);
                        } else {
                            deleteImage(index);
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * -1 is the Builder's "not set" value, and it falls back to the built-in default drawable.
     */
    private int getDefaultImage() {
        if (-1 == builder.mDefaultImageRes) {
            return R.drawable.hh_default_image;
        }
        return builder.mDefaultImageRes;
    }

    /**
     * 添加集合图片地址
     *
     * @param stringList
     */
    public void addItemsForStringArray(List<String> stringList) {
        // A null or empty list does nothing, and the grid is not rebuilt.
        if (null != stringList && stringList.size() != 0) {
            for (int i = 0; i < stringList.size(); i++) {
                // Each string becomes an image model whose thumb is that string.
                BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("1", stringList.get(i));

                if (mList.size() == 0) {
                    mList.add(model);
                } else {
                    if (MediaType.IMAGE == builder.mMediaType) {
                        // New images go just before the trailing image placeholder, so the
                        // placeholder stays last.
                        mList.add(mList.size() - 1, model);
                    } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                        // New images go before the image placeholder and the video slot. For
                        // example, [add-image, add-video] becomes [A, add-image, add-video].
                        mList.add(mList.size() - 2, model);
                    }
                }
            }

            if (MediaType.IMAGE == builder.mMediaType) {
                // A full grid needs no placeholder. For example, with mMaxCount 9, nine images
                // plus the placeholder make 10 entries, so the placeholder at the end is dropped.
                if (mList.size() == builder.mMaxCount + 1) {
                    // 删除最后一条数据
                    mList.remove(mList.size() - 1);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                // Here the image placeholder is second to last, so that entry is the one dropped
                // and the video slot stays last.
                if (mList.size() == builder.mMaxCount + 2) {
                    // 删除图片加号项
                    mList.remove(mList.size() - 2);
                }
            }

            addItemsView(mList);
        }
    }

    /**
     * 添加集合图片地址
     *
     * @param fromList
     */
    public void addItemsForModelArray(List<BaseUploadImageVideoModel> fromList) {
        // Works like addItemsForStringArray, except that the models are used as given and video
        // models are handled apart from images.
        if (null != fromList && fromList.size() != 0) {
            for (int i = 0; i < fromList.size(); i++) {
                BaseUploadImageVideoModel model = fromList.get(i);

                if (mList.size() == 0) {
                    mList.add(model);
                } else {
                    if (MediaType.IMAGE == builder.mMediaType) {
                        mList.add(mList.size() - 1, model);
                    } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                        if ("1".equals(model.getType())) {
                            mList.add(mList.size() - 2, model);
                        } else {
                            // A non-image model replaces whatever now holds the video slot at the
                            // end of the list.
                            mList.remove(mList.size() - 1);
                            mList.add(model);
                        }
                    }
                }
            }

            if (MediaType.IMAGE == builder.mMediaType) {
                if (mList.size() == builder.mMaxCount + 1) {
                    // 删除最后一条数据
                    mList.remove(mList.size() - 1);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                if (mList.size() == builder.mMaxCount + 2) {
                    // 删除图片加号项
                    mList.remove(mList.size() - 2);
                }
            }

            addItemsView(mList);
        }
    }

    /***
     * 获取选择的图片大小
     *
     * @return
     */
    public int getChooseImageSize() {
        if (mList == null || mList.size() == 0) {
            return 0;
        }

        // When the last entry is a placeholder, the images are every entry before it. For example,
        // [A, B, add] gives 2. Without a placeholder the grid is full, so mMaxCount is returned.
        if (MediaType.IMAGE == builder.mMediaType) {
            if ("add".equals(mList.get(mList.size() - 1).getThumbImage())) {
                return mList.size() - 1;
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // The entry just before the video slot is checked, and both it and the slot are left
            // out of the count.
            if ("add".equals(mList.get(mList.size() - 2).getThumbImage())) {
                return mList.size() - 2;
            }
        }

        return builder.mMaxCount;
    }

    /***
     * 获取本地图片数组
     *
     * @return
     */
    public List<BaseUploadImageVideoModel> getChooseImageList() {
        // Returns a new list, so changing it does not touch mList.
        List<BaseUploadImageVideoModel> list = new ArrayList<BaseUploadImageVideoModel>();

        if (builder.mIsEdit) {
            for (BaseUploadImageVideoModel item : mList) {
                // In edit mode only non-placeholder image entries whose gallery id is "0" and
                // which report isLocal are kept.
                if (!"add".equals(item.getThumbImage()) && "0".equals(item.getGalleryId()) && "1".equals(item.getType())
                        && item.isLocal()) {
                    list.add(item);
                }
            }
        } else {
            list.addAll(mList);
            if (MediaType.IMAGE == builder.mMediaType) {
                // 删除最后一个+项
                int index = mList.size() - 1;
                if ("add".equals(list.get(index).getThumbImage())) {
                    list.remove(index);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                // 删除+项
                int index = mList.size() - 1;
                // The last entry is always the video slot in this mode, so it is removed without a
                // check. The video is therefore never part of the result.
                list.remove(index);
                index -= 1;
                if ("add".equals(list.get(index).getThumbImage())) {
                    list.remove(index);
                }
            }
        }

        return list;
    }

    /***
     * 获取已选择图片(图片＋视频)
     *
     * @return
     */
    public List<BaseUploadImageVideoModel> getBrowerImageList() {
        // Same as getChooseImageList, except that in edit mode all non-placeholder images are
        // kept, whatever their gallery id or local flag.
        List<BaseUploadImageVideoModel> list = new ArrayList<BaseUploadImageVideoModel>();
        if (builder.mIsEdit) {
            for (BaseUploadImageVideoModel item : mList) {
                if (!"add".equals(item.getThumbImage()) && "1".equals(item.getType())) {
                    list.add(item);
                }
            }
        } else {
            list.addAll(mList);
            if (MediaType.IMAGE == builder.mMediaType) {
                // 删除最后一个+项
                int index = mList.size() - 1;
                if ("add".equals(list.get(index).getThumbImage())) {
                    list.remove(index);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                // 删除+项
                int index = mList.size() - 1;
                list.remove(index);
                index -= 1;
                if ("add".equals(list.get(index).getThumbImage())) {
                    list.remove(index);
                }
            }
        }

        return list;
    }

    public List<BaseUploadImageVideoModel> getList() {
        // Returns the backing list itself. Changes made through it are not drawn until a later
        // call rebuilds the grid.
        return mList;
    }

    /**
     * 获取所选择视频Path
     *
     * @return
     */
    public String getChooseVideoPath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // Reads the video slot, which is always the last entry in this mode. It is read even
            // when that slot is still the video placeholder.
            return mList.get(mList.size() - 1).getVideoPath();
        }
        return "";
    }

    /**
     * 获取所选择视频图片
     *
     * @return
     */
    public String getChooseVideoImagePath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // When no video has been chosen, this returns the placeholder's thumb, "add".
            return mList.get(mList.size() - 1).getThumbImage();
        }
        return "";
    }

    public void deleteImage(int index) {
        // index counts placeholders too, because it comes from the tile's position in mList.
        mList.remove(index);
        if (MediaType.IMAGE == builder.mMediaType) {
            // In IMAGE mode, if the list is now empty or the new last entry is not a placeholder,
            // the list was full before this delete, so the image placeholder comes back at the end.
            int curIndex = mList.size();
            if (curIndex == 0 || !"add".equals(mList.get(curIndex - 1).getThumbImage())) {
                BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("1", "add");
                mList.add(model);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // curIndex is the video slot, so the entry before it (if any) is checked, and a
            // restored placeholder goes in front of the slot.
            int curIndex = mList.size() - 1;
            if (curIndex == 0 || !"add".equals(mList.get(curIndex - 1).getThumbImage())) {
                BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("1", "add");
                mList.add(curIndex, model);
            }
        }

        addItemsView(mList);
    }

    /**
     * 根据下标删除选中视频
     *
     * @param index
     */
    public void deleteVedio(int index) {
        // A fresh video placeholder is always appended at the end. This matches the layout only
        // when index is the video slot, which is the last entry.
        mList.remove(index);
        BaseUploadImageVideoModel model = new BaseUploadImageVideoModel("2", "add");
        mList.add(model);
        addItemsView(mList);
    }

    // ****************************对外接口**********************************
    public static enum MediaType {
        /**
         * IMAGE keeps a single trailing image placeholder. IMAGE_AND_VIDEO also keeps a video slot
         * after it.
         */
        IMAGE, IMAGE_AND_VIDEO,
    }

    /**
     * Chained setters. Each one returns this, and only the values read by the view change its
     * behaviour.
     */
    public static class Builder {
        private Context mContext;
        private int mTotalWidth;// 总宽度
        private boolean mIsLoadGif = false;// 是否加载Gif图
        /**
         * The image limit. It is used for the trimming checks, the count passed to onChooseImage
         * and the full-grid value of getChooseImageSize.
         */
        private int mMaxCount = 9;// 最大选择数量
        private int mRowMaxCount = 4;// 每行最大数量
        private int mPaddingWidth = 10;// 每个图片的间隔
        /**
         * -1 means unset, and getDefaultImage then uses the built-in drawable.
         */
        private int mDefaultImageRes = -1;// 默认图标Res
        private int mDefaultAddRes = -1;// 默认加号Res
        private Class mBrowerClazz;// 浏览图片的Class
        private IGalleryUploadImageListener mListener;
        /**
         * Decides whether deletes go to the listener or edit mList directly. It also selects the
         * filters used by the two list getters.
         */
        private boolean mIsEdit = false;// 是否是编辑状态
        /**
         * Set before init, because initView reads it to decide whether to seed the video slot.
         */
        private MediaType mMediaType = MediaType.IMAGE;// 默认图片

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 多媒体类型（图片，或者图片和视频）
         *
         * @param mediaType
         * @return
         */
        public Builder mediaType(MediaType mediaType) {
            this.mMediaType = mediaType;
            return this;
        }

        /**
         * 是否加载Gif图片
         *
         * @param isLoadGif
         * @return
         */
        public Builder isLoadGif(boolean isLoadGif) {
            this.mIsLoadGif = isLoadGif;
            return this;
        }

        /**
         * 最大数量（可不设置，默认为9）
         *
         * @param maxCount
         * @return
         */
        public Builder maxCount(int maxCount) {
            this.mMaxCount = maxCount;
            return this;
        }

        /**
         * 所要显示总宽度
         *
         * @param totalWidth
         * @return
         */
        public Builder totalWidth(int totalWidth) {
            this.mTotalWidth = totalWidth;
            return this;
        }

        /**
         * 每一行最大数量（可不设置，默认为4）
         *
         * @param rowMaxCount
         * @return
         */
        public Builder rowMaxCount(int rowMaxCount) {
            this.mRowMaxCount = rowMaxCount;
            return this;
        }

        /**
         * 间隔宽度(可不设置，默认为10px)
         *
         * @param paddingWidth
         * @return
         */
        public Builder paddingWidth(int paddingWidth) {
            this.mPaddingWidth = paddingWidth;
            return this;
        }

        /***
         * 默认图片（可不设置，默认为R.drawable.hh_default_image）
         *
         * @param defaultImageRes
         * @return
         */
        public Builder defaultImage(int defaultImageRes) {
            this.mDefaultImageRes = defaultImageRes;
            return this;
        }

        /**
         * 浏览大图的Class
         *
         * @param browerClazz
         * @return
         */
        public Builder browerClazz(Class browerClazz) {
            this.mBrowerClazz = browerClazz;
            return this;
        }

        /**
         * 此属性是图片监听事件
         *
         * @param listener
         * @return
         */
        public Builder uploadImageListener(IGalleryUploadImageListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * 此属性是否是编辑状态
         *
         * @param isEdit
         * @return
         */
        public Builder isEdit(boolean isEdit) {
            this.mIsEdit = isEdit;
            return this;
        }
    }

    /**
     * 此属性是图片监听事件
     *
     */
    public interface IGalleryUploadImageListener {
        /**
         * 根据选择的个数选择相应图片的监听事件
         *
         * @param needCount
         */
        public void onChooseImage(int needCount);

        /**
         * 选择视频
         */
        public void onChooseVideo();

        /**
         * 当前图片的序号点击回调事件
         *
         * @param index
         * @param imgEntityList
         */
        public void onBrowerImage(int index, List<BaseUploadImageVideoModel> imgEntityList);

        /**
         * 播放视频回调接口
         *
         * @param path
         */
        public void onVideoPlay(String path);

        /**
         * 加载图片
         *
         * @param path
         * @param imageview
         */
        public void onLoadImage(String path, ImageView imageview);

        /**
         * 删除远程图片
         */
        public void onDeleteImage(int index, String imageId);

    }

}
