/*
 * Keeps one of four header states in state, and every change goes through showState, which sets
 * the header text, the spinner and the bar's visibility together. onTouchEvent measures the
 * finger's travel since the pull began and turns half of it into the header's top padding, so the
 * header grows with the drag; a top padding of -headerHeight hides it. The load-more footer is
 * built once in init and is only added to or removed from the list later, with footerAdded
 * preventing a double add.
 */
package com.zenvirix.hhsoftlibrarykit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.R;

/**
 * A ListView with pull to refresh and a load-more footer. Its refresh header is the first header
 * view: pulled down from the top of the list past its height and let go, it starts a refresh and
 * calls the {@link OnRefreshListener}; {@link #onRefreshComplete()} hides it again. Whoever sets
 * the scroll listener passes the first visible item on through {@link #setFirstVisibleItem(int)},
 * so a pull only starts at the top.
 */
public class HHSoftRefreshListView extends ListView {
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /**
     * The header follows the finger at this fraction of the distance pulled.
     */
    private static final float PULL_RATIO = 0.5f;

    private OnRefreshListener onRefreshListener;
    private LinearLayout headerView;
    private LinearLayout headerBar;
    private ProgressBar headerProgressBar;
    private TextView headerTextView;
    /**
     * 50dp in pixels, e.g. 150 at density 3.0; it sets the bar height, the release threshold and
     * the footer height.
     */
    private int headerHeight;
    private View footerView;
    /**
     * Whether footerView is in the list right now, so adding it twice or removing it twice does
     * nothing.
     */
    private boolean footerAdded;
    /**
     * Stays 0 until set from outside, so with no scroll listener feeding it, a pull can start at
     * any scroll position.
     */
    private int firstVisibleItem;
    private int state = STATE_DONE;
    private boolean recording;
    private float startY;

    public HHSoftRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public HHSoftRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HHSoftRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        // The header wraps a bar of fixed height; its top padding (down to -headerHeight) sets how
        // much of the bar shows.
        headerView = new LinearLayout(context);
        headerBar = new LinearLayout(context);
        headerBar.setOrientation(LinearLayout.HORIZONTAL);
        headerBar.setGravity(Gravity.CENTER);
        headerProgressBar = new ProgressBar(context);
        // The spinner is half the header height, e.g. 75 px for a 150 px header, and the text is
        // indented by a quarter of the header height.
        int progressSize = headerHeight / 2;
        headerBar.addView(headerProgressBar, new LinearLayout.LayoutParams(progressSize, progressSize));
        headerTextView = new TextView(context);
        headerTextView.setTextColor(ContextCompat.getColor(context, R.color.hh_refresh_text));
        headerTextView.setPadding(progressSize / 2, 0, 0, 0);
        headerBar.addView(headerTextView);
        headerView.addView(headerBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as not selectable and with no data, so it sits at position 0 ahead of the items
        // and is never picked as an item.
        addHeaderView(headerView, null, false);
        // Starts collapsed, because the done state sets a top padding of -headerHeight.
        showState(STATE_DONE);

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.addView(new ProgressBar(context), new LinearLayout.LayoutParams(progressSize, progressSize));
        TextView footerTextView = new TextView(context);
        footerTextView.setTextColor(ContextCompat.getColor(context, R.color.hh_refresh_text));
        footerTextView.setPadding(progressSize / 2, 0, 0, 0);
        footerTextView.setText(R.string.hh_load_more_ing);
        footer.addView(footerTextView);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // Only kept here; addFooterView() is what puts it into the list.
        footerView = footer;
    }

    /**
     * The refresh header, for pages that colour it.
     */
    public View getDefaultRefreshHeaderView() {
        return headerView;
    }

    /**
     * A null listener turns pull to refresh off.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Shows the refresh header and refreshes, as if the user had pulled.
     */
    public void onManualRefresh() {
        // Scrolls to the top first, so the header that the next call opens fully is on screen.
        setSelection(0);
        // Jumps straight to refreshing without passing through pull and release, and sets top
        // padding 0 so the whole bar shows.
        showState(STATE_REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Ends a refresh and hides the header.
     */
    public void onRefreshComplete() {
        showState(STATE_DONE);
    }

    /**
     * Adds the load-more footer, once.
     */
    public void addFooterView() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
    }

    /**
     * Removes the load-more footer.
     */
    public void removeFooterView() {
        if (footerAdded) {
            footerAdded = false;
            removeFooterView(footerView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener, or while a refresh runs, touches pass straight to the list's own
        // scrolling.
        if (onRefreshListener != null && state != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstVisibleItem == 0) {
                        recording = true;
                        startY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A pull can also arm in the middle of a gesture: once the list has been
                    // scrolled back to its top, the pull starts from the current point, so the
                    // header does not jump.
                    if (!recording && firstVisibleItem == 0) {
                        recording = true;
                        startY = ev.getY();
                    }
                    if (recording) {
                        // Half the finger travel: a 300 px drag gives distance 150, which reaches
                        // release when headerHeight is 150 and stays at pull when it is 200.
                        int distance = (int) ((ev.getY() - startY) * PULL_RATIO);
                        if (distance > 0) {
                            showState(distance >= headerHeight ? STATE_RELEASE : STATE_PULL);
                            // A top padding of distance - headerHeight shows exactly distance
                            // pixels of header. At 60 with a height of 150 the padding is -90;
                            // past the threshold the padding turns positive and leaves space above
                            // the bar.
                            headerView.setPadding(0, distance - headerHeight, 0, 0);
                            // Pinning row 0 and consuming the move stops the list from scrolling
                            // while the header is being pulled.
                            setSelection(0);
                            return true;
                        } else if (state != STATE_DONE) {
                            // Dragging back to or above the start point collapses the header
                            // again.
                            showState(STATE_DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recording = false;
                    // Letting go past the threshold starts a refresh; a shorter pull just
                    // collapses the header.
                    if (state == STATE_RELEASE) {
                        showState(STATE_REFRESHING);
                        onRefreshListener.onRefresh();
                    } else if (state == STATE_PULL) {
                        showState(STATE_DONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Events not consumed above still reach ListView, so taps and plain scrolling work as
        // usual.
        return super.onTouchEvent(ev);
    }

    private void showState(int newState) {
        // Pull and release leave the padding alone, because onTouchEvent sets it from the drag
        // right after this call.
        state = newState;
        headerBar.setVisibility(newState == STATE_DONE ? View.INVISIBLE : View.VISIBLE);
        switch (newState) {
            case STATE_PULL:
                headerProgressBar.setVisibility(View.GONE);
                headerTextView.setText(R.string.hh_refresh_pull);
                break;
            case STATE_RELEASE:
                headerProgressBar.setVisibility(View.GONE);
                headerTextView.setText(R.string.hh_refresh_release);
                break;
            case STATE_REFRESHING:
                headerProgressBar.setVisibility(View.VISIBLE);
                headerTextView.setText(R.string.hh_refresh_ing);
                headerView.setPadding(0, 0, 0, 0);
                break;
            default:
                headerProgressBar.setVisibility(View.GONE);
                headerTextView.setText(R.string.hh_refresh_pull);
                // A negative top padding equal to the bar height moves the header fully out of
                // view.
                headerView.setPadding(0, -headerHeight, 0, 0);
                break;
        }
    }

    /**
     * onRefresh is called once per refresh, from a released pull or from onManualRefresh; the page
     * ends the refresh with onRefreshComplete().
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
