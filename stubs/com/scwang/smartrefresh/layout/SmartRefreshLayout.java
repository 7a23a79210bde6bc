package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Small working replacement for the SmartRefreshLayout 1.x library's layout. Its children in the
 * layout are a ClassicsHeader, the content (a scrolling view) and a ClassicsFooter; a missing
 * header or footer is made in code. Header and footer show only while they have something to tell.
 * Pulling down at the top of the content by 48dp or more refreshes; pulling up at its end loads
 * more (with auto load-more on, reaching the end is enough), unless the last page said there is no
 * more data, and, with load-more when not full turned off, only when the content scrolls at all.
 * The listeners are told, and finishRefresh / finishLoadMore end the state; a finished refresh
 * clears "no more data".
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private int state = IDLE;
    private float downY;
    private int pullDirection;
    private final int touchSlop;
    private final float triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to LinearLayout here, so srl settings in the layout XML, such as
     * srlEnableAutoLoadMore, have no effect, unlike the library, which reads them in its
     * constructor.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 48 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                header = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
        }
        removeAllViews();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (content != null) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (enableAutoLoadMore && !content.canScrollVertically(1) && canLoadMore()) {
                    startLoadMore();
                }
            });
        }
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        this.enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            noMoreData = false;
            finish(header, "Refresh finished", header.getFinishDuration());
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            finish(footer, "Load finished", footer.getFinishDuration());
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            finish(footer, success ? "Load finished" : "Load failed", footer.getFinishDuration());
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        if (state == LOADING) {
            state = IDLE;
            finish(footer, "No more data", footer.getFinishDuration());
        }
        return this;
    }

    private void finish(final View view, String text, int duration) {
        ((TextView) view).setText(text);
        if (duration <= 0) {
            view.setVisibility(GONE);
        } else {
            postDelayed(() -> {
                if (state == IDLE) {
                    view.setVisibility(GONE);
                }
            }, duration);
        }
    }

    private boolean canLoadMore() {
        if (state != IDLE || noMoreData || onLoadMoreListener == null) {
            return false;
        }
        return enableLoadMoreWhenContentNotFull
                || content.canScrollVertically(-1) || content.canScrollVertically(1);
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText("Refreshing");
        header.setVisibility(VISIBLE);
        onRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        footer.setText("Loading");
        footer.setVisibility(VISIBLE);
        onLoadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return detectPull(event);
    }

    /**
     * Follows a gesture until it is a pull down at the top or up at the end of the content.
     */
    private boolean detectPull(MotionEvent event) {
        if (content == null || state != IDLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1) && onRefreshListener != null) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && !content.canScrollVertically(1) && canLoadMore()) {
                    pullDirection = -1;
                }
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == 0) {
            detectPull(event);
            // Keeps receiving the gesture the content did not take, to see whether it becomes a pull.
            return content != null && state == IDLE;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pullDirection > 0) {
                    // While pulling, this stub only shows the header or footer and changes its
                    // text; the library drags the header and content with the finger and animates
                    // them back on release.
                    header.setVisibility(VISIBLE);
                    header.setText(dy >= triggerDistance ? "Release to refresh" : "Pull down to refresh");
                } else {
                    footer.setVisibility(VISIBLE);
                    footer.setText(-dy >= triggerDistance ? "Release to load more" : "Pull up to load more");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pullDirection;
                pullDirection = 0;
                header.setVisibility(GONE);
                footer.setVisibility(GONE);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (direction > 0 && dy >= triggerDistance) {
                        startRefresh();
                    } else if (direction < 0 && -dy >= triggerDistance) {
                        startLoadMore();
                    }
                }
                break;
        }
        return true;
    }
}
