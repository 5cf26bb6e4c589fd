/*
 * Shows a category's news as a plain feed with no profile headers. Both constructors run
 * initFeedInfo after the base constructor, so these defaults replace whatever the base class set.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

public class FeedProfileCategoryNewsListView extends FeedProfileListView {

    @Override
    public int getLayoutId() {
        return R.layout.feeds;
    }

    public FeedProfileCategoryNewsListView(final SlidePagerFragment fragment, final Long profileId) {
        super(fragment, profileId);
        initFeedInfo();
    }

    public FeedProfileCategoryNewsListView(final SlidePagerFragment fragment, final String profileKey) {
        super(fragment, profileKey);
        initFeedInfo();
    }

    @Override
    protected void bindInfoHeaders() {

    }

    protected void initFeedInfo(){
        // A non-null empty text already set by the base class is kept; only a missing one falls
        // back to FEED_EMPTY.
        if (empty_text == null)
            empty_text = Resources.StringResources.FEED_EMPTY;

        feedInfo.setMargined(false);
        // Timeline is only the starting value; setDatetimeType can replace it later.
        feedInfo.setTimeType(FeedItemAdapter.FeedDatetimeType.Timeline);
    }

    public void setDatetimeType(FeedItemAdapter.FeedDatetimeType datetimeType) {
        feedInfo.setTimeType(datetimeType);
    }
}
