/*
 * Supplies a fixed list of ten filter thumbnails for the picture editor and maps each list
 * position to a GPUImage filter. Thumbnails come from a caller-supplied map keyed by position. The
 * selection marker is drawn on the item whose position equals the stored click position. A tap
 * only reports its position through the callback, and the same index selects the filter from
 * gpuImageFilter, so thumbnail, marker and filter line up by position.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;

import java.io.File;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

public class HHSoftPictureEditFilterAdapter extends RecyclerView.Adapter<HHSoftPictureEditFilterAdapter.HHSoftPictureEditFilterViewHolder> {

    /**
     * Selected item index. It starts at 0, so the first entry is marked at first, and
     * setClickPosition keeps it within 0 to 9.
     */
    private int clickPosition = 0;
    private Context context;
    private HHSoftCallBack callBack;
    private File imageFile;
    /**
     * Thumbnails keyed by adapter position. The map is held by reference, so entries the caller
     * adds later appear on the next bind.
     */
    private Map<Integer, Bitmap> bitmapMap;

    public HHSoftPictureEditFilterAdapter(Context context, String imageUrl, Map<Integer, Bitmap> bitmapMap, HHSoftCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.imageFile = new File(imageUrl);
        this.bitmapMap = bitmapMap;
    }

    @Override
    public HHSoftPictureEditFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hhsoft_picture_item_filter_list, parent, false);
        return new HHSoftPictureEditFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HHSoftPictureEditFilterViewHolder holder, final int position) {

        // Positions with no entry in the map get no setImageBitmap call here, so the view keeps
        // whatever image it already holds.
        if (bitmapMap.containsKey(position)) holder.gpuImageView.setImageBitmap(bitmapMap.get(position));

        // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected items
        // keep the same layout.
        holder.selectedImageView.setVisibility(clickPosition == position ? View.VISIBLE : View.INVISIBLE);

        // The listener captures this bind's position but leaves clickPosition alone. The marker
        // moves only after the caller calls setClickPosition and the item is rebound.
        holder.gpuImageView.setOnClickListener(v -> {
            if (null != callBack) {
                callBack.callBack(position);
            }
        });
    }

    public void setClickPosition(int clickPosition) {
        // The bounds match the ten items from getItemCount. Out-of-range values such as -1 or 10
        // are ignored and the previous selection stays.
        if (clickPosition >= 0 && clickPosition <= 9) {
            this.clickPosition = clickPosition;
        }
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Position 0, and any position outside 1 to 9, matches no case and returns the plain base
     * GPUImageFilter created first, which renders the image unchanged.
     */
    public GPUImageFilter gpuImageFilter(int position) {
        GPUImageFilter gpuImageFilter = new GPUImageFilter();
        switch (position) {
            case 1:
                gpuImageFilter = new GPUImageGrayscaleFilter();
                break;
            case 2:
                gpuImageFilter = new GPUImageMonochromeFilter();
                break;
            case 3:
                gpuImageFilter = new GPUImageSepiaToneFilter();
                break;
            case 4:
                gpuImageFilter = new GPUImageHazeFilter();
                break;
            case 5:
                gpuImageFilter = new GPUImageSoftLightBlendFilter();
                break;
            case 6:
                gpuImageFilter = new GPUImageColorInvertFilter();
                break;
            case 7:
                // Sharpness is set to 1.0 before use, while every other filter keeps its
                // constructor settings.
                GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                sharpenFilter.setSharpness(1.0f);
                gpuImageFilter = sharpenFilter;
                break;
            case 8:
                gpuImageFilter = new GPUImageEmbossFilter();
                break;
            case 9:
                gpuImageFilter = new GPUImageToonFilter();
                break;
        }
        return gpuImageFilter;
    }

    @Override
    public int getItemCount() {
        // Fixed at ten, matching positions 0 through 9 of gpuImageFilter and the bounds in
        // setClickPosition.
        return 10;
    }

    /**
     * Holds the thumbnail view and the selection marker, looked up once per inflated item.
     */
    class HHSoftPictureEditFilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView gpuImageView;
        private ImageView selectedImageView;

        public HHSoftPictureEditFilterViewHolder(View itemView) {
            super(itemView);
            gpuImageView = itemView.findViewById(R.id.hh_iv_preview_image);
            selectedImageView = itemView.findViewById(R.id.hh_iv_preview_shake);
        }
    }
}
