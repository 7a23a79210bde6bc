/*
 * Stacks a header text view above the subclass's scrollable view in a vertical layout and drives
 * them with a four-state machine. Touch interception decides when a downward move becomes a pull.
 * onTouchEvent then grows the header and switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH,
 * and release leads to REFRESHING or RESET. Every change goes through setState, which sets the
 * header's text and height and then notifies the listeners. No new pull can start until
 * onRefreshComplete is called, because interception ignores touches while refreshing.
 */
package com.zenvirix.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.R;

/**
 * Holds a refreshable view under a header. When the refreshable view is at its top, pulling down
 * shows the header; released far enough it refreshes: the refresh listener is called and the header
 * stays until {@link #onRefreshComplete()}. Each change of state is told to the pull event
 * listener. Children given in a layout go into the refreshable view.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * How much of the finger's way the header follows.
     */
    private static final float FRICTION = 2f;

    /**
     * Made once by the subclass in the constructor; it also receives every child added later
     * through addView.
     */
    private T refreshableView;
    private TextView headerView;
    /**
     * Header height in pixels while refreshing, and also the pull needed to arm a refresh: 56 dp,
     * for example 168 pixels at density 3.
     */
    private int headerHeight;
    private int touchSlop;
    /**
     * Y of the ACTION_DOWN that began the gesture; the pull distance is measured from here, so it
     * includes the touch slop.
     */
    private float initialY;
    /**
     * Set by onInterceptTouchEvent once a pull starts; while it is true, onTouchEvent owns the
     * gesture.
     */
    private boolean beingDragged;
    /**
     * Only setState changes this.
     */
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnPullEventListener<T> onPullEventListener;

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * The only direction this view pulls from; every pull event carries it.
     */
    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(ContextCompat.getColor(context, R.color.customview_refresh_text));
        // super.addView is needed because this class's addView sends children into the refreshable
        // view, which does not exist yet; the header starts at height 0, so it is hidden.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // createRefreshableView runs inside this constructor, before a subclass's own fields are
        // initialised, so it may rely only on its arguments.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the refreshable view all the height the header leaves.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Makes the view that scrolls the content.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view is at its top, so that a pull down starts a refresh pull.
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> onPullEventListener) {
        this.onPullEventListener = onPullEventListener;
    }

    /**
     * Ends a refresh: hides the header and goes back to RESET.
     */
    public void onRefreshComplete() {
        // Skipped in RESET, so an extra call sends no repeated RESET event.
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }

    /**
     * All three-argument addView calls, including children inflated from layout XML, land in the
     * refreshable view, which therefore must be a ViewGroup.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture: remember where it began and drop any earlier drag.
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only for a downward move past the touch slop, when no refresh is
                // running and the content is at its top; with a slop of 24 pixels the finger must
                // move more than 24 down.
                if (state != State.REFRESHING && isReadyForPull() && event.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            default:
                // Up, cancel and any other action end interception.
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, so later moves arrive at
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tap that no child took is not consumed here.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    // The header follows half the finger's way and never goes below zero: a 336
                    // pixel drag gives 168, which at density 3 equals headerHeight and arms the
                    // refresh.
                    int pull = (int) Math.max(0, (event.getY() - initialY) / FRICTION);
                    setHeaderHeight(pull);
                    State pullState = pull >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    // Only a change is applied, so the listener hears one event per threshold
                    // crossing, not one per move.
                    if (state != pullState) {
                        setState(pullState);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Released while armed, the view starts the refresh; otherwise the header
                    // collapses.
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Each state sets its own header look. PULL_TO_REFRESH and RELEASE_TO_REFRESH only change the
     * text because onTouchEvent already sets the height, and RESET leaves the old text on a header
     * of zero height.
     */
    private void setState(State newState) {
        state = newState;
        switch (newState) {
            case RESET:
                setHeaderHeight(0);
                break;
            case PULL_TO_REFRESH:
                headerView.setText(R.string.customview_pull_to_refresh);
                break;
            case RELEASE_TO_REFRESH:
                headerView.setText(R.string.customview_release_to_refresh);
                break;
            case REFRESHING:
                headerView.setText(R.string.customview_refreshing);
                setHeaderHeight(headerHeight);
                break;
        }
        // The pull event listener hears the new state before onRefresh runs, so it sees REFRESHING
        // first.
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, Mode.PULL_FROM_START);
        }
        if (newState == State.REFRESHING && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * Changes the layout params in place and asks for a new layout, so the refreshable view below
     * shifts by the same amount.
     */
    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
    }
}
