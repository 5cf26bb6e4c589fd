/*
 * Changes the logged-in account's password on the server through GalrolixService with the current
 * session id. The task has guest work disabled and shows a saving message as its progress text.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ChangePasswordRO;
import com.galrolix.framework.utils.Resources;

/**
 * Task to change the account password
 * 
 */
public class ChangePasswordTask extends BaseTask<Void> {

	/** The old password being changed */
	private final String oldPassword;
	/** The new password */
	private final String newPassword;

	public ChangePasswordTask(final String oldPassword, final String newPassword,
			BaseActivity activity) {
		super(activity);
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		setWorkOnGuest(false);
		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
	}

	@Override
	public Void executeTask() throws Exception {
		final String sessionId = LoginModel.getInstance().getSessionId();
		final ChangePasswordRO ro = new ChangePasswordRO();
		ro.setPasswordOld(oldPassword);
		ro.setPasswordNew(newPassword);
		GalrolixService.changePassword(ro, sessionId);
		// Reached only when changePassword returned normally, so a failed change leaves the stored
		// password as it was.
		LoginModel.getInstance().setPassword(newPassword);
		return null;
	}
}
