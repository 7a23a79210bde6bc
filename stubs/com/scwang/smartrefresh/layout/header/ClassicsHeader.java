package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replacement for the SmartRefreshLayout 1.x library's ClassicsHeader: a line of text above the
 * content that tells the refresh state. finishDuration is how long (ms) the finished text stays
 * before the header hides.
 */
public class ClassicsHeader extends TextView {
    private int finishDuration = 500;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        // The text stays this prompt in every state, unlike the library's header, which changes it
        // as the refresh state changes.
        setText("Pull down to refresh");
    }

    public ClassicsHeader setFinishDuration(int delay) {
        this.finishDuration = delay;
        return this;
    }

    public int getFinishDuration() {
        return finishDuration;
    }
}
