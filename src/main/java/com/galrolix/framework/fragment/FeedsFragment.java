/*
 * Shows the main news feed as a list backed by one feed source, "v2-feed", with timeline-style
 * dates and the feeds action header, both set up in init. load fetches the current source
 * synchronously and hands the list to setFeedsItems. refreshData, addData and updateData each run
 * a GetFeedsTask asynchronously for feedInfos.get(feedSourceCurrent), with a different pair of
 * leading flags. Each passes a successful result to dataUpdated. addData also clears the
 * endless-scroll loading state, and updateData always ends the list's pull-to-refresh.
 */
package com.galrolix.framework.fragment;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;

import java.util.List;

public class FeedsFragment extends FeedFragmentBase<Void> {

	@Override
	protected int getLayoutId() {
		return R.layout.feeds;
	}

	/**
	 * Passes a fixed argument set to the base class: the "v2-feed" identifier, the Timeline date
	 * style and Type.FEEDS, with every other option false or null.
	 */
	public void initSource() {
		super.initSource("v2-feed", false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Timeline, false, null, Type.FEEDS);

	}

	public void initHeader() {
		addHeaders(ActionHeaderView.Type.FEEDS);
	}

	@SuppressLint("NewApi")
	public void init() {
		super.init();
		setAnalyticsViewName("News");

		mainLayout = (RelativeLayout) getView().findViewById(R.id.mainLayout);
		initSource();
		initHeader();
	}

	public void load() throws Exception {
		// execute() blocks until the task returns, so the result goes straight to setFeedsItems
		// instead of through a listener.
		setFeedsItems(new GetFeedsTask(false, false, feedInfos.get(feedSourceCurrent), getBaseActivity()).execute());
	}

	public void bind() {
		super.bind();
		// The post cells stop any playing video before they open a post.
		adapter.setmVideoPlayerManager(getBaseActivity().getmVideoPlayerManager());
	}

	@Override
	public void refreshData() {
		try {
			// Only success has an effect here: start, cancel and error are empty, and an exception
			// thrown while launching the task is printed.
			new GetFeedsTask(false, false, feedInfos.get(feedSourceCurrent), getBaseActivity()).executeAsync(new Task.ITaskListener<List<FeedItem>>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onSuccess(List<FeedItem> data) {
					dataUpdated(data);
				}

				@Override
				public void onError(Exception e) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addData() {
		// Second flag set and the task's own loading display turned off; progress is tracked
		// through endlessScrollListener instead, which each outcome below resets.
		GetFeedsTask task = new GetFeedsTask(false, true, feedInfos.get(feedSourceCurrent), getBaseActivity());
		task.setLoadingVisible(false);
		task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onCancel() {
				endlessScrollListener.setLoading(false);
			}

			@Override
			public void onSuccess(List<FeedItem> data) {
				// A null page marks the end of the feed through setEndFeed(true); any other
				// result, even an empty list, goes to dataUpdated.
				if (data == null)
					setEndFeed(true);
				else {
					dataUpdated(data);
					endlessScrollListener.setLoading(false);
				}
			}

			@Override
			public void onError(Exception e) {
				// On error the scroll listener may load again, and the bottom progress bar is
				// hidden.
				endlessScrollListener.setLoading(false);
				displayBottomProgressBar(false);
			}
		});
	}

	@Override
	public void updateData() {
		// Same task with the first flag set instead of the second, and again without the task's
		// loading display.
		GetFeedsTask task = new GetFeedsTask(true, false, feedInfos.get(feedSourceCurrent), getBaseActivity());
		task.setLoadingVisible(false);
		task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

			@Override
			public void onStart() {
				// The loading message appears only when the inherited update field is true.
				if (update)
					showMessage(Resources.StringResources.LOADING_PROGRESS);
			}

			@Override
			public void onCancel() {
				// Cancel, success and error all call onRefreshComplete so the list leaves its
				// refreshing state whatever the task's outcome.
				lvFeeds.onRefreshComplete();
			}

			@Override
			public void onSuccess(List<FeedItem> data) {
				dataUpdated(data);
				lvFeeds.onRefreshComplete();
			}

			@Override
			public void onError(Exception e) {
				lvFeeds.onRefreshComplete();
			}
		});
	}
}
