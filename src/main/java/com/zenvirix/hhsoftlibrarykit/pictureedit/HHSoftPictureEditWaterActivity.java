/*
 * Lets the user place text labels on a picture and saves the result as a new edit file. The media
 * comes from the "model" extra, and its edit file, or the original if none, is decoded into a
 * WaterView. The add button opens the text-add screen for a result. Each returned text and colour
 * becomes a TextObject from OperateUtils that is added to the view. Confirm writes the view's
 * bitmap to a new file, points the media at it, posts a PictureEditEvent to the index screen and
 * closes. If writing fails, a toast is shown and the screen stays open.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureSelectionConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.tools.PictureFileUtils;
import com.zenvirix.hhsoftlibrarykit.pictureedit.view.operate.OperateUtils;
import com.zenvirix.hhsoftlibrarykit.pictureedit.view.operate.TextObject;
import com.zenvirix.hhsoftlibrarykit.pictureedit.view.operate.WaterView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftStreamUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class HHSoftPictureEditWaterActivity extends HHSoftUIBaseActivity {

    /**
     * Request code that matches the text-add screen's result in onActivityResult.
     */
    private static final int START_FOR_WATER_TEXT = 0x00;
    private WaterView imageView;
    private TextView addTextView;
    private OperateUtils mOperateUtils;
    /**
     * Decoded source picture that is handed to the WaterView.
     */
    private Bitmap mBitmap;
    private String mImagePath;
    private LocalMedia media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.black));
        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        topViewManager().backTextView().setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(v -> {
                // A new file is made on every save, in the configured compress save directory.
                File outFile = PictureFileUtils.createEditFile(
                        getPageContext(), 1, PictureSelectionConfig.getInstance().compressSavePath, null);
                // The saved image is the view's own bitmap, written at quality 100. A false return
                // leaves the media untouched and shows the error toast.
                if (HHSoftFileUtils.saveBitmapToFile(imageView.getImageBitmap(), outFile, 100)){
                    // The old edit file is removed only after the new one was written, so a failed
                    // save never loses the previous edit.
                    if (media.isEdit()) {
                        HHSoftFileUtils.deleteFile(media.getEditPath());
                    }
                    media.setEditPath(outFile.getAbsolutePath());
                    media.setEdit(true);
                    if (imageView.getImageBitmap() != null) {
                        media.setEditWidth(imageView.getImageBitmap().getWidth());
                        media.setEditHeight(imageView.getImageBitmap().getHeight());
                    }
                    // The index screen's subscriber takes this media and reloads its preview. The
                    // event is posted before finish so it is queued while this screen still
                    // exists.
                    EventBus.getDefault().post(new HHSoftPictureEidtEvent.PictureEditEvent(media));
                    finish();
                }else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.picture_save_error);
                }
        });
        // initView must run first, because initValues and initListeners use the views it finds.
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_photo_activity_edit_water, null);
        imageView = getViewByID(view, R.id.iv_water);
        addTextView = getViewByID(view, R.id.tv_water_add);
        containerView().addView(view);
    }

    private void initValues() {
        mOperateUtils = new OperateUtils(this);
        // Multi-add lets several text items stay on the picture at once.
        imageView.setMultiAdd(true);
        Intent intent = getIntent();
        media = intent.getParcelableExtra("model");
        // Without a media extra the screen closes, and the return keeps the code below from using
        // null.
        if (media == null) {
            finish();
            return;
        }
        mImagePath = media.isEdit() ?
                media.getEditPath() : media.getPath();
        // The path is parsed as a Uri and read through a stream. BitmapFactory returns null when
        // the stream cannot be decoded.
        mBitmap = BitmapFactory.decodeStream(HHSoftStreamUtils.inputStreamFromUri(getPageContext(), Uri.parse(mImagePath)));
        imageView.loadImage(mBitmap);
    }

    private void initListeners() {
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), HHSoftPictureEditWaterTextAddActivity.class);
                // The text and colour come back through onActivityResult under
                // START_FOR_WATER_TEXT.
                startActivityForResult(intent, START_FOR_WATER_TEXT);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries the text and colour from the text-add screen.
        if (resultCode == RESULT_OK && data != null){
            if (requestCode == START_FOR_WATER_TEXT) {
                addTextObject(data);
            }
        }
    }
    /**
     * Builds a text item from the returned extras, defaulting to red when no colour is sent. The
     * colour is set and committed before the item is added, and a null object from OperateUtils
     * adds nothing.
     */
    private void addTextObject(Intent data) {
        String content = data.getStringExtra("content");
        int color = data.getIntExtra("color", Color.RED);
        TextObject object = mOperateUtils.getTextObject(content, imageView, 5, 150, 100);
        if (object != null) {
            object.setColor(color);
            object.commit();
            imageView.addItem(object);
        }
    }
}
