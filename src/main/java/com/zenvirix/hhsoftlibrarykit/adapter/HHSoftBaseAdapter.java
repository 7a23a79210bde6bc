/*
 * Keeps the caller's list by reference and answers the count, item and id questions from it,
 * leaving getView to subclasses; changes made to that list appear after notifyDataSetChanged.
 */
package com.zenvirix.hhsoftlibrarykit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of T: one row per element. Subclasses make the rows in getView.
 */
public abstract class HHSoftBaseAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public HHSoftBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewByID(View view, int id) {
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException where the
        // result is assigned.
        return (V) view.findViewById(id);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items move.
        return position;
    }
}
