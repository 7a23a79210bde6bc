/*
 * Shows the avatars of remind users in a RecyclerView, reusing a photo-preview item layout whose
 * selection image is always hidden. The adapter keeps the caller's list and context. getItemCount
 * reads that list directly, so later changes to it appear only after the adapter is notified.
 */
package com.zenvirix.huachat.module.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

public class CPRemindHeadListAdapter extends RecyclerView.Adapter<CPRemindHeadListAdapter.RemindViewHolder> {

    private List<MomentsRemindInfo> mList;
    private Context mContext;

    public CPRemindHeadListAdapter(Context context, List<MomentsRemindInfo> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemindViewHolder(
                LayoutInflater
                        .from(mContext).inflate(R.layout.hh_photo_item_preview_list, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RemindViewHolder holder, int position) {
        MomentsRemindInfo info = mList.get(position);
        ImageUtils.loadImageForUser(mContext, info.getLoginName(), info.getSex(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Sizes both images once, when the holder is created, so binds only load the avatar. The size
     * uses the outer adapter's context.
     */
    class RemindViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView selectedImageView;

        public RemindViewHolder(View itemView, int viewType) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.hh_iv_preview_image);
            selectedImageView = (ImageView) itemView.findViewById(R.id.hh_iv_preview_shake);
            // Seven equal cells share the screen width left after 104dp. On a 1080px screen at
            // density 3, (1080 − 312) / 7 = 109px per side, with integer division dropping the
            // remainder.
            int size = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 104)) / 7;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            imageView.setLayoutParams(params);
            // Both images share one params object. The selection image is hidden because this list
            // only displays avatars.
            selectedImageView.setLayoutParams(params);
            selectedImageView.setVisibility(View.GONE);
        }
    }
}
