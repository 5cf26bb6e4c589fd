/*
 * Asks the owning activity to show its picture-selection dialog on the UI thread, then returns at
 * once without waiting for a choice; by default the task does not run for guest sessions.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

public class AddPictureToMyProfileTask extends BaseTask<Void> {

	public AddPictureToMyProfileTask(BaseActivity activity) {
		this(activity, false);
	}
	
	public AddPictureToMyProfileTask(BaseActivity activity, boolean workOnGuest) {
		super(activity);
		this.setWorkOnGuest(workOnGuest);
	}

	@Override
	public Void executeTask() throws Exception {
		getContext().runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				getContext().showSelectPictureDialog();
			}
		});
		return null;
	}
}
