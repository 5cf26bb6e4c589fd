/*
 * Opens a guest session by sending LoginModel's default login data to the guest login service and
 * marking the model as guest. For a non-empty session id it also stores the id, sets
 * crash-analytics details and resets the database. It returns the session id, which may be null or
 * empty. An authentication failure instead turns guest mode and automatic guest login off in
 * configuration and opens the login screen.
 */
package com.galrolix.framework.controller;

import android.content.Context;

import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.galrolix.GalrolixClientAuthException;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.WelcomeScreenManager;

public class LoginGuestTask extends Task<String> {
	
	public LoginGuestTask(Context context) {
		super(context);
		
		setProgressVisible(false);
		setErrorVisible(true);
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressCancelable(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}
	
	@Override
	public String executeTask() throws Exception {
		
		try {
			String sessionId = GalrolixService.loginGuest(LoginModel.getInstance().login(null, null));
			
			// The guest flag is set even when no session id comes back.
			LoginModel.getInstance().setGuest(true);
			if (sessionId!=null && !"".equals(sessionId)) {
				LoginModel.getInstance().setSessionId(sessionId);
				LoginModel.getInstance().setCrashAnalyticsDetails();
				
				//Clear db
				DatabaseHelper.resetInstance(true);
				
				
				
				
			}
			
			// The welcome pop-up is marked closed only when a manager instance exists.
			if(WelcomeScreenManager.getInstance() != null) {
				WelcomeScreenManager.getInstance().setPopUpOpened(false);
			}
			
			return sessionId;
		}
		catch (GalrolixClientAuthException e) {
			// Both configuration flags are cleared before the login screen opens, and null is
			// returned instead of rethrowing; other exceptions still propagate.
			GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().setAllowGuestMode(false);
			GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().setAutoLoginGuest(false);
			
			LoginActivity.showActivity(Util.getCurrentBaseActivity());
			return null;
		}
	}
}
