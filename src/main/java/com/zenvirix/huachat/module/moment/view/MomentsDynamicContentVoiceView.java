/*
 * Builds the card for a voice moment: below the inherited text block, setData adds a voice player
 * and an optional image grid. The voice length comes from the object's stored time for a local
 * moment. For a moment from the server it is taken from the voice URL.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.view.View;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.adapter.MomentsNineImageAdapter;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsVoiceObject;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.utils.VoiceUtils;
import com.zenvirix.huachat.view.NineGridView;

import java.util.List;

/**
 * <p>
 * 描述：动态语音
 */
public class MomentsDynamicContentVoiceView extends MomentsDynamicContentView {

    public MomentsDynamicContentVoiceView(Context context,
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
     * Must be called after construction. Each call inflates and appends another voice layout.
     */
    public void setData(final int width) {
        View view = View.inflate(getContext(), R.layout.moments_view_dynamic_voice, null);
        MomentsVoicePlayView voicePlayView = (MomentsVoicePlayView) view.findViewById(R.id.vl_fcv);
        NineGridView nineGridView = (NineGridView) view.findViewById(R.id.ming_fcv_img);
        nineGridView.setDrawingCacheEnabled(true);
        List<GalleryInfo> galleryInfos = dynamicInfo.getGalleryInfos();
        // A null or empty gallery list hides the grid, and any other list fills it using the given
        // width.
        if (galleryInfos == null || galleryInfos.size() <= 0) {
            nineGridView.setVisibility(GONE);
        } else {
            nineGridView.setVisibility(VISIBLE);
            nineGridView.setAdapter(new MomentsNineImageAdapter(getContext(),
                    dynamicInfo.getGalleryInfos(), width));
        }
        // 设置语音信息
        MomentsVoiceObject voiceObject = (MomentsVoiceObject) dynamicInfo.getObject();
        String url = voiceObject.getVoiceUrl();
        String voiceTime;
        if (dynamicInfo.isLocal()) {
            // 本地
            voiceTime = voiceObject.getVoiceTime();
        } else {
            // 服务器返回
            voiceTime = voiceObject.getVoiceUrl().split("_")[1].split("\\.")[0];
        }
        // Gives the URL and the duration text to VoiceUtils, which fills the play view.
        VoiceUtils.setVoiceInfo(getContext(), voicePlayView, url, voiceTime, 0);
        addOtherView(view);
    }
}
