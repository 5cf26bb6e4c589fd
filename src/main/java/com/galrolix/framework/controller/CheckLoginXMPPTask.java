/*
 * Runs TalkModel's XMPP login check behind a static flag. While one instance is between
 * executeTask and onPostExecute, other instances skip the check and just return null.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.TalkModel;

public class CheckLoginXMPPTask extends BaseTask<Void> {
	
	/** True if a task is in progress, false else */
	private static boolean currentTaskInProgress = false;
	
	public CheckLoginXMPPTask(BaseActivity activity) {
		super(activity);
		this.setProgressVisible(false);
		this.setProgressCancelable(false);
		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
	}
	
	@Override
	public Void executeTask() throws Exception {
		if(!currentTaskInProgress){
			currentTaskInProgress = true;
			TalkModel.getInstance().checkLoginXMPP();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		currentTaskInProgress = false;
		super.onPostExecute(result);
	}
	
}
