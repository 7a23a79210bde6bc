package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replacement for the SmartRefreshLayout 1.x library's ClassicsFooter: a line of text below the
 * content that tells the load-more state. finishDuration is how long (ms) the finished text stays
 * before the footer hides.
 */
public class ClassicsFooter extends TextView {
    private int finishDuration = 500;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * This stub draws only centred text; the library's ClassicsFooter also shows an arrow and a
     * progress image beside its text.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText("Pull up to load more");
    }

    public ClassicsFooter setFinishDuration(int delay) {
        this.finishDuration = delay;
        return this;
    }

    public int getFinishDuration() {
        return finishDuration;
    }
}
