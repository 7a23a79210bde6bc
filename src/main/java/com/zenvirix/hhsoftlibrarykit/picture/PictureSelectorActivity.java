/*
 * Builds the selector screen from the shared PictureSelectionConfig. It loads the media list once
 * in onCreate, and the grid adapter draws the list behind an optional camera tile. Taps go through
 * toggle, which keeps the ordered list of checked items. onComplete checks the minimum, optionally
 * compresses pictures on the UI thread or a worker, then sendResult returns the list and finishes.
 * Two paths feed items from outside: a camera shot through onActivityResult, and an edited picture
 * through an EventBus event, registered for the screen's lifetime.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureSelectionConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftlibrarykit.pictureedit.HHSoftPictureEditIndexActivity;
import com.zenvirix.hhsoftlibrarykit.pictureedit.HHSoftPictureEidtEvent;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The selector screen: a grid of the device's pictures or videos (newest first, within the limits
 * of PictureSelectionConfig), with a camera tile in front. Checking items and confirming hands the
 * chosen media back through PictureSelector.putIntentResult; in single mode the first check
 * returns at once. With editing on, a tap on a picture opens the picture editor, whose result
 * replaces the item.
 */
public class PictureSelectorActivity extends HHSoftUIBaseActivity {

    /**
     * Request code of the camera launch; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CAMERA = 909;
    /**
     * Compressed pictures fit this many pixels on their longer side, as JPEG of this quality.
     */
    private static final int COMPRESS_MAX_SIDE = 1280;
    private static final int COMPRESS_QUALITY = 80;

