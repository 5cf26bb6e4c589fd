/*
 * Logs in with a social-network token and secret. It builds login data from LoginModel, adds the
 * zone when configuration needs one and calls the service method matching the Type. It then runs a
 * LogoutTask without navigation, stores the new session as non-guest, runs the account check and
 * resets the database. Profile-list synchronization starts in the background when guest mode is
 * allowed or the account is activated. The session id is returned.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.utils.Resources;

public class LoginSocialNetworkTask extends BaseTask<String> {
	
	private final Type type;
	
	private final String token;
	
	private final String secret;
	
	public LoginSocialNetworkTask(BaseActivity activity, Type type, String token, String secret) {
		super(activity);
		this.type = type;
		this.token = token;
		this.secret = secret;
		
		
		setProgressMessage(Resources.StringResources.LOGIN_PROGRESS);
		setWorkOnGuest(true);
		setProgressVisible(true);
		setProgressCancelable(false);
		setWorkWithoutZone(true);
	}
	
	@Override
	public String executeTask() throws Exception {
		Log.d("TEST", "LoginSocialNetworkTask - " + type);
		LoginDataRO loginData = LoginModel.getInstance().login(null, null);
		loginData.setServiceDataToken(token);
		loginData.setServiceDataSecret(secret);
		
		// When a zone is needed, LoginModel's zone id always replaces whatever the login data
		// held.
		if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
			loginData.setZoneId(LoginModel.getInstance().getZoneId());
		}
		
		String sessionId = null;
		switch (type) {
		case FACEBOOK:
			sessionId = GalrolixService.loginFacebook(loginData);
			break;
		case TWITTER:
			sessionId = GalrolixService.loginTwitter(loginData);
			break;
		case GOOGLEPLUS:
			sessionId = GalrolixService.loginGoogleplus(loginData);
			break;
		case LINKEDIN:
			sessionId = GalrolixService.loginLinkedin(loginData);
			break;
		}
		
		// Read before the logout below, so it reflects whether a user or guest was signed in
		// before this login; its negation is passed to CheckMyAccountTask.
		boolean wasLogged = LoginModel.getInstance().isLogged() || LoginModel.getInstance().isGuest();
		// The logout runs after the service call and before the new id is stored, so the reset of
		// LoginModel comes first and the new session id is what remains.
		new LogoutTask(LogoutTask.LogoutTaskMode.NONE).execute();
		LoginModel.getInstance().setGuest(false);
		LoginModel.getInstance().setSessionId(sessionId);
		
		CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(!wasLogged, getContext());
		checkMyAccountTask.setOpenPendingAdminFragment(true);
		checkMyAccountTask.execute();
		
		//Clear db
		DatabaseHelper.resetInstance(false);
		if(GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode() ||
			LoginModel.getInstance().getStatus() == AccountRO.AccountStatusRO.ACTIVATED){
			// Runs through executeAsync, so this login returns without waiting for the
			// synchronization.
			SynchronizeProfileListsTask t = new SynchronizeProfileListsTask(false, this.context);
			t.executeAsync(null);
		}
		
		return sessionId;
	}
	
	
	/**
	 * Each value selects one service login method in executeTask's switch.
	 */
	public static enum Type {
		FACEBOOK, TWITTER, GOOGLEPLUS, LINKEDIN
	}

}
