/*
 * Profile feed without profile headers: it uses the plain feeds layout, turns margins off, uses
 * section dates, and binds no info headers, so the margin pass has nothing to adjust.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.SlidePagerFragment;

public class FeedProfileNoMarginListView extends FeedProfileListView {
    @Override
    public int getLayoutId() {
        return R.layout.feeds;
    }

    public FeedProfileNoMarginListView(SlidePagerFragment fragment, Long id) {
        super(fragment, id);

        // Runs after the super constructor, replacing the Header datetime type that was set there.
        initFeedInfo();
    }

    public FeedProfileNoMarginListView(SlidePagerFragment fragment, String key) {
        super(fragment, key);

        initFeedInfo();
    }

    protected void initFeedInfo() {
        feedInfo.setMargined(false);
        feedInfo.setTimeType(FeedItemAdapter.FeedDatetimeType.Section);
    }

    public void setDatetimeType(FeedItemAdapter.FeedDatetimeType type) {
       feedInfo.setTimeType(type);
    }

    @Override
    protected void bindInfoHeaders() {

    }
}
