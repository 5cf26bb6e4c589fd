/*
 * A feed profile screen that uses the feeds layout, shows only posts and labels each item with a
 * section-style date and time.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;

public class CategoryFeedsFragment extends FeedProfileFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.feeds;
	}

	@Override
	protected boolean showOnlyPost() {
		return true;
	}

	@Override
	protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
		return FeedItemAdapter.FeedDatetimeType.Section;
	}
}
