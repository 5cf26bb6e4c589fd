/*
 * Logs in with username-based login data. It ends any current session while keeping the stored
 * password, fills a missing zone when needed, calls the login service and stores the non-guest
 * username and session. It then runs the account check, resets the database and starts background
 * profile-list synchronization when guest mode is allowed or the account is activated. Any
 * exception in these steps is logged and the task returns null.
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

public class LoginTask extends BaseTask<String> {
	
	private static final String TAG = "LoginTask";
	private final LoginDataRO loginData;
	
	public LoginTask(BaseActivity activity, LoginDataRO loginData) {
		super(activity);
		
		this.loginData = loginData;
		
		setProgressMessage(Resources.StringResources.LOGIN_PROGRESS);
		setProgressVisible(true);
		setProgressCancelable(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}
	
	
	@Override
	public String executeTask() throws Exception {
		// Captured before the logout so it reflects the state before this login; its negation goes
		// to CheckMyAccountTask.
		boolean wasLogged = LoginModel.getInstance().isLogged() || LoginModel.getInstance().isGuest();
		
		if (wasLogged) {
			// The logout also clears the password that login() has just stored; it is kept for the
			// chat login.
			String password = LoginModel.getInstance().getPassword();
			new LogoutTask(LogoutTask.LogoutTaskMode.NONE).execute();
			LoginModel.getInstance().setPassword(password);
		}
		
		// A zone already in the login data is kept; LoginModel's zone fills it only when it is
		// missing and the configuration needs one.
		if (GalrolixApp.getInstance().getConfiguration().isNeedZone() && loginData.getZoneId()==null) {
			loginData.setZoneId(LoginModel.getInstance().getZoneId());
		}
		
		try {
			String sessionId = GalrolixService.login(loginData);
			LoginModel.getInstance().setGuest(false);
			LoginModel.getInstance().setUsername(loginData.getUsername());
			
			// A null or empty session id skips storing it and the first database reset, but the
			// account check and later steps still run.
			if (sessionId!=null && !"".equals(sessionId)) {
				LoginModel.getInstance().setSessionId(sessionId);
				
				//Clear db
				DatabaseHelper.resetInstance(true);
				
				
			}
		    
		    CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(!wasLogged, getContext());
		    checkMyAccountTask.setOpenPendingAdminFragment(true);
			checkMyAccountTask.execute();
			
			//Clear db
			DatabaseHelper.resetInstance(false);
			
			
			// Synchronization starts only when guest mode is allowed or LoginModel reports
			// ACTIVATED status, and it is not awaited.
			if(GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode() ||
				LoginModel.getInstance().getStatus() == AccountRO.AccountStatusRO.ACTIVATED){
					SynchronizeProfileListsTask t = new SynchronizeProfileListsTask(false,this.context);
					t.executeAsync(null);
				}
			return sessionId;
	    }
	    catch (Exception e) {
	    	Log.e(TAG , "Login error");
	        e.printStackTrace();
	        return null;
	    }
	}
}
