package com.zenvirix.huachat.view.banner;

import android.content.Context;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * 点击事件的监听器
 */
public class CommonBannerGalleryClickListener implements BannerView.BannerPageClickListener {
    /**
     * Only mark 0 reacts to clicks; any other value makes onPageClick do nothing.
     */
    private int mark = 0;
    private List<? extends ImageBrowerInterface> mlist;
    private Context context;

    /**
     * @param context 上下文
     * @param mlist   列表
     */
    public CommonBannerGalleryClickListener(Context context, List<? extends ImageBrowerInterface> mlist) {
        this.context = context;
        this.mlist = mlist;
        this.mark = 0;
    }

    /**
     * @param mark    标记（0：点击浏览图片）
     * @param context 上下文
     * @param mlist   列表
     */
    public CommonBannerGalleryClickListener(int mark, Context context, List<? extends ImageBrowerInterface> mlist) {
        this.mark = mark;
        this.context = context;
        this.mlist = mlist;
    }

    /**
     * The browser is opened over the whole list at the page that was tapped.
     */
    @Override
    public void onPageClick(View view, int position) {
        if (0 == mark) {
            ImageUtils.pictureBrowser(context, position, mlist);
        }
    }
}
