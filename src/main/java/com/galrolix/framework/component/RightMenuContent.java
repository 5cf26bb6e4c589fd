/*
 * Holds a view and its adapter, both fixed at construction and read through two getters; nothing
 * checks either for null.
 */
package com.galrolix.framework.component;

import android.view.View;

import com.galrolix.framework.adapter.CheckListAdapter;

/**
 * What a page shows in the right menu: its view and the single-choice list adapter behind it.
 */
public class RightMenuContent {

    private final View view;
    private final CheckListAdapter adapter;

    /**
     * The references are stored as given, so the caller and this object share the same view and
     * adapter.
     */
    public RightMenuContent(View view, CheckListAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    public View getView() {
        return view;
    }

    public CheckListAdapter getAdapter() {
        return adapter;
    }
}
