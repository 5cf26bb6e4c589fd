/*
 * Calls the service's deleteMessageProfile for one profile id with the current session. Setting
 * loadingVisible shows the activity progress bar while it runs, and guest work is disabled.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

public class DeleteMessageProfileTask extends BaseTask<Void> {

	/** Id to delete */
	private Long profileId;
		
	public DeleteMessageProfileTask(Long profileId, BaseActivity activity) {
		super(activity);
		
		this.profileId = profileId;
		
		setLoadingVisible(true);
		setWorkOnGuest(false);
	}
	
	@Override
	public Void executeTask() throws Exception {
		GalrolixService.deleteMessageProfile(this.profileId, LoginModel.getInstance().getSessionId());
		return null;
	}

}
