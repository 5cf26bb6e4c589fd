// Stand-in for Chris Banes' Android-PullToRefresh ILoadingLayout (com.handmark.pulltorefresh.library.ILoadingLayout).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /**
     * The real interface also sets the pull, refreshing and release labels.
     */
    void setLastUpdatedLabel(CharSequence label);
}
