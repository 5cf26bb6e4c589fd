package com.galrolix.framework.v2.pagedlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galrolix.framework.R;

import java.util.List;

public class PagingListView extends ListView {

    private View loadingView;
    private boolean isLoading;
    private boolean hasMoreItems;

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    /**
     * Once there are no more items the footer is removed so the loading indicator disappears;
     * setting true again does not re-add it.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        if (!this.hasMoreItems) {
            this.removeFooterView(loadingView);
        }
    }

    private Pagingable pagingableListener;

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /**
     * Ignores non-positive ids so an unset attribute leaves the current footer in place.
     */
    public void setLoadingLayout(int layoutResId) {
        if (layoutResId <= 0) {
            return;
        }
        final View loadingView = inflate(getContext(), layoutResId, null);
        this.setLoadingView(loadingView);
    }

    /**
     * Replaces any previous footer so at most one loading view is attached.
     */
    public void setLoadingView(final View loadingView) {
        if (loadingView == null) {
            return;
        }

        // Remove the previous loading view
        if (this.loadingView != null) {
            removeFooterView(this.loadingView);
        }

        // Set and show the new loading view
        this.loadingView = loadingView;
        addFooterView(this.loadingView);
    }

    private OnScrollListener onScrollListener;
    @Override
    public void setOnScrollListener(final OnScrollListener onScrollListener) {
        // Stored only; the internal scroll listener forwards events to it
        this.onScrollListener = onScrollListener;
    }

    public PagingListView(Context context) {
        this(context, null);
    }

    public PagingListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the scroll listener is installed so the footer exists before any
     * paging can trigger.
     */
    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initFromAttributes(context, attrs);
        initializeListView();

    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Falls back to the library's default loading layout when the attribute is not set in XML.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagingListView);

        final int loadingLayout = ta.getResourceId(R.styleable.PagingListView_loading_Layout, R.layout.control_paginglist_loading_view);
        this.setLoadingLayout(loadingLayout);

        // The typed array must be recycled after use; reading from it afterwards is not allowed.
        ta.recycle();
    }

    private void initializeListView() {
        this.isLoading = false;

        // Forward scroll events and request more items once the end of the list is visible
        super.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // isLoading guards against firing the request again on every scroll event while a
                // page is still pending.
                if (!PagingListView.this.isLoading) {
                    // The condition holds when the last visible row is the last row, which counts
                    // header and footer rows too.
                    if (PagingListView.this.hasMoreItems && firstVisibleItem + visibleItemCount == totalItemCount) {
                        // The flag is set only when a listener exists, so without one no load is
                        // considered in flight.
                        if (PagingListView.this.pagingableListener != null) {
                            PagingListView.this.isLoading = true;
                            PagingListView.this.pagingableListener.onLoadMoreItems();
                        }
                    }
                }
            }
        });
    }

    /**
     * The listener elements should implement
     * The onLoadMoreItems method is called when we want to load more items and it is overrided by the element which implement this interface
     */
    public interface Pagingable {
        void onLoadMoreItems();
    }

    /**
     * Callers must invoke this after each load to clear the loading flag, otherwise paging stops
     * for good.
     */
    public void onFinishLoading(boolean hasMoreItems, List<? extends Object> newItems) {

        // hide the loading view and set the new value
        this.setHasMoreItems(hasMoreItems);
        this.setIsLoading(false);

        // add the new items to adapter
        if (newItems != null && newItems.size() > 0) {
            // The adapter is unwrapped when footer views wrapped it, which holds while a loading
            // footer was added before the adapter was set.
            ListAdapter listAdapter = getAdapter();
            if (listAdapter instanceof HeaderViewListAdapter) {
                listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
            }
            // Items are appended only for adapters derived from PagingListBaseAdapter; others must
            // be updated by the caller.
            if (listAdapter instanceof PagingListBaseAdapter) {
                PagingListBaseAdapter adapter = (PagingListBaseAdapter) listAdapter;
                adapter.addMoreItems(newItems);
            }
        }
    }

}
