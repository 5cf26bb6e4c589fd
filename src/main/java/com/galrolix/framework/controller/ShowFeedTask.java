/*
 * Builds a feed fragment for the given feed id and keyboard flag and shows it through the
 * activity, with the task marked to work on guest.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.FeedFragment;

public class ShowFeedTask extends BaseTask<Void> {
	
	private Long feedId;
	private Boolean showKeyBoard;
	
	public ShowFeedTask(BaseActivity context, Long feedId, Boolean showKeyBoard) {
		super(context);
		this.feedId = feedId;
		this.showKeyBoard = showKeyBoard;

		setWorkOnGuest(true);
	}

	@Override
	public Void executeTask() throws Exception {
	
		FeedFragment feedFragment = FeedFragment.createFragment(feedId, showKeyBoard);
		getContext().showFragment(feedFragment, true, true);
		
		return null;
	}

}
