/*
 * Abstract base for feed cells. It inflates a shared layout and swaps its ViewStub for the
 * subclass's layout, so subclass constructors can look up their own views right after super
 * returns. bind shows or hides the date header according to the feed's time type.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.header.FeedsDate;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

public abstract class FeedItemCell extends BaseCell<FeedItem>  {
	
	protected FeedInfo feedInfo;
	private FeedsDate feedsDate;
	
	/**
	 * Reads from feedInfo, so the cell needs a non-null FeedInfo before bind runs.
	 */
	protected FeedItemAdapter.FeedDatetimeType getTimeType() {
		return this.feedInfo.timeType;
	}
	
	protected boolean isShowTimeline() {
		return getTimeType() == FeedItemAdapter.FeedDatetimeType.Timeline;
	}

	public FeedItemCell(BaseActivity activity, int layoutId, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo info) {
		super(activity, R.layout.feed_item_base_cell, inflater, parent, imageModel);
		
		// bind specific content
		ViewStub stub = (ViewStub) getCellView().findViewById(R.id.stubInfo);
		// The layout resource must be set before inflate. After inflate the stub is replaced in
		// the tree, so it can be inflated only once per cell.
		stub.setLayoutResource(layoutId);
		stub.inflate();
		
		this.feedInfo = info;
		
		feedsDate = (FeedsDate) getCellView().findViewById(R.id.feedsDate);
		feedsDate.init();
	}
	
	@Override
	public void bind(FeedItem feedItem) {
		// The header shows only in Timeline mode. It is still bound with the same flag when
		// hidden.
		if (!isShowTimeline()) {
			feedsDate.setVisibility(View.GONE);
		} else {
			feedsDate.setVisibility(View.VISIBLE);
		}
		feedsDate.bind(isShowTimeline(), feedItem);
	}
}
