/*
 * Shows a picture in a GPUImageView above a horizontal strip of ten filter thumbnails, and saves
 * the picture with the chosen filter applied. initValue loads the source bitmap from the edit path
 * or the original path, sizes the view to fit the screen and builds the adapter. processThumbs
 * then renders each filter index 0 to 9 onto a small copy of the bitmap, storing them in
 * bitmapMap, which is shared with the adapter. The adapter is attached only after that, so the
 * strip shows once the map is filled. Tapping a thumbnail sets that filter on the main view. On
 * confirm, position 0 closes without saving; any other position writes the filtered bitmap,
 * updates the LocalMedia record and posts it on EventBus.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureSelectionConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.tools.PictureFileUtils;
import com.zenvirix.hhsoftlibrarykit.pictureedit.adapter.HHSoftPictureEditFilterAdapter;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftStreamUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.SpacesItemDecoration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.greenrobot.eventbus.EventBus;

public class HHSoftPictureEditFilterActivity extends HHSoftUIBaseActivity {

    private GPUImageView gpuImageView;
    private RecyclerView recyclerView;
    private HHSoftPictureEditFilterAdapter adapter;
    /**
     * Maps a filter index to its rendered thumbnail; an index whose rendering failed has no entry.
     */
    private Map<Integer, Bitmap> bitmapMap;
    private Bitmap sourceBitmap;
    private String imagePath;
    private LocalMedia media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().lineView().setVisibility(View.GONE);
        //顶部图标初始化
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.black));
        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        topViewManager().backTextView().setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);

        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(view -> {
            // Position 0, the initial selection, saves nothing and leaves the media record
            // unchanged.
            if (adapter == null || adapter.getClickPosition() == 0) {
                finish();
            } else {
                // Renders the view's current filter on its full-size image; a null result is
                // reported with the same toast as a failed file write.
                Bitmap bitmapWithFilterApplied = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (bitmapWithFilterApplied == null) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.picture_save_error);
                } else {
                    File file = PictureFileUtils.createEditFile(getPageContext(), 1, PictureSelectionConfig.getInstance().compressSavePath, null);
                    if (HHSoftFileUtils.saveBitmapToFile(bitmapWithFilterApplied, file, 100)) {
                        // As in the draw screen, the previous edit file is deleted only after the
                        // new one has been written.
                        if (media.isEdit()) {
                            HHSoftFileUtils.deleteFile(media.getEditPath());
                        }
                        media.setEditPath(file.getAbsolutePath());
                        media.setEdit(true);
                        media.setEditWidth(bitmapWithFilterApplied.getWidth());
                        media.setEditHeight(bitmapWithFilterApplied.getHeight());
                        EventBus.getDefault().post(new HHSoftPictureEidtEvent.PictureEditEvent(media));
                        finish();
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.picture_save_error);
                    }
                }
            }
        });
        initView();
        initValue();
    }

    private void initView() {
        View parentView = View.inflate(getPageContext(), R.layout.hhsoft_picture_activity_edit_filter, null);
        gpuImageView = parentView.findViewById(R.id.gpuImageView);
        recyclerView = parentView.findViewById(R.id.recyclerView);
        containerView().addView(parentView);
    }

    private void initValue() {
        bitmapMap = new HashMap<>();
        media = getIntent().getParcelableExtra("model");
        imagePath = media.isEdit() ? media.getEditPath() : media.getPath();
        sourceBitmap = BitmapFactory.decodeStream(HHSoftStreamUtils.inputStreamFromUri(getPageContext(), Uri.parse(imagePath)));
        Log.e("edit_filter", "initValue==" + imagePath);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(HHSoftDensityUtils.dip2px(getPageContext(), 4)));

        if (sourceBitmap != null) {
            int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
            // The available height is the screen height minus 110dp. The width is the full screen
            // width.
            int screenHeight = HHSoftScreenUtils.screenHeight(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 110);
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();
            // A tall image whose height-to-width ratio is greater than the available area's is
            // fitted to the height; otherwise it is fitted to the width. For example, with an area
            // of 1080x2000, a 1000x3000 image (ratio 3.0 > 1.85) becomes 666x2000 after integer
            // division, and a 3000x2000 image becomes 1080x720.
            if (bitmapHeight > bitmapWidth && bitmapHeight * 1.0f / bitmapWidth > screenHeight * 1.0f / screenWidth) {
                gpuImageView.getLayoutParams().height = screenHeight;
                gpuImageView.getLayoutParams().width = bitmapWidth * screenHeight / bitmapHeight;
            } else {
                gpuImageView.getLayoutParams().width = screenWidth;
                gpuImageView.getLayoutParams().height = screenWidth * bitmapHeight / bitmapWidth;
            }
            gpuImageView.setImage(sourceBitmap);
        }
        // The click callback gets the position as an Object and casts it to int. It refreshes the
        // whole list so the highlight moves to the tapped thumbnail.
        adapter = new HHSoftPictureEditFilterAdapter(getPageContext(), imagePath, bitmapMap, value -> {
            int position = (int) value;
            gpuImageView.setFilter(adapter.gpuImageFilter(position));
            adapter.setClickPosition(position);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);
        });
        // Starts with position 0 selected, which is also the position that makes confirm close
        // without saving.
        adapter.setClickPosition(0);
        processThumbs();
    }

    private void processThumbs() {
        // Thumbnails are built in a posted task rather than inside initValue. setAdapter runs
        // through runOnUiThread because the view must be touched on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap != null) {
                    float imgSize = getResources().getDimension(R.dimen.zenvirix_picture_edit_filter_bottom_size);
                    // The thumbnail is a square of the dimension's size, scaled without keeping
                    // the aspect ratio and without bilinear filtering.
                    Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) imgSize, (int) imgSize, false);
                    GPUImage imageFilter = new GPUImage(getPageContext());
                    imageFilter.setImage(bitmap);
                    // Indices 0 to 9 are passed to adapter.gpuImageFilter, so the adapter must
                    // provide a filter for each of these ten positions.
                    for (int x = 0; x < 10; x++) {
                        imageFilter.setFilter(adapter.gpuImageFilter(x));
                        Bitmap bitmapWithFilterApplied = null;
                        // on OOM, collect garbage and retry once; skip the thumbnail if it fails again
                        try {
                            bitmapWithFilterApplied = imageFilter.getBitmapWithFilterApplied();
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                bitmapWithFilterApplied = imageFilter.getBitmapWithFilterApplied();
                            } catch (OutOfMemoryError e2) {
                            }
                        }
                        if (bitmapWithFilterApplied != null) {
                            bitmapMap.put(x, bitmapWithFilterApplied);
                        }
                    }
                }
                // The adapter is attached even when the source bitmap is null, in which case
                // bitmapMap stays empty.
                runOnUiThread(() -> recyclerView.setAdapter(adapter));
            }
        });
    }

}
