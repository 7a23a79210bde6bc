package com.zenvirix.huachat.module;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;

/**
 * What the part tests share: finding a screen's list and tapping a row of it as a person would.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The first visible view of the class under root, breadth first.
     */
    public static <T extends View> T find(View root, Class<T> cls) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (cls.isInstance(view)) {
                return cls.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    public static AbsListView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), AbsListView.class);
    }

    /**
     * A fresh view of the data row (header rows not counted), as the list's adapter makes it.
     */
    public static View row(AbsListView list, int row) {
        int position = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Taps the data row (header rows not counted) of the list.
     */
    public static void tapRow(AbsListView list, int row) {
        int position = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    public static void tapRow(Activity activity, int row) {
        tapRow(list(activity), row);
    }

    /**
     * The user stops scrolling with the last row of the list on screen.
     */
    public static void scrollToEnd(AbsListView list) throws ReflectiveOperationException {
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        listener.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * The data rows of the list, header and footer rows not counted.
     */
    public static int rows(AbsListView list) {
        ListView view = (ListView) list;
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /**
     * The bar's icons each show an image and stand side by side in the button's row, before the button.
     */
    public static boolean inRowBefore(View button, ImageView... icons) {
        int left = 0;
        for (ImageView icon : icons) {
            if (icon.getDrawable() == null || icon.getTop() != button.getTop() || icon.getLeft() < left) {
                return false;
            }
            left = icon.getRight();
        }
        return left <= button.getLeft();
    }
}
