/*
 * Lays out a post's pictures as a vertical stack of horizontal rows, asking a NineGridAdapter for
 * each cell's view at a size chosen here. setAdapter rebuilds everything: initMatrix works out the
 * single-picture box and the square cell size from the adapter's total width, then addChildrenData
 * picks the arrangement by count: one picture at its own scaled size, four as a 2 by 2 grid, up to
 * nine in rows of three, ten or more in rows of four.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 说说显示图片等
 */
public class NineGridView extends LinearLayout {

    private final int MAX_PER_ROW_COUNT = 3;
    private final int MAX_PER_ROW_COUNT_4 = 4;

    private NineGridAdapter mAdapter;
    private LinearLayout.LayoutParams rowParams;

    private int mSingleWidth;
    private int mSingleHeight;
    private int mMultiSize;
    private int mSpace;

    public NineGridView(Context context) {
        super(context, null);
        initValue();
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initValue();
    }

    private void initValue() {
        mSpace = HHSoftDensityUtils.dip2px(getContext(), 3);
        rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, mSpace);
    }

    public void setAdapter(NineGridAdapter adapter) {
        // A null or empty adapter only clears the view; the previous adapter and sizes stay
        // stored.
        if (adapter == null || adapter.getCount() <= 0) {//图片集合为空，删除所有内容
            removeAllViews();
            return;
        }
        mAdapter = adapter;

        initMatrix(adapter);

        addChildrenData(adapter);
    }

    private void initMatrix(NineGridAdapter mAdapter) {
        //单张图片的宽度和高度
        mSingleWidth = mAdapter.totalWidth() / 3 * 2;
        mSingleHeight = HHSoftScreenUtils.screenHeight(getContext()) / 3;
        //其他多张图片方形的边长
        if (mAdapter.getCount() < 10) {
            // The cell side leaves room for the gaps between columns, e.g. width 1080 and a 9px
            // gap give (1080 - 18) / 3 = 354 for three columns.
            mMultiSize = (mAdapter.totalWidth() - mSpace * 2) / 3;
        } else {
            mMultiSize = (mAdapter.totalWidth() - mSpace * 3) / 4;
        }

    }

    private void addChildrenData(NineGridAdapter adapter) {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        if (adapter.getCount() == 1) {//只有一张图片，直接使用图片原始大小
            // The single item must be a GalleryInfo for this cast; if its real size cannot be
            // worked out, the picture gets the full single box.
            Map<String, Integer> maps = initSingleWidthAndHeight((GalleryInfo) adapter.getItem(0));
            if (maps != null) {
                View view = adapter.getView(0, maps.get("width"), maps.get("height"));
                addView(view);
            } else {
                View view = adapter.getView(0, mSingleWidth, mSingleHeight);
                addView(view);
            }
        } else if (adapter.getCount() == 4) {//四张图片单独处理
            // Rows start at i = 0 and 2, each taking positions i / 2 * 2 + j, so 0 and 1, then 2
            // and 3.
            for (int i = 0; i < MAX_PER_ROW_COUNT_4; i++) {
                if (i % 2 == 0) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(rowParams);
                    addView(rowLayout);

                    for (int j = 0; j < MAX_PER_ROW_COUNT_4 / 2; j++) {
                        int position = i / 2 * 2 + j;
                        View view = adapter.getView(position, mMultiSize, mMultiSize);
                        rowLayout.addView(view);
                    }
                }
            }
        } else if (adapter.getCount() < 10) {//重新计算行数，每行3条数据
            // Ceiling division: e.g. 7 pictures give 2 full rows plus a remainder of 1, so 3 rows.
            int numRow = adapter.getCount() / MAX_PER_ROW_COUNT;
            int remainder = adapter.getCount() % MAX_PER_ROW_COUNT;
            if (remainder > 0) {//还有剩余，行数加1
                numRow = numRow + 1;
            }
            for (int i = 0; i < numRow; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);

                // Every row but the last is full; the last holds the remainder, or a full row when
                // the count divides evenly, e.g. 6 pictures give rows of 3 and 3.
                int columnCount = remainder == 0 ? MAX_PER_ROW_COUNT : remainder;
                columnCount = i != numRow - 1 ? MAX_PER_ROW_COUNT : columnCount;
                addView(rowLayout);
                for (int j = 0; j < columnCount; j++) {
                    int position = j + i * MAX_PER_ROW_COUNT;
                    View view = adapter.getView(position, mMultiSize, mMultiSize);
                    rowLayout.addView(view);
                }
            }
        } else {//重新计算行数，每行4条数据
            // Same row logic with four per row, e.g. 11 pictures give rows of 4, 4 and 3.
            int numRow = adapter.getCount() / MAX_PER_ROW_COUNT_4;
            int remainder = adapter.getCount() % MAX_PER_ROW_COUNT_4;
            if (remainder > 0) {
                numRow = numRow + 1;
            }
            for (int i = 0; i < numRow; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowParams);

                int columnCount = remainder == 0 ? MAX_PER_ROW_COUNT_4 : remainder;
                columnCount = i != numRow - 1 ? MAX_PER_ROW_COUNT_4 : columnCount;
                addView(rowLayout);
                for (int j = 0; j < columnCount; j++) {
                    int position = j + i * MAX_PER_ROW_COUNT_4;
                    View view = adapter.getView(position, mMultiSize, mMultiSize);
                    rowLayout.addView(view);
                }
            }
        }
    }

    /**
     * 初始化单张图片时的宽度和高度
     *
     * @return 返回单张图片的宽度和高度HashMap
     */
    private Map<String, Integer> initSingleWidthAndHeight(GalleryInfo tempInfo) {

        String imgUrl = "";
        // Image type "2" is measured from its thumbnail, any other type from the big image.
        if ("2".equals(tempInfo.getImgType())) {
            imgUrl = tempInfo.getThumbImg();
        } else {
            imgUrl = tempInfo.getBigImg();
        }


        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        Map<String, Integer> maps = null;
        //网络图片
        if (HHSoftFileUtils.isHttpUrl(imgUrl)) {
            maps = ImageUtils.setNetImageSize(imgUrl);
        } else {
            if (HHSoftFileUtils.isFileExist(imgUrl)) {
                maps = ImageUtils.setLocalImageSize(imgUrl);
            }
        }
        if (maps == null) {
            return null;
        }
        int imageWidth = maps.get("width");
        int imageHeight = maps.get("height");
        // A picture larger than the box is scaled by the larger of the two overflow ratios, so
        // both sides fit and the aspect ratio is kept.
        if (imageWidth > mSingleWidth || imageHeight > mSingleHeight) {
            float widthRatio = imageWidth * 1.0f / (mSingleWidth * 1.0f);
            float heightRatio = imageHeight * 1.0f / (mSingleHeight * 1.0f);
            if (widthRatio >= heightRatio) {
                imageWidth = mSingleWidth;
                imageHeight = (int) (imageHeight / widthRatio);
                //判断宽度不超过高度的二倍,使过宽的图片显示更合适
                if ((imageWidth * 1.0f / (imageHeight * 1.0f)) > 2) {
                    imageHeight = (int) (imageWidth / 2.0f);
                }
            } else {
                imageHeight = mSingleHeight;
                imageWidth = (int) (imageWidth / heightRatio);

                if ((imageHeight * 1.0f / (imageWidth * 1.0f)) > 2) {
                    imageWidth = (int) (imageHeight / 2.0f);
                }
            }
        }
        // A zero side sends the caller back to the default box.
        if (imageWidth == 0 || imageHeight == 0) {
            return null;
        }
        Map<String, Integer> imgSizeMap = new HashMap<String, Integer>();
        //设置默认的尺寸大小
        if (imageWidth == imageHeight && imageWidth < 200) {
            imgSizeMap.put("width", 200);
            imgSizeMap.put("height", 200);
        } else {
            imgSizeMap.put("width", imageWidth);
            imgSizeMap.put("height", imageHeight);
        }
        return imgSizeMap;
    }

    public interface NineGridAdapter<T> {
        int totalWidth();

        T getItem(int position);

        View getView(final int position, int imageWidth, int imageHeight);

        int getCount();
    }
}
