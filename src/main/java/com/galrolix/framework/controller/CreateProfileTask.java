/*
 * Creates a profile on the server from the given data under the current session. The task's Long
 * result is whatever the service returns. Guest work is off and error display is on.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyProfileDataRO;

/**
 * Tasks to create a profile
 * 
 */
public class CreateProfileTask extends BaseTask<Long> {

	/** The profile to be created */
	private MyProfileDataRO dataRO;

	public CreateProfileTask(final MyProfileDataRO dataRO, final BaseActivity activity) {
		super(activity);
		this.dataRO = dataRO;
		setWorkOnGuest(false);
		setErrorVisible(true);
	}

	@Override
	public Long executeTask() throws Exception {
		return GalrolixService.createProfile(dataRO, LoginModel.getInstance().getSessionId());
	}
}
