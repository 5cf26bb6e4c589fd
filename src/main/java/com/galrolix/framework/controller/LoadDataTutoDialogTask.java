/*
 * Runs a tutorial dialog's load() as a background task. The loading indicator is shown and
 * progress and errors are hidden, and the task may run for guests and without a zone.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.SingleViewTutorialDialog;

public class LoadDataTutoDialogTask extends BaseTask<Void> {
	
	private SingleViewTutorialDialog tutoDialog;
	
	private boolean waitingAnimation;

	public LoadDataTutoDialogTask(SingleViewTutorialDialog tutoDialog, boolean waitingAnimation, BaseActivity activity) {
		super(activity);
		this.tutoDialog = tutoDialog;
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
		// A null dialog turns the task into a no-op that still returns null.
		if (tutoDialog!=null) {
			tutoDialog.load();
		}
		
		return null;
	}
	
	

}
