/*
 * Sends one function to the server for the logged-in profile, after converting it through
 * MyFunctionModel, using the current session id. Whether the call succeeds or throws, the task
 * then starts an account check and resets the profile's last-updated mark, and any failure is
 * still passed up to the caller.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyFunctionRO;
import com.galrolix.framework.service.ro.MyProfileRO;

public class AddMyFunctionTask extends BaseTask<Void> {

	private final MyFunction myFunction;

	/**
	 * Shows the loading indicator and error dialogs but no progress bar, and is not run for guest
	 * sessions.
	 */
	public AddMyFunctionTask(final MyFunction myFunction, BaseActivity context) {
		super(context);
		this.myFunction = myFunction;
		setLoadingVisible(true);
		setProgressVisible(false);
		setErrorVisible(true);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {	
		MyProfileRO myProfileRO = LoginModel.getInstance().getMyProfile();
		MyFunctionRO myFunctionRO = MyFunctionModel.getInstance().getMyFunctionRO(myFunction);
		String sessionId = LoginModel.getInstance().getSessionId();
		try {
			GalrolixService.addMyFunction(myFunctionRO, myProfileRO.getProfileId(), sessionId);
		} catch (Exception e) {
			throw e;
		}
		finally {
			final CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(getContext());
			checkMyAccountTask.execute();
			ProfileModel.getInstance().initProfileLastUpdated(myProfileRO.getProfileId());
		}

		return null;
	}

}
