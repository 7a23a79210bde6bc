/*
 * Builds the card for a moment that holds a nine-image grid under the inherited text block. A
 * shared moment shows its author-name prefix because isTransfer returns the share flag.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.view.View;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.adapter.MomentsNineImageAdapter;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.view.NineGridView;

/**
 * <p>
 * 描述：动态9图内容布局
 */
public class MomentsDynamicContentImagesView extends MomentsDynamicContentView {

    public MomentsDynamicContentImagesView(Context context,
                                           MomentsDynamicInfo dynamicInfo,
                                           IMomentsDynamicItemClickListener itemClickListener) {
        super(context, dynamicInfo, itemClickListener);
    }

    @Override
    protected String dynamicContent() {
        return dynamicInfo.getDynamicContent();
    }

    @Override
    protected boolean isTransfer() {
        return dynamicInfo.isShare();
    }

    /**
     * Inflates the grid layout and gives the moment's gallery list and the width to the adapter
     * unchanged. The grid is always shown, with no check for an empty list. It is appended below
     * the text through addOtherView, so each call adds another grid.
     */
    public void setAdapter(final int width) {
        View view = View.inflate(getContext(), R.layout.moments_view_dynamic_images, null);
        NineGridView nineGridView = (NineGridView) view.findViewById(R.id.gv_nine);
        nineGridView.setAdapter(new MomentsNineImageAdapter(getContext(),
                dynamicInfo.getGalleryInfos(), width));
        addOtherView(view);
    }
}
