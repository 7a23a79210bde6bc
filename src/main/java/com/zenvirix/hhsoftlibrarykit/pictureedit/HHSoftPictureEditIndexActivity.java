/*
 * Shows a picture chosen for editing and sends it to one of four editors: the drawing, text and
 * filter screens, or a uCrop crop. The media and its list position arrive as the "model" and
 * "position" extras. The three editor screens report back through a PictureEditEvent over
 * EventBus, which replaces the media and reloads the preview. A crop reports back through
 * onActivityResult, which swaps in the new edit file and reloads. Confirm posts a
 * PictureEditSuccessEvent with the position and media. Close deletes an edit file made during this
 * visit. The activity registers with EventBus in initValue and unregisters in onDestroy.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.photoview.PhotoView;
import com.zenvirix.hhsoftlibrarykit.picture.tools.PictureFileUtils;
import com.zenvirix.hhsoftlibrarykit.picture.widget.longimage.ImageSource;
import com.zenvirix.hhsoftlibrarykit.picture.widget.longimage.ImageViewState;
import com.zenvirix.hhsoftlibrarykit.picture.widget.longimage.SubsamplingScaleImageView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HHSoftPictureEditIndexActivity extends HHSoftUIBaseActivity {

    /**
     * Request code that lets onActivityResult tell a finished crop apart from other results.
     */
    private static final int START_FOR_CROP = 0x03;

    private RadioButton graffitiButton, waterTextButton, filterButton, cropButton;
    private PhotoView imageView;
    private SubsamplingScaleImageView longImageView;
    /**
     * Path of the file last loaded into the preview: the edit file if the media has one, otherwise
     * the original. The crop reads its input from here.
     */
    private String mSourcePath;
    /**
     * Edit path the media already had when the screen opened, or null. The close button compares
     * against it to decide whether the current edit file was made here.
     */
    private String mOriginalEditPath;
    private LocalMedia media;
    /**
     * List position from the "position" extra, -1 when absent. It is passed back unchanged in the
     * success event.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.hhsoft_picture_edit);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.black));
        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        topViewManager().backTextView().setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        // Closing deletes the current edit file if it was made during this visit. An edit file
        // the media already had on opening is kept, and the original path is left as is.
        topViewManager().backTextView().setOnClickListener(v -> {
                if (media.isEdit() && !TextUtils.equals(media.getEditPath(), mOriginalEditPath)) {
                    HHSoftFileUtils.deleteFile(media.getEditPath());
                }
                finish();
        });
        // Confirm posts only when the media carries an edit. An unedited picture just closes with
        // no event.
        topViewManager().moreTextView().setOnClickListener(v -> {
            if (media.isEdit()) {
                EventBus.getDefault().post(new HHSoftPictureEidtEvent.PictureEditSuccessEvent(position, media));
                HHSoftImageUtils.updateImageForAlbum(getPageContext(), media.getEditPath());
            }
            finish();
        });
        // initView must come first, because loadImage in initValue uses the preview views and
        // initListener uses the buttons.
        initView();
        initValue();
        initListener();
    }

    /**
     * Last editor picked. Each button sets it just before calling changeEditType, so it is null
     * until the first tap.
     */
    private EditType mEditType;

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.hhsoft_picture_activity_edit_index, null);
        graffitiButton = getViewByID(view, R.id.hh_rb_image_edit_graffiti);
        waterTextButton = getViewByID(view, R.id.hh_rb_image_edit_add_text);
        filterButton = getViewByID(view, R.id.hh_rb_image_edit_filter);
        cropButton = getViewByID(view, R.id.hh_rb_image_edit_crop);
        imageView = getViewByID(view, R.id.preview_image);
        longImageView = getViewByID(view, R.id.longImg);
        containerView().addView(view);
    }

    private void initValue() {
        // The guard keeps the activity from registering twice, since EventBus throws when the same
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.position = getIntent().getIntExtra("position", -1);
        this.media = getIntent().getParcelableExtra("model");
        // Snapshot taken before any editing, so later edits can be told apart from the file the
        // media came with.
        this.mOriginalEditPath = media.isEdit() ? media.getEditPath() : null;
        loadImage();
    }

    private void initListener() {
        filterButton.setOnClickListener(v -> {
            mEditType = EditType.FILTER;
            changeEditType();
        });

        graffitiButton.setOnClickListener(view -> {
            mEditType = EditType.GRAFFITI;
            changeEditType();
        });

        waterTextButton.setOnClickListener(view -> {
            mEditType = EditType.WATERTEXT;
            changeEditType();
        });

        cropButton.setOnClickListener(view -> {
            mEditType = EditType.CROP;
            changeEditType();
        });
    }

    private void loadImage() {
        mSourcePath = media.isEdit() ? media.getEditPath() : media.getPath();
        // Exactly one of the two views is shown: the subsampling view for long images, the
        // PhotoView otherwise.
        boolean eqLongImg = PictureMimeType.isLongImg(media);
        imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
        longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide loads asynchronously and the 480x800 target makes it deliver a bitmap scaled
            // for that size. The preview is therefore smaller than the file, and the file on disk
            // is not changed.
            Glide.with(getPageContext())
                    .asBitmap()
                    .load(mSourcePath)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>(480, 800) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // eqLongImg was fixed when the load started, so the bitmap goes to
                            // whichever view was made visible above.
                            if (eqLongImg) {
                                displayLongPic(resource, longImageView);
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The drawing, text and filter screens get the media as a parcel and answer through
     * PictureEditEvent. The crop answers through onActivityResult.
     */
    private void changeEditType() {
        switch (mEditType) {
            case GRAFFITI:
                Intent intent = new Intent(getPageContext(), HHSoftPictureEditDrawActivity.class);
                intent.putExtra("model", (Parcelable) media);
                startActivity(intent);
                break;
            case WATERTEXT:
                Intent intent2 = new Intent(getPageContext(), HHSoftPictureEditWaterActivity.class);
                intent2.putExtra("model", (Parcelable) media);
                startActivity(intent2);
                break;
            case FILTER:
                Intent intent1 = new Intent(getPageContext(), HHSoftPictureEditFilterActivity.class);
                intent1.putExtra("model", (Parcelable) media);
                startActivity(intent1);
                break;
            case CROP:
                // The stored path is a plain file path, as the preview and the other editors read it.
                Uri inputUri = Uri.fromFile(new File(mSourcePath));
                // A new output file is created for every crop. The previous edit file is removed
                // only once the crop succeeds.
                Uri outUri = Uri.fromFile(PictureFileUtils.createEditFile(getPageContext(), 1, null, null));
                UCrop.Options options = new UCrop.Options();
                options.setToolbarTitle("");
                // Free-style cropping lets the user drag the crop box to any aspect ratio.
                options.setFreeStyleCropEnabled(true);

                UCrop.of(inputUri, outUri)
                        .withOptions(options)
                        .start(HHSoftPictureEditIndexActivity.this, START_FOR_CROP);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the long-image view for quick scale, zoom and pan, with a 100 ms double-tap
     * animation. The minimum scale type is center crop. The image is then set with a start state
     * of scale 0 at point (0, 0) and no rotation.
     */
    private void displayLongPic(Bitmap bmp, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        // 设置双击放大倍数
        longImg.setDoubleTapZoomDpi(2);
        longImg.setImage(ImageSource.cachedBitmap(bmp), new ImageViewState(0,
                new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    /**
     * 裁剪回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the crop request changes the media.
        if (resultCode == RESULT_OK && requestCode == START_FOR_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            Log.e("dev", "resultUri==" + resultUri.getPath() + "==" + resultUri.getScheme());
            // The earlier edit file is deleted before the crop output takes its place, so the
            // media never points at a removed file.
            if (media.isEdit()) {
                HHSoftFileUtils.deleteFile(media.getEditPath());
            }
            media.setEdit(true);
            // The result Uri is turned back into a file path so the edit path stays a plain path,
            // as the crop input and the decode below expect.
            media.setEditPath(PictureFileUtils.getPath(getPageContext(), resultUri));
            // The full image is decoded only to read its size. If decoding fails, the old edit
            // width and height stay.
            Bitmap bm = BitmapFactory.decodeFile(media.getEditPath());
            if (bm != null) {
                media.setEditWidth(bm.getWidth());
                media.setEditHeight(bm.getHeight());
            }
            // Reloading shows the crop and resets mSourcePath, so a second crop starts from the
            // cropped image.
            loadImage();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * Receives the edited media from the drawing, text and filter screens on the main thread, so
     * loadImage can touch the views. An event with no media is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HHSoftPictureEidtEvent.PictureEditEvent event) {
        if (event != null && event.getMedia() != null) {
            media = event.getMedia();
            loadImage();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a finished activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Editor choices, set by the four buttons and read by changeEditType.
     */
    private enum EditType {
        GRAFFITI,
        WATERTEXT,
        // 滤镜
        FILTER,
        // 马赛克
        MOSAIC,
        // 裁剪
        CROP,
    }
}
