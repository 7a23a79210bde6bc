/*
 * Wraps the caller's adapter so every row is a SwipeMenuLayout holding the adapter's view with a
 * menu of buttons laid out past its right edge. onInterceptTouchEvent notes the touched row on
 * each down and takes over the gesture once a drag turns mainly horizontal; onTouchEvent then
 * scrolls that row and on release snaps it open or shut. openRow remembers the open row so the
 * next touch elsewhere closes it, and menuFor can cache one menu for all rows.
 */
package com.zenvirix.huachat.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows slide to the left under a horizontal drag to show their swipe menu, made by
 * the menu creator. Half the menu's width or more opens it, less closes it; one row is open at a
 * time. A tap on a menu button is handed to the OnMenuItemClickListener with the row's adapter
 * position.
 */
public class SwipeRefreshListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    /**
     * Menu cached when the creator says every row shares it; reset when the creator changes so the
     * new creator runs.
     */
    private SwipeMenu sharedMenu;
    private OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's scroll offset at the down event, so a drag on an open row continues from
     * its open position.
     */
    private int downScrollX;
    /**
     * True from the moment this list takes a horizontal drag until its release or cancel;
     * onTouchEvent only moves the row while it is set.
     */
    private boolean swiping;
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;

    public SwipeRefreshListView(Context context) {
        this(context, null);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        sharedMenu = null;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedRow = rowAt((int) downX, (int) downY);
                // Touching any other row, or empty space, closes the open one before this gesture
                // goes on.
                if (openRow != null && openRow != touchedRow) {
                    openRow.close();
                    openRow = null;
                }
                downScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe needs a row with a menu and a horizontal move past the touch slop that
                // is larger than the vertical move; otherwise the list handles the gesture as
                // usual.
                if (touchedRow != null && touchedRow.hasMenu() && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Stops enclosing views from taking the gesture, and returning true sends the
                    // rest of it to onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left raises the scroll offset: from closed, a 120px drag to the left
                // slides to 120, and a drag to the right stays at 0 after clamping.
                touchedRow.slideTo(downScrollX - (int) (ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Example with a 300px menu: released at 120, 240 is under 300 so it closes; at
                // 160, 320 reaches 300 so it opens.
                if (touchedRow.getScrollX() * 2 >= touchedRow.getMenuWidth()) {
                    touchedRow.open();
                    openRow = touchedRow;
                } else {
                    touchedRow.close();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, so the first visible position is taken off to
        // get the child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        // A child not built by MenuAdapter gives null, so it cannot be swiped.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private SwipeMenu menuFor(int position) {
        if (menuCreator == null) {
            return null;
        }
        // A cached shared menu is returned for every position without asking the creator again;
        // when create returns false, each call builds a fresh menu.
        if (sharedMenu != null) {
            return sharedMenu;
        }
        SwipeMenu menu = new SwipeMenu();
        if (menuCreator.create(menu, position)) {
            sharedMenu = menu;
        }
        return menu;
    }

    /**
     * A row: the adapter's own view with the menu laid out right of it, out of sight until the
     * row is scrolled.
     */
    private class SwipeMenuLayout extends ViewGroup {
        private final View contentView;
        private final LinearLayout menuView;
        /**
         * Sum of the item widths; zero means no menu, and it bounds how far the row can scroll.
         */
        private int menuWidth;

        SwipeMenuLayout(Context context, View contentView) {
            super(context);
            this.contentView = contentView;
            menuView = new LinearLayout(context);
            addView(contentView);
            addView(menuView);
        }

        void setMenu(SwipeMenu menu, int position) {
            // Old buttons are removed first, since a recycled row is rebound to a new position.
            menuView.removeAllViews();
            menuWidth = 0;
            if (menu == null) {
                return;
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setBackgroundColor(item.getBackground());
                button.setGravity(Gravity.CENTER);
                int index = i;
                button.setOnClickListener(v -> {
                    // With no listener, or one that returns false, a tap closes the row.
                    if (onMenuItemClickListener == null
                            || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        close();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }

        boolean hasMenu() {
            return menuWidth > 0;
        }

        int getMenuWidth() {
            return menuWidth;
        }

        void slideTo(int x) {
            // Clamps to 0..menuWidth so the content can neither slide right nor show past the
            // menu.
            scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
        }

        void open() {
            scrollTo(menuWidth, 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row takes the content's measured size; the menu gets exactly menuWidth and the
            // content's height, so it lies outside the row's bounds until scrolled in.
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            contentView.layout(0, 0, width, height);
            // The menu is placed just right of the content, which is where scrolling by menuWidth
            // brings it into view.
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /**
     * Hands everything to the list's own adapter and puts each of its views into a row with a
     * menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled menu row hands its inner content view back to the caller's adapter for
            // reuse.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.contentView, parent);
            // If the adapter made a new view instead of reusing the old one, a new row wraps it.
            if (row == null || row.contentView != content) {
                row = new SwipeMenuLayout(getContext(), content);
            }
            // Scroll is reset because a recycled row may have been left open for another position.
            row.close();
            // The menu is rebuilt on every bind so its buttons report this position.
            row.setMenu(menuFor(position), position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