    /**
     * Read once in onCreate; every later check uses this object.
     */
    private PictureSelectionConfig config;
    /**
     * Grid order: a media's index here is its adapter position minus the camera tile offset.
     */
    private final List<LocalMedia> medias = new ArrayList<>();
    /**
     * Kept in checking order; index + 1 is the number shown on an item's check mark.
     */
    private final List<LocalMedia> selected = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridAdapter adapter;
    /**
     * Holds the media-store entry made for the current shot; a cancelled shot's entry is deleted
     * through it.
     */
    private Uri cameraUri;
    /**
     * Set only on the background compression path and never cleared, since the screen finishes
     * when the work ends; while set, toggle and onComplete do nothing.
     */
    private boolean compressing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate inflates the base layout, or it would
        // not take effect.
        config = PictureSelectionConfig.getInstance();
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(isVideo() ? R.string.picture_all_video : R.string.picture_all_image);
        // The top bar's right-hand text serves as both the confirm button and the count label.
        topViewManager().moreTextView().setOnClickListener(v -> onComplete());
        View view = View.inflate(getPageContext(), R.layout.picture_activity_selector, null);
        recyclerView = view.findViewById(R.id.picture_recycler);
        containerView().addView(view);
        recyclerView.setLayoutManager(new GridLayoutManager(getPageContext(), Math.max(1, config.imageSpanCount)));
        // Registered before any edit can start, so the editor's success event always arrives;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Queries the media store on the UI thread and fills medias before the adapter exists, so
        // the first layout already has every item.
        loadMedia();
        adapter = new GridAdapter();
        recyclerView.setAdapter(adapter);
        changeCount();
    }

    private boolean isVideo() {
        return config.mimeType == PictureMimeType.ofVideo();
    }

    /**
     * Reads the device's pictures or videos from the media store: no gifs unless isGif, videos
     * only within the length limits.
     */
    private void loadMedia() {
        Uri uri = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        // Entries with size 0 are left out.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0");
        List<String> args = new ArrayList<>();
        if (isVideo()) {
            if (config.videoMinSecond > 0) {
                selection.append(" AND ").append(MediaStore.Video.Media.DURATION).append(">=?");
                // Durations in the media store are in milliseconds, so a limit of 3 seconds
                // becomes the argument "3000". Each "?" pairs with args in order.
                args.add(String.valueOf(config.videoMinSecond * 1000L));
            }
            if (config.videoMaxSecond > 0) {
                selection.append(" AND ").append(MediaStore.Video.Media.DURATION).append("<=?");
                args.add(String.valueOf(config.videoMaxSecond * 1000L));
            }
        } else if (!config.isGif) {
            selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append("!=?");
            args.add("image/gif");
        }
        try (Cursor cursor = getContentResolver().query(uri, projection, selection.toString(),
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor leaves the grid empty. Column indexes 0 to 3 follow the projection
            // order: path, type, width, height.
            while (cursor != null && cursor.moveToNext()) {
                medias.add(new LocalMedia(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
            }
        }
    }

    private boolean isSingle() {
        return config.selectionMode == PictureConfig.SINGLE;
    }

    /**
     * Checks or unchecks a media; more than maxSelectNum is refused with a tip.
     */
    private void toggle(LocalMedia media) {
        if (compressing) {
            return;
        }
        // Unchecking is always allowed, even at the limit. With maxSelectNum 9 and 9 checked, a
        // tenth check only shows the tip.
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (selected.size() >= config.maxSelectNum) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.picture_message_max_num, config.maxSelectNum));
            return;
        } else {
            selected.add(media);
        }
        adapter.notifyDataSetChanged();
        changeCount();
        // In single mode the first successful check confirms straight away, with one item.
        if (isSingle() && !selected.isEmpty()) {
            onComplete();
        }
    }

    private void changeCount() {
        // Shows checked count against the maximum, e.g. "3/9".
        topViewManager().moreTextView().setText(getString(R.string.picture_done_num, selected.size(), config.maxSelectNum));
    }

    /**
     * Fewer than minSelectNum items are refused with a tip. Otherwise the pictures are compressed
     * when asked, and the list goes back to the caller.
     */
    private void onComplete() {
        if (compressing) {
            return;
        }
        if (selected.size() < config.minSelectNum) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.picture_min_img_num, config.minSelectNum));
            return;
        }
        // Videos are never compressed, even with compression on.
        if (config.isCompress && !isVideo()) {
            if (config.synOrAsy) {
                // This path blocks the UI thread until every picture is written.
                compressAll();
                sendResult();
            } else {
                compressing = true;
                // The worker compresses every picture, then posts sendResult back to the UI
                // thread. compressing stays true meanwhile, so taps cannot change the list being
                // worked on.
                new Thread(() -> {
                    compressAll();
                    runOnUiThread(this::sendResult);
                }).start();
            }
        } else {
            sendResult();
        }
    }

    private void sendResult() {
        setResult(RESULT_OK, PictureSelector.putIntentResult(selected));
        finish();
    }

    private void compressAll() {
        for (LocalMedia media : selected) {
            compress(media);
        }
    }

    /**
     * Writes a smaller JPEG copy of a picture larger than minimumCompressSize KB into
     * compressSavePath. Gifs and edited pictures keep their files; a picture that cannot be read
     * stays uncompressed.
     */
    private void compress(LocalMedia media) {
        File source = new File(media.getPath());
        // Edited items keep their edit file and gifs keep their animation. With
        // minimumCompressSize 100, a 102400-byte file is kept and a 102401-byte file is
        // compressed.
        if (media.isEdit() || "image/gif".equals(media.getPictureType())
                || source.length() <= config.minimumCompressSize * 1024L) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size, without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sampleSize = 1;
        // Halves the image until its longer side fits: a 4000x3000 photo gives 4000, then 2000,
        // then 1000, so sampleSize 4 decodes about 1000x750. An unreadable file gives -1 sizes,
        // the loop never runs, and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > COMPRESS_MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return;
        }
        // A null compressSavePath falls back to the app's cache folder.
        File folder = config.compressSavePath != null ? new File(config.compressSavePath) : getCacheDir();
        folder.mkdirs();
        // The time plus the item's place in selected keeps names apart when several files are
        // written in the same millisecond.
        File target = new File(folder, "CMP_" + System.currentTimeMillis() + "_" + selected.indexOf(media) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            // compressPath and the compressed flag are set only when JPEG writing succeeds; the
            // original path stays untouched either way.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out)) {
                media.setCompressPath(target.getAbsolutePath());
                media.setCompressed(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decoding and re-encoding drop the EXIF data, so the source's orientation tag is copied
        // to keep the copy displayed the same way up.
        copyOrientation(source, target);
        bitmap.recycle();
    }

    private void copyOrientation(File source, File target) {
        try {
            String orientation = new ExifInterface(source.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
            // The tag is written only when the source has one and the copy holds data.
            if (orientation != null && target.length() > 0) {
                ExifInterface exif = new ExifInterface(target.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                exif.saveAttributes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a media-store entry in the shared pictures (or movies) folder, under outputCameraPath,
     * for the camera to write into.
     */
    private void startCamera() {
        ContentValues values = new ContentValues();
        String folder = isVideo() ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        String subFolder = config.outputCameraPath == null ? "" : config.outputCameraPath;
        // A timestamp in the file name keeps each shot distinct.
        String name = (isVideo() ? "VID_" : "IMG_") + System.currentTimeMillis() + (isVideo() ? ".mp4" : ".jpg");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo() ? "video/mp4" : "image/jpeg");
        // From Android Q the media store places the file by RELATIVE_PATH, e.g. "Pictures/" with
        // no subfolder. Older versions need a full path in DATA and a folder made beforehand.
        if (SdkVersionUtils.checkedAndroid_Q()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/" + subFolder);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(folder), subFolder);
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        Uri collection = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        cameraUri = getContentResolver().insert(collection, values);
        // insert returns null when no entry could be made; the camera is then not opened.
        if (cameraUri == null) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.picture_camera_error);
            return;
        }
        Intent intent = new Intent(isVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight into the new entry, so the result intent holds no data to
        // read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        if (isVideo() && config.videoMaxSecond > 0) {
            // EXTRA_DURATION_LIMIT is in seconds, the same unit as videoMaxSecond.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.videoMaxSecond);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null cameraUri means no shot was started from this screen.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        ContentResolver resolver = getContentResolver();
        if (resultCode != RESULT_OK) {
            // A cancelled shot's empty entry is removed so it does not stay in the media store.
            resolver.delete(cameraUri, null, null);
            return;
        }
        // The shot joins the front of the grid and is checked, as far as the limit allows.
        try (Cursor cursor = resolver.query(cameraUri, new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Only the size is read. A video cannot be decoded and yields -1, which the next
                // line turns into 0.
                BitmapFactory.decodeFile(path, options);
                LocalMedia media = new LocalMedia(path, cursor.getString(1), Math.max(0, options.outWidth), Math.max(0, options.outHeight));
                medias.add(0, media);
                adapter.notifyDataSetChanged();
                // Goes through toggle, so the limit tip and single-mode completion apply to the
                // shot as to any tap.
                toggle(media);
            }
        }
    }

    /**
     * The picture editor confirms here; the edited media takes the place of the item it was
     * opened for and is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HHSoftPictureEidtEvent.PictureEditSuccessEvent event) {
        // This is the index into medias that the adapter sent to the editor with the media.
        int position = event.getPosition();
        if (position < 0 || position >= medias.size()) {
            return;
        }
        // set returns the item that was replaced, which is then looked up in selected.
        LocalMedia old = medias.set(position, event.getMedia());
        int index = selected.indexOf(old);
        // An item that was already checked is swapped in place and keeps its number; an unchecked
        // one is checked through toggle, subject to the limit.
        if (index >= 0) {
            selected.set(index, event.getMedia());
            adapter.notifyDataSetChanged();
        } else {
            toggle(event.getMedia());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * With isCamera on, position 0 is the camera tile and every media moves down one place.
         */
        private static final int TYPE_CAMERA = 1;
        private static final int TYPE_MEDIA = 2;

        private int offset() {
            return config.isCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? TYPE_CAMERA : TYPE_MEDIA;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_CAMERA ? R.layout.picture_item_camera : R.layout.picture_item_grid;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // ViewHolder is abstract, so an empty subclass is used; item views are looked up on
            // each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener(v -> startCamera());
                return;
            }
            // Turns the adapter position into an index into medias by removing the camera tile
            // offset.
            int mediaPosition = position - offset();
            LocalMedia media = medias.get(mediaPosition);
            ImageView imageView = holder.itemView.findViewById(R.id.picture_iv_thumb);
            TextView checkView = holder.itemView.findViewById(R.id.picture_tv_check);
            RequestOptions options = new RequestOptions().centerCrop();
            if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                options = options.override(config.overrideWidth, config.overrideHeight);
            }
            // An edited item shows its edit file, so the grid matches what will be returned.
            Glide.with(PictureSelectorActivity.this).load(media.isEdit() ? media.getEditPath() : media.getPath())
                    .apply(options).into(imageView);
            int index = selected.indexOf(media);
            checkView.setSelected(index >= 0);
            // Unchecked items show an empty mark; checked ones show their 1-based place in
            // selected.
            checkView.setText(index >= 0 ? String.valueOf(index + 1) : "");
            // The check mark always toggles; only the item's body can open the editor.
            checkView.setOnClickListener(v -> toggle(media));
            holder.itemView.setOnClickListener(v -> {
                if (config.isEditImage && !isVideo()) {
                    Intent intent = new Intent(getPageContext(), HHSoftPictureEditIndexActivity.class);
                    // The position travels with the media so the editor's success event can find
                    // the slot to replace.
                    intent.putExtra("model", (Parcelable) media);
                    intent.putExtra("position", mediaPosition);
                    startActivity(intent);
                } else {
                    toggle(media);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count includes the camera tile when it is shown.
            return medias.size() + offset();
        }
    }
}
