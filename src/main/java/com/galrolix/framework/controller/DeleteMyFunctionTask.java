/*
 * Deletes one function instance from the own profile on the server. It then reloads the account
 * and calls ProfileModel.initProfileLastUpdated for that profile, whether or not the delete
 * succeeded.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.utils.Resources;

/**
 * Task to delete the specified function for me
 *
 */
public class DeleteMyFunctionTask extends BaseTask<Void> {
	
	/** The function instance id to delete */
	private final long myFunctionInstanceId;
	
	public DeleteMyFunctionTask(final Long myFunctionInstanceId, final BaseActivity activity) {
		super(activity);
		this.myFunctionInstanceId = myFunctionInstanceId;
		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		final MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();
		final String sessionId = LoginModel.getInstance().getSessionId();
		try {
			// The finally block runs even when this call throws. The one-argument
			// CheckMyAccountTask, with restart enabled, reloads the account inline before the
			// profile update. Afterwards the delete's exception still propagates.
			GalrolixService.deleteMyFunction(myFunctionInstanceId, myProfile.getProfileId(), sessionId);
		} finally {
			// Update account directly
			new CheckMyAccountTask(getContext()).execute();
			ProfileModel.getInstance().initProfileLastUpdated(myProfile.getProfileId());
		}
		return null;
	}
}
