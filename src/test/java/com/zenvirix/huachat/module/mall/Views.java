/*
 * Finds views in a view tree by their exact text and taps them. withText searches depth-first, tap
 * climbs to the nearest ancestor that has a click listener, and tapRow climbs to the direct child
 * of an AdapterView and reports an item click for it.
 */
package com.zenvirix.huachat.module.mall;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Taps as a person would: on the shown text, or the nearest tappable view around it.
 */
public final class Views {

    private Views() {
    }

    public static TextView withText(View root, String text) {
        // A view that is not visible is skipped together with its whole subtree, so text under a
        // hidden parent is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so a partial match fails; the first match in
        // child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Stops at the first view that has a listener. If none has one, the root gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
    }

    /**
     * Taps the list row that shows the text, as the list hands a tap on a row to its listener.
     */
    public static void tapRow(View root, String text) {
        View row = withText(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        // If no AdapterView is found, the cast fails once the climb passes the top of the tree.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The row's position comes from the list itself, and 0 is passed as the item id.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }
}
