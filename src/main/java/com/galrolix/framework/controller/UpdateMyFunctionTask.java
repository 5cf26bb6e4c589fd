/*
 * Saves one of the user's functions on the server for the cached profile, then refreshes the
 * account data. MyFunctionModel converts the MyFunction value into the request object. The finally
 * block refreshes the account whether the service call succeeds or throws.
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

public class UpdateMyFunctionTask extends BaseTask<Void> {
	
	private final MyFunction myFunction;

	public UpdateMyFunctionTask(final MyFunction myFunction, final BaseActivity context) {
		super(context);
		this.myFunction = myFunction;
		
		// No progress dialog is shown, but errors are. Because workOnGuest is false, Task.execute
		// rejects guest and pending-admin sessions with an exception before executeTask runs.
		setLoadingVisible(true);
		setProgressVisible(false);
		setErrorVisible(true);
		setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		
		MyProfileRO profile = LoginModel.getInstance().getMyProfile();
		MyFunctionRO function = MyFunctionModel.getInstance().getMyFunctionRO(myFunction);
		String sessionId = LoginModel.getInstance().getSessionId();
		
		try {
			GalrolixService.updateMyFunction(function, profile.getProfileId(), sessionId);
		} catch (Exception e) {
			// The same exception reaches the caller once the finally block has run, so the
			// listener still gets onError.
			throw (e); // rethrow
		} finally {
			new CheckMyAccountTask(getContext()).execute();
			ProfileModel.getInstance().initProfileLastUpdated(profile.getProfileId());
		}
		
		return null;
	}
}
