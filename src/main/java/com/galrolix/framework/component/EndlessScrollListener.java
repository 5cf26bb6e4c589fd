package com.galrolix.framework.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Calls end() once per load when an idle scroll comes within visibleThreshold items of the bottom,
 * then waits for the item count to grow.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

	public interface Listener {

		void end();
		void scrollEnded();
	}

	private int visibleThreshold = 5;
	// The current offset index of data you have loaded
	private int currentPage = 0;
	// The total number of items in the dataset after the last load
	private int previousTotal = 0;
	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;

	private Listener listener;

	private int totalItemCount, scrollState, firstVisibleItem, visibleItemCount;

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * This constructor leaves listener null, so end() and scrollEnded() are never called.
	 */
	public EndlessScrollListener(int visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
	}

	/**
	 * Keeps the default threshold of 5.
	 */
	public EndlessScrollListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int aFirstVisibleItem, int aVisibleItemCount, int aTotalItemCount) {
		totalItemCount = aTotalItemCount;
		visibleItemCount = aVisibleItemCount;
		firstVisibleItem = aFirstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int aScrollState) {
		if (aScrollState == OnScrollListener.SCROLL_STATE_IDLE && listener != null) {
			listener.scrollEnded();
		}
		if (loading) {
			// The load counts as done only once the adapter count grows past the last seen total;
			// a load that adds nothing leaves loading true and blocks further end() calls.
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				setCurrentPage(getCurrentPage() + 1);
			}
		}
		// For example 50 items with 10 visible and the first at 36 gives 40 < 41, so end() fires.
		if (!loading && (totalItemCount - visibleItemCount) < (firstVisibleItem + visibleThreshold) && aScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// End has been reached
			if (listener != null) {
				listener.end();
			}
			loading = true;
		}
	}

	protected int getCurrentPage() {
		return currentPage;
	}

	protected void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	protected int getScrollState() {
		return scrollState;
	}

	protected void setScrollState(int scrollState) {
		this.scrollState = scrollState;
	}

}
