/*
 * Runs a SlidePageView's load() as a background task that shows only the loading indicator and may
 * run for guests and without a zone.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.SlidePageView;

public class LoadDataSlidePageViewTask extends BaseTask<Void> {
	
	private SlidePageView pageView;

	
	public LoadDataSlidePageViewTask(SlidePageView pageView, BaseActivity activity) {
		super(activity);
		this.pageView = pageView;
		setProgressVisible(false);
		setLoadingVisible(true);
		setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Void executeTask() throws Exception {
		// No null check is made here, unlike the fragment and dialog loaders, so a page view must
		// be supplied.
		pageView.load();
		
		return null;
	}
	
}
