/*
 * A VideoView whose measured size can be pinned to a fixed width and height given through
 * setMeasure.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IVideoView extends VideoView {

    private int showWidth;
    private int showHeight;

    public IVideoView(Context context) {
        super(context);
    }

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置显示尺寸大小
     */
    public void setMeasure(int width, int height) {
        // No relayout is requested here; the size applies at the next measure pass.
        showWidth = width;
        showHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Both values must be positive to override; otherwise the size comes from the parent's
        // measure specs through getDefaultSize, not from the video.
        if (showWidth > 0 && showHeight > 0) {
            width = showWidth;
            height = showHeight;
        }
        setMeasuredDimension(width, height);
    }
}
