/*
 * Lets the user draw over a picture with a pen that switches between two sizes (10 and 40) and two
 * colors (red and blue), then saves the result as an edit file. The "model" LocalMedia extra
 * supplies the picture: its edit path if it was already edited, otherwise its original path. On
 * confirm, the drawing view's bitmap is written to a new file, the record is pointed at that file
 * and posted on EventBus, and the screen closes. The isBrush and isColorRed flags mirror the pen
 * state and are reloaded from the view after each undo.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureSelectionConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.tools.PictureFileUtils;
import com.zenvirix.hhsoftlibrarykit.pictureedit.view.scrawl.DrawingView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftStreamUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class HHSoftPictureEditDrawActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private DrawingView imageView;
    private ImageButton mTuyaPenButton;
    /**
     * False means a pen of size 10 and true means a brush of size 40; the button icon and the
     * view's pen size are always set from this flag together.
     */
    private boolean isBrush = false;
    private ImageButton mTuyaColorButton;
    /**
     * True draws in Color.RED and false in Color.BLUE.
     */
    private boolean isColorRed = true;
    private ImageButton mTuyaCancelButton;
    private Bitmap mBitmap;
    private String mImagePath;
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
            File file = PictureFileUtils.createEditFile(getPageContext(), 1, PictureSelectionConfig.getInstance().compressSavePath, null);
            // If saving fails, only a toast is shown and the activity stays open, so the user can
            // try again.
            if (HHSoftFileUtils.saveBitmapToFile(imageView.getImageBitmap(), file, 100)) {
                // The earlier edit file is deleted only after the new file has been written, so a
                // failed save keeps the previous edit.
                if (media.isEdit()) {
                    HHSoftFileUtils.deleteFile(media.getEditPath());
                }
                media.setEditPath(file.getAbsolutePath());
                media.setEdit(true);
                Bitmap mImageBitmap = imageView.getImageBitmap();
                if (mImageBitmap != null) {
                    media.setEditWidth(mImageBitmap.getWidth());
                    media.setEditHeight(mImageBitmap.getHeight());
                }
                EventBus.getDefault().post(new HHSoftPictureEidtEvent.PictureEditEvent(media));
                finish();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.picture_save_error);
            }
        });
        // This order is required: initValues and initListeners use views that initView finds in
        // the inflated layout.
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View parentView = View.inflate(getPageContext(), R.layout.hhsoft_picture_activity_edit_draw, null);
        imageView = getViewByID(parentView, R.id.iv_draw);
        mTuyaPenButton = getViewByID(parentView, R.id.hh_ib_img_tuya_pen);
        mTuyaColorButton = getViewByID(parentView, R.id.hh_ib_img_tuya_color);
        mTuyaCancelButton = getViewByID(parentView, R.id.hh_ib_img_tuya_cancel);
        containerView().addView(parentView);
    }

    private void initValues() {
        // The pen is initialized before its size and color are set, and the starting size and
        // color come from the flags' defaults (10, red).
        imageView.initializePen();
        imageView.setPenSize(isBrush ? 40 : 10);
        imageView.setPenColor(isColorRed ? Color.RED : Color.BLUE);
        // Requires a LocalMedia under the "model" key, because the next line reads it without a
        // null check.
        media = getIntent().getParcelableExtra("model");
        mImagePath = media.isEdit() ? media.getEditPath() : media.getPath();
        mBitmap = BitmapFactory.decodeStream(HHSoftStreamUtils.inputStreamFromUri(getPageContext(), Uri.parse(mImagePath)));
        imageView.loadImage(mBitmap, true);
    }

    private void initListeners() {
        mTuyaPenButton.setOnClickListener(this);
        mTuyaColorButton.setOnClickListener(this);
        mTuyaCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each button flips its flag, then updates the icon and the pen from the new value, so a
        // second tap restores the first state.
        if (id == R.id.hh_ib_img_tuya_pen) {
            isBrush = !isBrush;
            mTuyaPenButton.setImageResource(isBrush ? R.drawable.ib_img_edit_tuya_brush : R.drawable.ib_img_edit_tuya_pen);
            imageView.setPenSize(isBrush ? 40 : 10);
        } else if (id == R.id.hh_ib_img_tuya_color) {
            isColorRed = !isColorRed;
            mTuyaColorButton.setImageResource(isColorRed ? R.drawable.ib_img_edit_tuya_color_red : R.drawable.ib_img_edit_tuya_color_blue);
            imageView.setPenColor(isColorRed ? Color.RED : Color.BLUE);
        } else if (id == R.id.hh_ib_img_tuya_cancel) {
            // After an undo the pen may not match the buttons any more. If the view reports
            // strokes are left, the flags are read back from its pen: size 40 means brush and any
            // other size means pen, and only an exact red counts as red. If everything is cleared,
            // the defaults of pen and red are restored.
            imageView.undo();
            if (!imageView.isClearAll()) {
                isColorRed = imageView.getPenColor() == Color.RED;
                isBrush = imageView.getPenSize() == 40;
            } else {
                isColorRed = true;
                isBrush = false;
            }
            // The icons and the pen are set again from the reloaded flags, so both agree even when
            // the view's pen size was a value other than 10 or 40.
            mTuyaPenButton.setImageResource(isBrush ? R.drawable.ib_img_edit_tuya_brush : R.drawable.ib_img_edit_tuya_pen);
            imageView.setPenSize(isBrush ? 40 : 10);
            mTuyaColorButton.setImageResource(isColorRed ? R.drawable.ib_img_edit_tuya_color_red : R.drawable.ib_img_edit_tuya_color_blue);
            imageView.setPenColor(isColorRed ? Color.RED : Color.BLUE);
        }
    }
}
