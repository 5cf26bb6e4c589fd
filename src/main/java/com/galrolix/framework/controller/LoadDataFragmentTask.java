/*
 * Runs a fragment's load() as a background task. The loading indicator is shown while the progress
 * dialog and errors stay hidden, and the task may run for guests and without a zone.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.BaseFragment;

public class LoadDataFragmentTask extends BaseTask<Void> {
	
	private BaseFragment<?> fragment;
	
	private boolean waitingAnimation;

	public LoadDataFragmentTask(BaseFragment<?> fragment, boolean waitingAnimation, BaseActivity activity) {
		super(activity);
		this.fragment = fragment;
		this.waitingAnimation = waitingAnimation;
		setProgressVisible(false);
		setLoadingVisible(true);
		setErrorVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Void executeTask() throws Exception {
		// A null fragment, or one whose getActivityAttach() is false, is skipped and nothing is
		// loaded.
		if (fragment!=null) {
			if (fragment.getActivityAttach()) {
				// With waitingAnimation set, the worker thread drops to minimum priority and
				// sleeps 100 ms before loading; the priority is left lowered afterwards.
				if(waitingAnimation) {
					Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
					Thread.sleep(100);
				}
				fragment.load();
				
			}
		}
		
		return null;
	}
	
	

}
