/*
 * Wraps another adapter, building one horizontal row per list position with itemsPerRow
 * equal-width cells and filling each cell from the wrapped adapter's getView. Rows are reused only
 * when tagged as built by this adapter, and the view already in a cell goes back to the wrapped
 * adapter as its convertView. The wrapped count is read on every call, so rows follow its current
 * size.
 */
package com.zenvirix.huachat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows an adapter's items several to a list row, e.g. goods two by two. Its count is the
 * number of rows; a tap on an item reports the item's own position in the wrapped adapter.
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {

    private final Context context;
    private final BaseAdapter adapter;
    /**
     * Must be at least 1, because getCount divides by it.
     */
    private final int itemsPerRow;
    private final int spacing;
    private final AdapterView.OnItemClickListener onItemClickListener;

    /**
     * @param spacing the pixels between the items of a row and around the row
     */
    public HHMultiItemRowListAdapter(Context context, BaseAdapter adapter, int itemsPerRow, int spacing,
                                     AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.itemsPerRow = itemsPerRow;
        this.spacing = spacing;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items at 2 a row give (7 + 1) / 2 = 4 rows, the last one half full;
        // 0 items give 0 rows.
        return (adapter.getCount() + itemsPerRow - 1) / itemsPerRow;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only rows this adapter built, marked by its own tag, are reused, so a view from
        // elsewhere never gets the wrong number of cells.
        LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this
                ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setTag(this);
            // The left and top padding plus each cell's right margin put spacing before, between
            // and after the cells; the next row's top padding makes the gap below.
            row.setPadding(spacing, spacing, 0, 0);
            for (int i = 0; i < itemsPerRow; i++) {
                LinearLayout cell = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.rightMargin = spacing;
                row.addView(cell, params);
            }
        }
        for (int i = 0; i < itemsPerRow; i++) {
            LinearLayout cell = (LinearLayout) row.getChildAt(i);
            // E.g. row 3 with 2 items a row holds items 6 and 7.
            int itemPosition = position * itemsPerRow + i;
            if (itemPosition < adapter.getCount()) {
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View itemView = adapter.getView(itemPosition, old, cell);
                // The cell's child is swapped only when the wrapped adapter made a new view
                // instead of reusing the old one.
                if (itemView != old) {
                    cell.removeAllViews();
                    cell.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                cell.setVisibility(View.VISIBLE);
                // Set again on every bind, so the captured position matches the current row; the
                // listener gets null as its AdapterView.
                cell.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, itemView, itemPosition, adapter.getItemId(itemPosition));
                    }
                });
            } else {
                // The last row keeps its empty places, so its items stay as wide as the others.
                cell.setVisibility(View.INVISIBLE);
                // Cleared, so an empty place keeps no click from an item shown there before.
                cell.setOnClickListener(null);
            }
        }
        return row;
    }
}
