/*
 * Base for list adapters backed by an ArrayList. It gives count and item lookup, which require a
 * non-null list, and leaves getView and a divider factory to subclasses.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;

    /**
     * Subclasses return a new view to place between rows.
     */
    public abstract View createDivider();

    public ListBaseAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Every item reports id 0.
     */
    public long getItemId(int i) {
        return 0;
    }
}
