/*
 * Background task that asks the server to export contacts for one profile type key using the
 * current session id, with the work-on-guest flag off and errors visible; it returns the service
 * call's Void result.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

public class ExportContactTask extends BaseTask<Void> {
	private String profileTypeKey;
	
	public ExportContactTask(BaseActivity activity, String profileTypeKey) {
		super(activity);
		this.profileTypeKey = profileTypeKey;
		setWorkOnGuest(false);
		setErrorVisible(true);
	}

	@Override
	public Void executeTask() throws Exception {
		return GalrolixService.exportContact(LoginModel.getInstance().getSessionId(), profileTypeKey);
	}
	
	
}
