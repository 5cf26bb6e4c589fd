/*
 * Base list adapter holding the items of a paged list. PagingListView appends loaded pages through
 * addMoreItems, and each change notifies attached views to redraw.
 */
package com.galrolix.framework.v2.pagedlistview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingListBaseAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public List<T> getItems() {
        return this.items;
    }

    public PagingListBaseAdapter() {
        this.items = new ArrayList<>();
    }

    public PagingListBaseAdapter(List<T> items) {
        // The given list is stored without a copy, so it must support addAll and clear.
        this.items = items;
    }

    public void addMoreItems(List<T> items) {

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

}
